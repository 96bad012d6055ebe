/*
 * Handles touches on a TextView with clickable name spans. On down, it either highlights the span
 * under the finger with a BackgroundColorSpan or, when no span is hit, tints the whole view and
 * saves its old background. On up or cancel, release undoes whichever highlight was set. Only one
 * press is held in the fields at a time.
 */
package com.elbevik.app.zjxt.common.widget.favortview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.elbevik.app.library.support.util.ResourceUtils;

/**
 * 点赞名字的点击处理：按下的名字以 selectColor 作背景，抬起时回调该名字；按在名字以外时整行以 bgColor 作背景
 */
public class CircleMovementMethod extends LinkMovementMethod {
    private final int selectColor;
    private final int bgColor;
    private ClickableSpan pressedSpan;
    private BackgroundColorSpan pressedBackground;
    /**
     * True only while the whole-view tint is on, so release restores lineBackground only when it
     * was replaced.
     */
    private boolean linePressed;
    private Drawable lineBackground;

    public CircleMovementMethod(Context context, int selectColorRes, int bgColorRes) {
        this.selectColor = ResourceUtils.getColor(context, selectColorRes);
        this.bgColor = ResourceUtils.getColor(context, bgColorRes);
    }

    @Override
    public boolean onTouchEvent(@NonNull TextView widget, @NonNull Spannable buffer, @NonNull MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedSpan = findSpan(widget, buffer, event);
                if (pressedSpan != null) {
                    pressedBackground = new BackgroundColorSpan(selectColor);
                    buffer.setSpan(pressedBackground, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    linePressed = true;
                    lineBackground = widget.getBackground();
                    widget.setBackgroundColor(bgColor);
                }
                // Down is always consumed, even off a span, so the view still gets the up that
                // clears the tint.
                return true;
            case MotionEvent.ACTION_UP:
                // Captured before release clears pressedSpan.
                ClickableSpan span = pressedSpan;
                release(widget, buffer);
                // 抬起时仍在按下的名字上才算点击
                if (span != null && span == findSpan(widget, buffer, event)) {
                    span.onClick(widget);
                    return true;
                }
                // An up away from the pressed span, or a tap on the plain line, is reported as not
                // handled.
                return false;
            case MotionEvent.ACTION_CANCEL:
                release(widget, buffer);
                return false;
            default:
                // Moves are claimed only while a span is pressed.
                return pressedSpan != null;
        }
    }

    private void release(TextView widget, Spannable buffer) {
        if (pressedBackground != null) {
            buffer.removeSpan(pressedBackground);
            pressedBackground = null;
        }
        pressedSpan = null;
        if (linePressed) {
            linePressed = false;
            widget.setBackground(lineBackground);
        }
    }

    private ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // Converts the touch to layout coordinates by subtracting the total padding and adding the
        // scroll; a touch at x=50 with 10px left padding and no scroll gives x=40.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
        // Past the last character, getOffsetForHorizontal returns the line end, where a span
        // ending there would still match, so the off < line end check stops a tap in the empty
        // space right of a name from counting.
        return spans.length > 0 && off < layout.getLineEnd(line) ? spans[0] : null;
    }
}
