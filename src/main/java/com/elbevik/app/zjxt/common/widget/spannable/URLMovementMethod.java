/*
 * Handles touches on a TextView so that pressing a clickable span paints it with a background
 * colour and selects it. Lifting the finger removes that colour and fires the span's onClick,
 * while moving or cancelling only removes the colour. The single shared instance from getInstance
 * holds that colour. onTouchEvent maps the touch point to a character offset and calls removeSpan
 * to restore the text. Touches that land on no clickable span go to Touch.onTouchEvent for default
 * scrolling.
 */
package com.elbevik.app.zjxt.common.widget.spannable;

import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class URLMovementMethod extends LinkMovementMethod {
    private int color;

    private URLMovementMethod(int color) {
        this.color = color;
    }

    /**
     * Shared by every TextView that installs it, and created by the first getInstance call.
     */
    static URLMovementMethod sInstance;

    /**
     * The color argument is used only when the instance is first created. Later calls get the
     * existing instance, and their color is ignored.
     */
    public static synchronized URLMovementMethod getInstance(int color) {
        if (sInstance == null)
            sInstance = new URLMovementMethod(color);
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(@NonNull TextView widget, @NonNull Spannable buffer, @NonNull MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP: // 弹起
            case MotionEvent.ACTION_DOWN: // 按下
                // Maps view coordinates to layout coordinates. For example, a tap at x = 50 with
                // 10 px of left padding and 20 px of horizontal scroll lands at layout x = 60.
                int x = (int) event.getX();
                int y = (int) event.getY();
                x -= widget.getTotalPaddingLeft(); // 减去TextView的内边距
                y -= widget.getTotalPaddingTop(); // 减去TextView的内边距
                x += widget.getScrollX(); // 加上水平滚动的距离
                y += widget.getScrollY(); // 加上垂直滚动的距离
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y); // 点击的位置落在哪一行上
                // Returns the offset closest to x on that line, so a tap in blank space beside the
                // text still maps to some position.
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-width range returns the spans touching this offset. When several overlap,
                // only the first is used.
                ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
                if (links.length != 0) {
                    ClickableSpan link = links[0];
                    int startLink = buffer.getSpanStart(link);
                    int endLink = buffer.getSpanEnd(link);
                    // getSpans also returns a span that ends exactly at off, so this check
                    // excludes the position just after the link.
                    if (off >= startLink && off < endLink) {
                        // Rejects an offset equal to the line end, so a tap in empty space after
                        // the text on that line does not count as a press.
                        if (off < layout.getLineEnd(line)) {
                            if (action == MotionEvent.ACTION_UP) {
                                // The highlight is cleared before onClick, so the click handler
                                // runs with the text already restored.
                                URLMovementMethod.removeSpan(widget, buffer);
                                links[0].onClick(widget);
                            } else {
                                BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(color);
                                //Spannable.SPAN_EXCLUSIVE_EXCLUSIVE - 任何插入点的两边都不包含这个Span，即在链接前后输入文字，不会应用上Span属性
                                //Spannable.SPAN_INCLUSIVE_INCLUSIVE - 任何插入点的两边都包含这个Span，即在链接前后输入文字，会应用上Span属性
                                buffer.setSpan(backgroundColorSpan, startLink, endLink, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                // Setting the text again makes the view show the new span.
                                // Selection then marks the whole link.
                                widget.setText(buffer);
                                Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                            }
                        }
                    }
                    // Consumes the event whenever a clickable span touches the offset, even when
                    // the offset checks above fail, so no scrolling starts then.
                    return true;
                } else {
                    // No link at this point, so default touch handling takes over.
                    return Touch.onTouchEvent(widget, buffer, event);
                }
            case MotionEvent.ACTION_CANCEL: // 事件取消
            case MotionEvent.ACTION_MOVE: //移动
                // Any move clears the pressed colour and is consumed, so the view does not scroll.
                // A later ACTION_UP on the link still fires the click.
                URLMovementMethod.removeSpan(widget, buffer);
                return true;
        }
        // Other actions, such as extra pointers going down, fall through to default touch
        // handling.
        return Touch.onTouchEvent(widget, buffer, event);
    }

    /**
     * 恢复文本
     */
    private static void removeSpan(@NonNull TextView widget, @NonNull Spannable buffer) {
        // Removes every BackgroundColorSpan across the whole buffer, not only the press highlight,
        // and sets the text again after each removal.
        BackgroundColorSpan[] spans = buffer.getSpans(0, buffer.length(), BackgroundColorSpan.class);
        for (BackgroundColorSpan span : spans) {
            buffer.removeSpan(span);
            widget.setText(buffer);
        }
    }
}
