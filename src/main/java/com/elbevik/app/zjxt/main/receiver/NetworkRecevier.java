/*
 * Converts connectivity-change broadcasts into Handler messages. For CONNECTIVITY_ACTION it looks
 * up the active network and sends 100 when one exists and is available, otherwise -100. The
 * Handler comes from whoever creates and registers the receiver, and its handleMessage runs on
 * that Handler's thread.
 */
package com.elbevik.app.zjxt.main.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

public class NetworkRecevier extends BroadcastReceiver {

    /**
     * Looked up again on every matching broadcast and used only inside onReceive.
     */
    private ConnectivityManager connectivityManager;
    private Handler handler;

    public NetworkRecevier(Handler handler) {
        this.handler = handler;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("ConnectionChangeReceiver", "网络状态改变");
        // Any other action is logged above and otherwise ignored.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network means no network at all and, like an unavailable one, leads to
            // -100.
            if (networkInfo != null && networkInfo.isAvailable()) {
                //有网络
                handler.sendEmptyMessage(100);
            } else {
                //没有网络
                handler.sendEmptyMessage(-100);
            }
        }
    }
}
