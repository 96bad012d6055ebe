/*
 * Turns push-service broadcasts into app actions by comparing the intent action with fixed action
 * strings. A non-empty registration id goes to PushHelper.sendToken. An arriving notification's
 * raw extra string and message id go to PushHelper.handlePushMessage. An opened notification
 * starts MainFrameAct with the whole extras bundle. Custom messages, rich-push callbacks,
 * connection changes and unknown actions are only logged. Before any branch runs, printBundle
 * turns every broadcast's extras into one log string.
 */
package com.elbevik.app.zjxt.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.support.util.LogUtil;
import com.elbevik.app.zjxt.main.util.PushHelper;
import com.elbevik.app.zjxt.main.view.activity.MainFrameAct;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every branch below reads from this same extras bundle, except the connection branch,
        // which reads straight from the intent.
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[JPushMessageReceiver] onReceive - " + intent.getAction()
                + ", extras: " + printBundle(bundle));
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // The id is forwarded only when it is neither null nor empty, so a registration
            // broadcast without an id sends nothing.
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[JPushMessageReceiver] 接收Registration Id : " + regId);
            if (!TextUtils.isEmpty(regId)) {
                PushHelper.sendToken(context, regId);
            }
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[JPushMessageReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            String msgId = bundle.getString("cn.jpush.android.MSG_ID");
            Log.d(TAG, "[JPushMessageReceiver] 接收到推送下来的通知,MSG_ID:" + msgId);
            // The extra payload is passed on as the unparsed string from the bundle. It is parsed
            // here only for logging, inside printBundle.
            PushHelper.handlePushMessage(context, bundle.getString("cn.jpush.android.EXTRA"), msgId, 0);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[JPushMessageReceiver] 用户点击打开了通知");
            // The full bundle is handed on, so MainFrameAct receives every extra of the opened
            // notification.
            MainFrameAct.start(context, bundle, 1);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[JPushMessageReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // If the intent has no such extra, the state is logged as false.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[JPushMessageReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[JPushMessageReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Returns null for a missing bundle, so the log line then reads "extras: null". An empty
        // bundle gives an empty string.
        if (bundle == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        // Each key adds one line starting with a newline. The extra key is the exception: it adds
        // one line per inner JSON key, or none.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                // The notification id is read with an int getter and the connection flag with a
                // boolean getter. Every other key goes through the generic get.
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A missing or empty extra string adds no line, only an info log.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtil.info(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // For an extra of {"a":"1","b":"2"} this adds two lines, "[a - 1]" and "[b -
                    // 2]", each prefixed with the outer key. The order follows the JSONObject's
                    // key iteration.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON fails in the constructor before anything is appended, so the
                    // extra adds no line and the loop goes on with the remaining keys.
                    LogUtil.error(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

}
