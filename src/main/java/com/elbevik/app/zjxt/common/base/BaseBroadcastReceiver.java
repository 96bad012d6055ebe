/*
 * Unpacks each broadcast into three parts and passes them to the subclass's onAction: the action
 * string, a module name from the action.module extra, and a Bundle from the action.data extra.
 */
package com.elbevik.app.zjxt.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elbevik.app.library.support.util.StringUtils;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String module = intent.getStringExtra("action.module");
        Bundle bundle = intent.getBundleExtra("action.data");
        // A broadcast missing any of the three parts is dropped silently. A blank action or module
        // (per StringUtils.isBlank) or a null bundle returns before onAction.
        if (StringUtils.isBlank(action)) {
            return;
        }
        if (StringUtils.isBlank(module)) {
            return;
        }
        if (bundle == null) {
            return;
        }
        onAction(action, module, bundle);
    }

    public abstract void onAction(String action, String module, Bundle bundle);
}
