// Stand-in for UMeng analytics (com.umeng.analytics.MobclickAgent). The served AAR cannot load on
// this host's JVM (see UMConfigure). There is no analytics service to send to: page views,
// sessions and events are written to the log when UMConfigure logging is on.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

public class MobclickAgent {

    private static void log(String message) {
        if (UMConfigure.isDebugLog()) {
            Log.i("UMLog", message);
        }
    }

    public enum EScenarioType {
        E_UM_NORMAL, E_UM_GAME
    }

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        log("scenario " + type);
    }

    public static void setSessionContinueMillis(long interval) {
        log("session continue millis " + interval);
    }

    public static void setPageCollectionMode(PageMode mode) {
        log("page collection " + mode);
    }

    /**
     * Start and end are not paired or timed here, where UMeng pairs them by view name to record
     * how long the page was shown.
     */
    public static void onPageStart(String viewName) {
        log("page start " + viewName);
    }

    public static void onPageEnd(String viewName) {
        log("page end " + viewName);
    }

    public static void onResume(Context context) {
        log("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        log("pause " + context.getClass().getName());
    }

    public static void onEvent(Context context, String eventID) {
        log("event " + eventID);
    }

    public static void onEvent(Context context, String eventID, String label) {
        log("event " + eventID + " " + label);
    }

    public static void onKillProcess(Context context) {
        log("kill process");
    }
}
