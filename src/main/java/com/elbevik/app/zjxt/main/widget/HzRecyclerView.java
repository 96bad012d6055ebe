/*
 * Passes touches to this list while it sits inside a scrolling parent. On ACTION_DOWN it records
 * where the touch started and asks the parent not to intercept. On each ACTION_MOVE it decides
 * again: the parent may take over only when the finger has moved mostly up or down. Other actions
 * leave the last request unchanged, and every event still goes on to the normal dispatch.
 */
package com.elbevik.app.zjxt.main.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * @description HzRecyclerView 当RecyclerView在ScrollView中显示
 */
public class HzRecyclerView extends RecyclerView {

    /**
     * The system touch slop in pixels for this context, read once in init().
     */
    private int mTouchSlop;
    /**
     * Touch-down coordinates, truncated to whole pixels, compared against on each move.
     */
    int move_y, move_x;

    public HzRecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HzRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HzRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(@NonNull Context context) {
        ViewConfiguration conf = ViewConfiguration.get(context);
        mTouchSlop = conf.getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                move_y = (int) ev.getY();
                move_x = (int) ev.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int ny = (int) ev.getY();
                int nx = (int) ev.getX();

                // With a slop of 8, moving 10 px vertically and 12 px horizontally gives 10 > 8
                // and 12 < 16, so the parent may intercept. Moving 20 px horizontally keeps the
                // list in control.
                if (Math.abs(ny - move_y) > mTouchSlop && Math.abs(nx - move_x) < mTouchSlop * 2)
                    getParent().requestDisallowInterceptTouchEvent(false);
                else
                    getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }

        // Always dispatched, whichever request was made above.
        return super.dispatchTouchEvent(ev);
    }
}
