package com.elbevik.app.zjxt.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可限制滑动方向的 ViewPager：setLeftable(false) 时不能向左翻到上一页，setRightable(false) 时不能向右翻到下一页；
 * setVerticalScroll(true) 时竖向的滑动交给页面内容（如可滚动的原文）
 */
public class SolveViewPager extends ViewPager {

    private boolean leftable = true;
    private boolean rightable = true;
    private boolean verticalScroll;
    private float downX;
    private float downY;

    public SolveViewPager(Context context) {
        super(context);
    }

    public SolveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 能否翻到上一页（手指向右滑）
     */
    public void setLeftable(boolean leftable) {
        this.leftable = leftable;
    }

    /**
     * 能否翻到下一页（手指向左滑）
     */
    public void setRightable(boolean rightable) {
        this.rightable = rightable;
    }

    public void setVerticalScroll(boolean verticalScroll) {
        this.verticalScroll = verticalScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return allowed(ev) && safeIntercept(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return allowed(ev) && safeTouch(ev);
    }

    /**
     * 按本次手势的方向判断是否允许翻页
     */
    private boolean allowed(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            return true;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (verticalScroll && Math.abs(dy) > Math.abs(dx)) {
            return false;
        }
        if (dx > 0 && !leftable) {
            return false;
        }
        return !(dx < 0 && !rightable);
    }

    private boolean safeIntercept(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private boolean safeTouch(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
