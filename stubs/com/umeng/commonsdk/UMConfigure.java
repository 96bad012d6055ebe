// Stand-in for UMeng's common SDK (com.umeng.commonsdk.UMConfigure, analytics set-up). The served
// AAR (com.umeng.umsdk:common 9.8.9) cannot load on this host's JVM: its classes carry no stack
// map frames, so the verifier rejects them. No analytics service is reached here: init records
// the app key and channel, and with logging on each analytics call is written to the log.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static String sAppkey;
    public static String sChannel;

    private static boolean debugLog;

    public static void setLogEnabled(boolean enabled) {
        debugLog = enabled;
    }

    public static boolean isDebugLog() {
        return debugLog;
    }

    /**
     * pushSecret is ignored here, while UMeng hands it to its push module.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        sAppkey = appkey;
        sChannel = channel;
        if (debugLog) {
            Log.i("UMLog", "init appkey=" + appkey + " channel=" + channel + " deviceType=" + deviceType);
        }
    }
}
