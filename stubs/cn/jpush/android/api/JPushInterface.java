// Stand-in for JPush (cn.jpush.android.api.JPushInterface), a push service that cannot be reached
// here: no push ever arrives. init registers this install once with a made-up registration id
// (random, kept in the app's preferences, so it stays the same across starts); alias, tags and
// the stopped flag are kept there too. Before init the registration id is empty, as in JPush.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    private static final String TAG = "JPush";
    private static final String PREFS = "cn.jpush.android.standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_STOPPED = "push_stopped";

    private static boolean debugMode;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString(KEY_REGISTRATION_ID, "").isEmpty()) {
            // The id is stored during init itself, whereas JPush gets it from its server some time
            // after init.
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
            if (debugMode) {
                Log.d(TAG, "registered, registration id " + id);
            }
        }
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    /** No push arrives, so no notification is ever shown to be limited. */
    public static void setLatestNotificationNumber(Context context, int maxNum) {
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    /**
     * The sequence is ignored and no result is ever reported, unlike JPush, which answers each
     * alias operation through its message receiver.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", new HashSet<>(tags)).apply();
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
