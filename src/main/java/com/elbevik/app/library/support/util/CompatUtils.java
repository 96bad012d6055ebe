/*
 * Wraps Html.fromHtml so callers need no API-level check. From Android N the flagged overload is
 * used; before it, the deprecated overload, which behaves like legacy mode.
 */
package com.elbevik.app.library.support.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * 系统版本兼容工具类
 */
public class CompatUtils {

    private CompatUtils() {
    }

    /**
     * Html.fromHtml in legacy mode on every system version; null gives empty text.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        String source = html == null ? "" : html;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }
}
