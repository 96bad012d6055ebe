/*
 * Wraps SharedPrefUtil with fixed keys and defaults for the device id, the avatar change time,
 * speech dictation settings, per-app native HTML versions and per-user, per-module unread sync
 * times. Each getter returns its default when nothing has been saved. Each get/save pair builds
 * its key with the same literal or format string.
 */
package com.elbevik.app.zjxt.common.helper;

import android.content.Context;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.SharedPrefUtil;
import com.elbevik.app.zjxt.common.R;

import java.util.UUID;

public class PrefsHelper {

    private PrefsHelper() {
    }

    /**
     * 保存设备号
     */
    public static void saveDeviceId(Context context, String device_id) {
        SharedPrefUtil.put(context, "device_id", device_id);
    }

    /**
     * 获取设备号
     */
    public static String getDeviceId(Context context) {
        // The default is a fresh random UUID that is not stored. Until saveDeviceId is called,
        // each call therefore returns a different id.
        return SharedPrefUtil.get(context, "device_id", UUID.randomUUID().toString());
    }

    /**
     * 保存头像修改时间，用于判断UI是否需要强制刷新
     */
    public static void saveAvatarChangeTime(Context context, long time) {
        SharedPrefUtil.put(context, "avatar.change.time", time);
    }

    /**
     * 获取头像修改时间，用于判断UI是否需要强制刷新
     */
    public static long getAvatarChangeTime(Context context) {
        // Returns 0 when no change time has been saved.
        return SharedPrefUtil.get(context, "avatar.change.time", 0l);
    }

    /**
     * 是否显示听写动画
     */
    public static boolean isIatShown(Context context) {
        // The key for this flag comes from a string resource, while the other dictation settings
        // use literal keys. The defaults are true here, then "mandarin", "4000", "1000" and "1"
        // below, all of the latter held as strings.
        return SharedPrefUtil.get(context, context.getResources().getString(R.string.common_pref_key_iat_show),
                true);
    }

    /**
     * 获取听写语言
     */
    public static String getIatLanguage(Context context) {
        return SharedPrefUtil.get(context, "iat_language_preference",
                "mandarin");
    }

    /**
     * 获取听写前端点
     */
    public static String getIatVadBos(Context context) {
        return SharedPrefUtil.get(context, "iat_vadbos_preference",
                "4000");
    }

    /**
     * 获取听写后端点
     */
    public static String getIatVadEos(Context context) {
        return SharedPrefUtil.get(context, "iat_vadeos_preference",
                "1000");
    }

    /**
     * 获取听写标点符号设置
     */
    public static String getIatPunc(Context context) {
        return SharedPrefUtil.get(context, "iat_punc_preference",
                "1");
    }


    public static int getNativeHtmlVersion(Context context, String appName) {
        // The key is "native_html_" plus appName, so "news" gives "native_html_news". The version
        // is 0 when none has been saved.
        return SharedPrefUtil.get(context, String.format("native_html_%s", appName), 0);
    }

    public static boolean saveNativeHtmlVersion(Context context, String appName, int version) {
        // Returns whatever SharedPrefUtil.put reports for the write.
        return SharedPrefUtil.put(context, String.format("native_html_%s", appName), version);
    }

    /**
     * 获取消息上次获取时间
     */
    public static long getSyncUnreadCountLastTime(Context context, String userId, String moduleId) {
        // The key combines user and module: user "7" and module "chat" give
        // "user_7_module_chat.sync_unread_count_lasttime". With nothing saved, the current time is
        // returned but not stored.
        return SharedPrefUtil.get(context, String.format("user_%s_module_%s.sync_unread_count_lasttime",
                userId, moduleId), DateUtils.currentTimeMillis());
    }

    public static void saveSyncUnreadCountLastTime(Context context, String userId, String moduleId, long time) {
        // The save uses the same key format as the getter above, so both address the same entry.
        SharedPrefUtil.put(context, String.format("user_%s_module_%s.sync_unread_count_lasttime",
                userId, moduleId), time);
    }
}
