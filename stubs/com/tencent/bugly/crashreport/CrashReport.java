// Stand-in for Bugly crash reporting (com.tencent.bugly.crashreport): the crash-report service is
// not to be had. The served SDK runs here but, after catching a background thread's exception,
// ends the whole process (the test host with it). This plain stand-in catches nothing; reported
// exceptions go to the log.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static final String TAG = "CrashReport";

    public static class UserStrategy {
        public UserStrategy(Context context) {
        }
    }

    /**
     * Empty here, where Bugly marks the device as a development device for its reports.
     */
    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
    }

    public static void initCrashReport(Context context) {
        Log.i(TAG, "crash reporting set up");
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        Log.i(TAG, "crash reporting set up for " + appId);
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w(TAG, "caught exception reported", throwable);
    }
}
