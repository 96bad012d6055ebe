/*
 * Static helpers that read the app's package and version, the screen, memory, storage and network
 * state, start other screens and inspect running processes. Each call takes its system service or
 * package manager from the given Context. When a service is missing or a lookup throws, it answers
 * with a neutral value (0, "", false, null or an unfilled object). launchApp, openUrl and
 * callPhone all pass through the private startActivity, which adds a new-task flag for
 * non-Activity contexts and swallows a missing target. isMainProcess relies on getProcessName, the
 * RAM getters share getMemoryInfo, and the storage getters share getAvailableBytes.
 */
package com.elbevik.app.library.support.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * 应用与设备信息工具类
 */
public class AppUtil {

    private AppUtil() {
    }

    /**
     * The package info of this app, null when the package manager does not know it.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for no extra sections, which is enough for the basic fields such as
            // versionCode and versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 stands for an unknown version, the case where getPackageInfo gave null.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    /**
     * The version name of any installed package; "" when it is not installed.
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            // versionName can be unset in a manifest, so null is also turned into "", matching the
            // not-installed case.
            String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // Without a WindowManager, the Resources display metrics supply the size; both paths give
        // pixels.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getSize(point);
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            point.set(metrics.widthPixels, metrics.heightPixels);
        }
        return point;
    }

    public static int getScreenWidth(Context context) {
        // Each call builds a fresh Point, so reading width and height separately queries the
        // display twice.
        return getScreenSize(context).x;
    }

    public static int getScreenHeight(Context context) {
        return getScreenSize(context).y;
    }

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dp) {
        return dip2px(context.getResources(), dp);
    }

    public static int dip2px(Resources resources, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values. At density
        // 2.75, 10 dp is 27.5 + 0.5 = 28.0, so 28 px; the cast alone would truncate.
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }

    /**
     * Total memory of the device in bytes.
     */
    public static long getTotalRam(Context context) {
        return getMemoryInfo(context).totalMem;
    }

    /**
     * Memory still available to apps in bytes.
     */
    public static long getAvailableRam(Context context) {
        return getMemoryInfo(context).availMem;
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the MemoryInfo stays unfilled, so totalMem and availMem read
        // as 0.
        if (manager != null) {
            manager.getMemoryInfo(memoryInfo);
        }
        return memoryInfo;
    }

    /**
     * Free bytes on external storage, 0 when it is not mounted.
     */
    public static long getExternalSize() {
        // Any state other than MEDIA_MOUNTED, read-only included, returns 0 before StatFs is
        // touched.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        return getAvailableBytes(Environment.getExternalStorageDirectory());
    }

    /**
     * Free bytes on the internal data partition.
     */
    public static long getInternalSize() {
        return getAvailableBytes(Environment.getDataDirectory());
    }

    private static long getAvailableBytes(File dir) {
        StatFs statFs = new StatFs(dir.getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        }
        // Before API 18 only the int getters exist. The cast to long comes before the
        // multiplication so the product cannot overflow int: 1,000,000 blocks of 4096 bytes give
        // 4,096,000,000.
        return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
    }

    /**
     * A stable id of the device made from its build properties, the same on every call.
     */
    public static String getDeviceId() {
        // Only build constants go in, so the id depends on the device and its system build alone.
        // It is the same for every app on identical builds and changes when the fingerprint
        // changes. getBytes uses the platform default charset.
        String buildInfo = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(buildInfo.getBytes()).toString();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (StringUtils.isBlank(packageName)) {
            return false;
        }
        try {
            // Only whether the lookup throws matters; the returned PackageInfo is discarded.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the launcher screen of another installed app; does nothing if it has none.
     */
    public static void launchApp(Context context, String packageName) {
        // Null when the package is not installed or declares no launcher activity, and then
        // nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            startActivity(context, intent);
        }
    }

    /**
     * 使用浏览器打开链接
     */
    public static void openUrl(Context context, String url) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        // Uri.parse does not validate the text, so a URL that no app handles ends in the
        // ActivityNotFoundException caught by startActivity.
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * 拨打电话(打开拨号界面)
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        startActivity(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    private static void startActivity(Context context, Intent intent) {
        // Starting an activity from a non-Activity Context such as an Application or Service needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise the system throws. The flag is added to the caller's
        // own Intent object.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A missing handler is only logged, so callers cannot tell whether anything opened.
            e.printStackTrace();
        }
    }

    /**
     * 复制文本到剪贴板
     */
    public static void copyText(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // The label "text" is the clip's description, and the new clip replaces whatever was
            // on the clipboard.
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            // The window token ties the request to the window the view is attached to; flags 0
            // means no special hide conditions.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Full-screen screens (camera, recorder): hides the status and navigation bars again each
     * time the screen comes back.
     */
    public static void onActivityResume(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // The LAYOUT_ flags lay the content out as if the bars were gone, so it does not jump when
        // they hide. IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again.
        // The system clears these flags when the screen is left, so they must be set again on each
        // resume.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Whether this code runs in the app's main process (named like the package).
     */
    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context, Process.myPid());
        // If the own pid is not found, the answer is true, so an unknown process counts as the
        // main one. A secondary process named like "package:remote" gives false.
        return processName == null || context.getPackageName().equals(processName);
    }

    /**
     * Whether a process of the given package is running.
     */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only exact process-name matches count, so a package's secondary processes with a ":"
            // suffix are not found by the bare package name.
            if (process.processName != null && process.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    private static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    // The first process with a matching pid wins; pids are unique among running
                    // processes.
                    return process.processName;
                }
            }
        }
        return null;
    }
}
