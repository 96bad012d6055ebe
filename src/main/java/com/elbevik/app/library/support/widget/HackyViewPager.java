/*
 * Wraps both of ViewPager's touch entry points with the same two rules: a locked pager returns
 * false, so it neither intercepts nor handles touches, and an IllegalArgumentException from
 * ViewPager's own handling is swallowed and reported as not handled.
 */
package com.elbevik.app.library.support.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for zoomable pages: a zoom gesture can make ViewPager throw
 * IllegalArgumentException ("pointerIndex out of range"), which is caught here. setLocked(true)
 * turns off paging by swipe.
 */
public class HackyViewPager extends ViewPager {

    private boolean locked;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked) {
            // Not intercepting leaves every touch to the child page, e.g. a zoomed picture can pan
            // without turning the page.
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
