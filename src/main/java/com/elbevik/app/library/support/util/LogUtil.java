/*
 * Thin wrappers over android.util.Log at info and error level; a null message is logged as the
 * text "null" instead of being passed on.
 */
package com.elbevik.app.library.support.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {

    private LogUtil() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message == null ? "null" : message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message == null ? "null" : message);
    }
}
