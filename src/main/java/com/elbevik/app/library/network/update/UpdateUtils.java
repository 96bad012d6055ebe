/*
 * Reads the installed version code and decides whether the user can be offered a choice to skip an
 * update. It consists of stateless static helpers only.
 */
package com.elbevik.app.library.network.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 版本更新工具
 */
public class UpdateUtils {

    /**
     * Not meant to be instantiated.
     */
    private UpdateUtils() {
    }

    /**
     * 已安装的版本号，读取失败时为 0
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Compare this with UpdateInfo.versionCode; the value 0 on failure is lower than any
            // real version.
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 能否让用户选择暂不更新：只有仍在显示的界面才能给出选择
     */
    public static boolean isAllowSelect(Context context) {
        // Gives false for any context that is not an Activity, such as the application context.
        return context instanceof Activity && !((Activity) context).isFinishing();
    }
}
