/*
 * Sets the status bar and navigation bar so content is drawn under them, and pads a page's root
 * view back below the status bar. All methods are static, act on one activity's window, and check
 * the Android version before using each flag.
 */
package com.elbevik.app.library.support.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏、导航栏样式工具类
 */
public class ActivityUtils {

    /**
     * Not meant to be instantiated.
     */
    private ActivityUtils() {
    }

    /**
     * Lets the content reach under a transparent status bar.
     */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the old translucent flag is cleared. The window must draw its own
            // bar backgrounds for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decorView = window.getDecorView();
            // Adds the layout flags to those already set. LAYOUT_FULLSCREEN lets content go under
            // the status bar, and LAYOUT_STABLE keeps the insets fixed when bars show or hide.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat, where the bar color cannot be set, the system's translucent status bar is
            // used instead.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Lets the content reach under a translucent navigation bar.
     */
    public static void setTranslucentNavigation(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Does nothing before KitKat.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * After setTranslucentStatus: pads the content view's root by the status bar, so the title
     * bar sits below it. Call after setContentView.
     */
    public static void fitStatusBar(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // getChildAt(0) is the root view passed to setContentView. With no content set yet,
        // nothing happens.
        View root = content == null ? null : content.getChildAt(0);
        if (root != null) {
            // Lets the root take the system-bar insets as padding, which pushes its content below
            // the status bar.
            root.setFitsSystemWindows(true);
            if (root instanceof ViewGroup) {
                ((ViewGroup) root).setClipToPadding(true);
            }
        }
    }
}
