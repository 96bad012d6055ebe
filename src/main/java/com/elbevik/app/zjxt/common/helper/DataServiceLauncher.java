/*
 * Sends commands to CoreDataService by starting it with an Intent whose action comes from a
 * BroadcastAction and whose extras carry the request parameters. Each public method builds a
 * Bundle and funnels through dispatchAction, which prints and swallows any exception from starting
 * or stopping the service. startPolling joins message type values with "|" under a fixed id, and
 * the basic-data methods pass a temp-file set and a flag under another id. The class keeps no
 * state and cannot be instantiated.
 */
package com.elbevik.app.zjxt.common.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elbevik.app.zjxt.common.enums.BroadcastAction;
import com.elbevik.app.zjxt.common.enums.MessageType;
import com.elbevik.app.zjxt.common.service.CoreDataService;

import java.util.HashSet;

/**
 * 服务控制启动类
 */
public class DataServiceLauncher {
    /**
     * Private so the class is used only through its static methods.
     */
    private DataServiceLauncher() {

    }

    /**
     * 派发执行行为到服务
     *
     * @param context
     * @param action
     * @param bundle
     */
    public static void dispatchAction(Context context, BroadcastAction action, Bundle bundle) {
        // Exceptions are printed and not rethrown, so a caller gets no signal that the service was
        // not started.
        try {
            Intent intent = new Intent(context, CoreDataService.class);
            intent.setAction(action.getAction());
            // With a null bundle the intent carries only the action.
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 服务停止
     *
     * @param context
     */
    public static void stopDataService(Context context) {
        try {
            Intent intent = new Intent(context, CoreDataService.class);
            context.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动轮询
     *
     * @param messageTypes
     */
    public static void startPolling(Context context, MessageType... messageTypes) {
        String value;
        // Example: startPolling(ctx, A, B) with values "a" and "b" gives "a|b"; the index check
        // keeps a "|" from following the last value.
        if (messageTypes != null && messageTypes.length > 0) {
            StringBuilder typeBuilder = new StringBuilder();
            int index = 0;
            for (MessageType type : messageTypes) {
                typeBuilder.append(type.getValue());
                if (index != messageTypes.length - 1) {
                    typeBuilder.append("|");
                }
                index++;
            }
            value = typeBuilder.toString();
        } else {
            // A null or empty argument list falls back to these five message types, joined in the
            // same "a|b|..." form.
            value = MessageType.HOMEWORK.getValue() + "|" + MessageType.HOMEWORK_NOTICE.getValue() + "|" + MessageType.MESSAGE_ACTIVITY.getValue() + "|" + MessageType.MESSAGE_SYSTEM.getValue() + "|" + MessageType.MESSAGE_TOPIC.getValue();
        }

        Bundle bundle = new Bundle();
        // Polling requests carry extra.id 1023, while basic-data requests carry 1024.
        bundle.putInt("extra.id", 1023);
        bundle.putString("extra.service.param.remind", value);
        dispatchAction(context, BroadcastAction.ACTION_POLLING, bundle);
    }

    /**
     * 启动基础数据下载及更新
     *
     * @param context
     * @param tempfile
     * @param flag
     */
    private static void startBasicData(Context context, HashSet<String> tempfile,boolean flag) {
        // tempfile may be null (requestBasicData passes null); flag is true only on the
        // requestBasicData path.
        Bundle bundle = new Bundle();
        bundle.putInt("extra.id", 1024);
        bundle.putSerializable("extra.service.param.tempfile", tempfile);
        bundle.putBoolean("extra.service.param.flag",flag);
        dispatchAction(context, BroadcastAction.ACTION_BASICDATA, bundle);
    }

    /**
     * 启动基础数据下载及更新
     *
     * @param context
     * @param tempfile
     */
    public static void startBasicData(Context context, HashSet<String> tempfile) {
        // The public form always sends flag false.
        startBasicData(context,tempfile,false);
    }

    /**
     * 主动请求基础信息
     *
     * @param context
     */
    public static void requestBasicData(Context context) {
        // Sends no temp-file set and flag true.
        startBasicData(context, null, true);
    }
}
