/*
 * Extends the library's classic header and reuses its arrow ImageView for a custom pull image.
 * After the parent handles each state change, the rotation is reset, and an Animatable drawable
 * runs only in the two pulling states.
 */
package com.elbevik.app.zjxt.common.widget.header;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * 下拉刷新头：下拉时用动画图片代替箭头（setPullProgressResource），刷新时播放刷新动画（setProgressResource）
 */
public class CustomRefreshHeader extends ClassicsHeader {

    public CustomRefreshHeader(Context context) {
        super(context);
    }

    public CustomRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 下拉过程中显示的图片（可为帧动画）
     */
    public CustomRefreshHeader setPullProgressResource(@DrawableRes int resId) {
        // Replaces the arrow drawable; whether it animates is decided on each state change from
        // whatever drawable is set here.
        mArrowView.setImageResource(resId);
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        // 动画图片不随状态旋转
        mArrowView.setRotation(0);
        Drawable drawable = mArrowView.getDrawable();
        // A drawable that is not Animatable is left alone; every other state, such as refreshing,
        // stops the animation.
        if (drawable instanceof Animatable) {
            if (newState == RefreshState.PullDownToRefresh || newState == RefreshState.ReleaseToRefresh) {
                ((Animatable) drawable).start();
            } else {
                ((Animatable) drawable).stop();
            }
        }
    }
}
