/*
 * Reads colours and drawables and sets view backgrounds through the support library's
 * ContextCompat and ViewCompat, so one call works on old and new system versions.
 */
package com.elbevik.app.library.support.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * 资源读取工具类(兼容各系统版本)
 */
public class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getColor(Context context, @ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static void setBackground(View view, Drawable drawable) {
        // A null view is ignored; a null drawable is passed on and removes the background.
        if (view != null) {
            ViewCompat.setBackground(view, drawable);
        }
    }
}
