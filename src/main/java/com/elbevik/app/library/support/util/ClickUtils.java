/*
 * Static UI helpers: a process-wide click debouncer, a rounded-rectangle background builder, and
 * set-up and tear-down for RecyclerView and WebView. The debouncer keeps one timestamp shared by
 * every caller, so a click on one button also blocks a click on another within the interval.
 * release clears that timestamp.
 */
package com.elbevik.app.library.support.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 点击相关工具：防重复点击、按钮背景、列表与网页控件的统一设置
 */
public class ClickUtils {

    /**
     * Two clicks closer together than this count as one.
     */
    private static final long MIN_CLICK_INTERVAL_MS = 500;

    /**
     * Elapsed-realtime milliseconds of the last accepted click, where 0 means none yet; read and
     * written only under the class lock.
     */
    private static long lastClickTime;

    private ClickUtils() {
    }

    /**
     * True when the previous click was less than MIN_CLICK_INTERVAL_MS ago; such a click should be
     * ignored. Every call that returns false starts a new interval.
     */
    public static synchronized boolean isFastClick() {
        // elapsedRealtime counts from boot and does not jump when the wall clock is changed, so
        // the interval stays correct.
        long now = SystemClock.elapsedRealtime();
        // Clicks at 1000, 1300 and 1600 ms: 1000 is accepted. 1300 is 300 ms later, so it is
        // rejected without moving the stamp. 1600 is 600 ms after 1000, so it is accepted.
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Forgets the last click, so the next click is never taken for a double click.
     */
    public static synchronized void release() {
        lastClickTime = 0;
    }

    /**
     * A rounded rectangle: stroke width in pixels, corner radius in pixels, stroke and fill
     * colours as colour resources.
     */
    public static GradientDrawable createRoundRectDrawable(Context context, int strokeWidth, int radius,
                                                           int strokeColorRes, int fillColorRes) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(ContextCompat.getColor(context, fillColorRes));
        // With strokeWidth 0 or less no stroke is set and strokeColorRes is never resolved, so any
        // value may be passed there.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, ContextCompat.getColor(context, strokeColorRes));
        }
        return drawable;
    }

    /**
     * Turns off the change animation, so a row that is re-bound on a tap does not flash.
     */
    public static void setup(RecyclerView recyclerView) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * 网页控件的通用设置
     */
    public static void configureWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are turned on so pages can run scripts and use localStorage.
        // Wide viewport plus overview mode fit the page to the screen width, and textZoom 100
        // ignores the system font size.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop, WebView blocks mixed content by default; compatibility mode lets some
            // http resources load on an https page.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Closes the keyboard the page may have opened, detaches the WebView from its parent and
     * destroys it.
     */
    public static void destroyWebView(Activity activity, WebView webView) {
        if (webView == null) {
            return;
        }
        if (activity != null) {
            // The keyboard is hidden first, while the view is still attached and has a window
            // token.
            AppUtil.hideSoftInput(activity, webView);
        }
        webView.stopLoading();
        // The WebView is taken out of the view tree before destroy, which must not be called on a
        // WebView that is still attached.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
    }
}
