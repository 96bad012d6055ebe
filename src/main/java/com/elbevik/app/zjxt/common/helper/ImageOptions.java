package com.elbevik.app.zjxt.common.helper;

import android.content.Context;

import c.a.a.a.k;
import com.bumptech.glide.b.b.i;
import com.bumptech.glide.b.b_2;
import com.bumptech.glide.b.d.a.x;
import com.bumptech.glide.f.g;
import com.bumptech.glide.g.c_2;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.zjxt.common.BaseAppContext;
import com.elbevik.app.zjxt.common.R;

public class ImageOptions {

    private ImageOptions() {
    }

    /**
     * 圆圈头像
     */
    public static g getCircleHeadOptions() {
        // The avatar change time is read from preferences on every call, so each returned options
        // object carries the value current at that moment.
        return new g().u().b(new c_2("1", PrefsHelper.getAvatarChangeTime(BaseAppContext.instance), 1))
                .s().h(R.drawable.common_circle_head_student).f(R.drawable.common_circle_head_student).b(i.a).b(b_2.PREFER_RGB_565);
    }

    /**
     * 占位图
     */
    public static g getPlaceholderOptions() {
        return new g().u().m()
                .b(b_2.PREFER_RGB_565)
                .h(R.drawable.common_ic_placeholder)
                .f(R.drawable.common_ic_placeholder)
                .b(i.a);
    }

    /**
     * 默认图与出错图
     */
    public static g getSmallPlaceholderOptions() {
        return new g().u()
                .b(b_2.PREFER_RGB_565)
                .h(R.drawable.common_ic_placeholder)
                .f(R.drawable.common_ic_placeholder)
                .b(i.a);
    }

    public static g getDefaultPlaceholderOptions(){
        return new g().u()
                .b(b_2.PREFER_RGB_565)
                .h(R.drawable.common_ic_placeholder)
                .f(R.drawable.common_ic_placeholder)
                .b(i.a);
    }

    /**
     * 占位图（大图）
     */
    public static g getBigPlaceholderOptions() {
        return new g().u().m()
                .b(b_2.PREFER_RGB_565)
                .h(R.drawable.common_ic_placeholder_big)
                .f(R.drawable.common_ic_placeholder_big)
                .b(i.a);
    }

    public static g getNoFadePlaceholderOptions() {
        return new g().u().o()
                .i(Integer.MIN_VALUE)
                .b(b_2.PREFER_RGB_565)
                .h(R.drawable.common_ic_placeholder)
                .b(i.a);
    }

    /**
     * 默认图
     */
    public static g getBasicPlaceholderOptions() {
        return new g().u().m()
                .b(b_2.PREFER_RGB_565)
                .h(R.drawable.common_ic_placeholder)
                .b(i.a);
    }

    /**
     * 圆圈头像
     */
    public static g getCircleHeadSimpleOptions() {
        return new g().s()
                .b(new c_2("1", PrefsHelper.getAvatarChangeTime(BaseAppContext.instance), 1))
                .u()
                .h(R.drawable.common_circle_head_student)
                .f(R.drawable.common_circle_head_student)
                .b(b_2.PREFER_RGB_565);
    }

    /**
     * 占位图（大图）
     */
    public static g getBigPlaceholderNoCropOptions() {
        return new g().u()
                .h(R.drawable.common_ic_placeholder_big)
                .f(R.drawable.common_ic_placeholder_big)
                .b(b_2.PREFER_RGB_565)
                .b(i.a);
    }

    /**
     * 图片四角圆角
     */
    public static g getRoundedCornerOptions(Context context) {
        // The 10dp radius is converted to pixels for the current screen; at a density of 2.0 it
        // becomes 20 px.
        return new g().u()
                .b(new x(AppUtil.dip2px(context, 10.0F)))
                .b(b_2.PREFER_RGB_565)
                .h(R.drawable.common_ic_placeholder_big)
                .f(R.drawable.common_ic_placeholder_big)
                .e(true)
                .b(i.a);
    }

    public static g getFitCenterOptions() {
        return new g()
                .o()
                .h(R.drawable.common_ic_placeholder_big)
                .e(true)
                .b(i.a);
    }

    /**
     * 图片底部圆角
     */
    public static g getBottomRoundedOptions(Context context) {
        // The 20dp radius is converted to pixels before use, for example 60 px at a density of
        // 3.0.
        return new g().u()
                .b(new k(AppUtil.dip2px(context, 20.0F), 0, k.a_2.BOTTOM))
                .b(b_2.PREFER_RGB_565)
                .h(R.drawable.common_ic_placeholder_big)
                .f(R.drawable.common_ic_placeholder_big)
                .e(true)
                .b(i.a);
    }

    /**
     * 默认图，可设置圆角
     */
    public static g getRoundedOptions(Context context, int dp) {
        // The dp argument is converted to pixels here, so 8dp at a density of 2.0 gives 16 px.
        return new g()
                .u()
                .b(new k(AppUtil.dip2px(context, dp), 0, k.a_2.ALL))
                .b(b_2.PREFER_RGB_565)
                .h(R.drawable.common_ic_placeholder)
                .f(R.drawable.common_ic_placeholder)
                .e(true)
                .b(i.a);
    }

    /**
     * 有默认颜色的显示
     */
    public static g getColorPlaceholderOptions() {
        return new g().u()
                .h(R.color.common_color_ebeef2)
                .f(R.color.common_color_ebeef2)
                .b(i.a)
                .b(b_2.PREFER_RGB_565);
    }

    /**
     * 使用加载颜色
     */
    public static g getColorOptions() {
        // Unlike its neighbours, this set names no PREFER_RGB_565 format and passes i.b rather
        // than i.a.
        return new g().h(R.color.common_color_ebeef2)
                .f(R.color.common_color_ebeef2)
                .e(true)
                .b(i.b);
    }

    public static g getColorNoFadeOptions() {
        return new g()
                .u()
                .b(b_2.PREFER_RGB_565)
                .h(R.color.common_color_ebeef2)
                .f(R.color.common_color_ebeef2)
                .e(false)
                .b(i.a);
    }
}
