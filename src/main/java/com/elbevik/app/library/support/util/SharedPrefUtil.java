/*
 * Typed get and put over the one SharedPreferences file that StoragePaths.getPrefs returns. get
 * picks the getter from the default's runtime type and put picks the editor call from the value's
 * type, with the same five types on both sides. Writes use commit, so put blocks until the change
 * is written and reports whether it succeeded.
 */
package com.elbevik.app.library.support.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elbevik.app.library.support.StoragePaths;

/**
 * 偏好设置读写(文件见 StoragePaths.getPrefs)
 */
public class SharedPrefUtil {

    private SharedPrefUtil() {
    }

    /**
     * Reads a value of the default's type (String, Integer, Long, Boolean or Float); the default
     * when the key is missing or holds another type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defaultValue) {
        SharedPreferences prefs = StoragePaths.getPrefs(context);
        try {
            // The branch is chosen by the default, so a null default or another type (e.g. Double)
            // falls through to the end and returns the default without reading.
            if (defaultValue instanceof String) {
                return (T) prefs.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(prefs.getInt(key, (Integer) defaultValue));
            } else if (defaultValue instanceof Long) {
                return (T) Long.valueOf(prefs.getLong(key, (Long) defaultValue));
            } else if (defaultValue instanceof Boolean) {
                return (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) defaultValue));
            } else if (defaultValue instanceof Float) {
                return (T) Float.valueOf(prefs.getFloat(key, (Float) defaultValue));
            }
        } catch (ClassCastException e) {
            // SharedPreferences throws this when the stored value has another type, e.g. an int
            // stored under a key that is read with a String default.
            return defaultValue;
        }
        return defaultValue;
    }

    /**
     * Stores a String, Integer, Long, Boolean or Float; null removes the key. False for other
     * types or when the write fails.
     */
    public static boolean put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = StoragePaths.getPrefs(context).edit();
        if (value == null) {
            // After the removal, a later get returns the caller's default.
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            return false;
        }
        // The editor holds only this one change; commit returns false when it cannot be written.
        return editor.commit();
    }
}
