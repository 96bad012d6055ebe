/*
 * Turns push payloads and push tokens into actions on the data service and RxBus.
 * handlePushMessage parses the message as JSON. For action type 0 it dispatches a receipt bundle
 * with the push time and message id, and for every type it posts the Custom field on RxBus channel
 * 1. sendToken dispatches the token under a different extra id on the same broadcast action.
 */
package com.elbevik.app.zjxt.main.util;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.zjxt.common.enums.BroadcastAction;
import com.elbevik.app.zjxt.common.helper.DataServiceLauncher;
import com.elbevik.app.zjxt.main.model.JPushModel;

public class PushHelper {
    private PushHelper() {

    }

    public static void handlePushMessage(Context context, String message, String msgId, int actionType) {
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(message);
        } catch (Exception e) {

        }
        // A message that fails to parse, or parses to null, is dropped without any dispatch or
        // post.
        if (jsonObject == null) {
            return;
        }
        try {
            if (actionType == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("pushTime", jsonObject.getString("PushTime"));
                bundle.putString("msgId", msgId);
                // CoreDataService picks the push receipt by this id
                bundle.putInt("extra.id", 1021);
                DataServiceLauncher.dispatchAction(context, BroadcastAction.ACTION_PUSH, bundle);
            }
            // When Custom is absent, getString returns null and a JPushModel with a null message
            // is still posted.
            String xgContent = jsonObject.getString("Custom");
            JPushModel jpush = new JPushModel();
            jpush.setXgMessage(xgContent);
            jpush.setActionType(actionType);
            RxBus.getInstance().post(1, jpush);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendToken(Context context, String tk) {
        Bundle bundle = new Bundle();
        bundle.putString("token", tk);
        // CoreDataService picks the token binding by this id
        bundle.putInt("extra.id", 1020);
        DataServiceLauncher.dispatchAction(context, BroadcastAction.ACTION_PUSH, bundle);
    }
}
