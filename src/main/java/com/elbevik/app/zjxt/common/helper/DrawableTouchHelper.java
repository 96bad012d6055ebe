/*
 * Detects taps on the left and right compound drawables of a TextView. Setting a listener installs
 * a touch listener on the view. When the finger lifts, that listener compares the touch x with
 * each drawable's width and calls the matching callback, checking the left drawable first.
 */
package com.elbevik.app.zjxt.common.helper;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 用于监听TextView中Drawable的点击
 */
public class DrawableTouchHelper {
    /**
     * Indices into the left, top, right, bottom array returned by getCompoundDrawables.
     */
    private final int leftDrawableIndex = 0;
    private final int rightDrawableIndex = 2;
    private TextView textView;
    private DrawableClickListener callback;


    public DrawableTouchHelper(TextView textView) {
        this.textView = textView;
    }

    /**
     * The callback is stored before the null check, and this replaces any OnTouchListener already
     * on the view; a helper built with a null TextView throws here.
     */
    public void setDrawableClickListener(DrawableClickListener callback) {
        this.callback = callback;
        if (textView != null) {
            textView.setOnTouchListener(touchListener);
        } else {
            throw new NullPointerException(" mTextView 不能为空");
        }
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Other actions, and any lift outside both zones, return false so the TextView still
            // handles the event itself.
            if (event.getAction() == MotionEvent.ACTION_UP && callback != null) {
                Drawable drawableLeft = textView.getCompoundDrawables()[leftDrawableIndex];
                // The left zone runs from x = 0 to the drawable's bounds width, ignoring padding;
                // with a 48 px drawable, a lift at x = 30 counts as a left click.
                if (drawableLeft != null && event.getX() <= drawableLeft.getBounds().width()) {
                    callback.onLeftDrawableClick(v, drawableLeft);
                    return true;
                }
                Drawable drawableRight = textView.getCompoundDrawables()[rightDrawableIndex];
                // The right zone is measured back from the view's width: for a 300 px view and a
                // 48 px drawable, any x of 252 or more counts.
                if (drawableRight != null && event.getX() >= (textView.getWidth() - drawableRight.getBounds().width())) {
                    callback.onRightDrawableClick(v, drawableRight);
                    return true;
                }
            }
            return false;
        }
    };

    public interface DrawableClickListener {
        void onLeftDrawableClick(View v, Drawable drawable);

        void onRightDrawableClick(View v, Drawable drawable);
    }
}
