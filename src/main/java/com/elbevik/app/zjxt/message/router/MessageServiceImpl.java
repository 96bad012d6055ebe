/*
 * ARouter provider registered at /message/service that lets other modules open the message list
 * screen. init does nothing.
 */
package com.elbevik.app.zjxt.message.router;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elbevik.app.zjxt.common.router.provider.MessageService;
import com.elbevik.app.zjxt.message.view.activity.MessageListAct;

@Route(path = "/message/service", name = "消息组件服务")
public class MessageServiceImpl implements MessageService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void openMessageCenter(Context context) {
        // The cast needs an Activity; any other Context throws ClassCastException.
        MessageListAct.start((Activity) context);
    }

}
