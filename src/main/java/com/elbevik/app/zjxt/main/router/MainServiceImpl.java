package com.elbevik.app.zjxt.main.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elbevik.app.zjxt.common.enums.MessageType;
import com.elbevik.app.zjxt.common.helper.DataServiceLauncher;
import com.elbevik.app.zjxt.common.router.provider.MainService;
import com.elbevik.app.zjxt.main.view.activity.GameActivity;
import com.elbevik.app.zjxt.main.view.activity.GameActivityPortrait;
import com.elbevik.app.zjxt.main.view.activity.MainFrameAct;

/**
 * Router-registered provider that exposes this module's screens to other modules through
 * MainService.
 */
@Route(path = "/main/service", name = "主组件服务")
public class MainServiceImpl implements MainService {

    @Override
    public void init(Context context) {

    }

    /**
     * Despite its name, this only starts data polling for the given message types; it opens no
     * screen.
     */
    @Override
    public void openMainWithParams(Context context, MessageType... params) {
        DataServiceLauncher.startPolling(context, params);
    }


    @Override
    public void openMainWithBundle(Context context, Bundle b, int index) {
        MainFrameAct.start(context, b, index);
    }

    /**
     * Opens the portrait game screen for appId.
     */
    @Override
    public void openMainWithTab(Activity activity, String appId, int index) {
        GameActivityPortrait.startPortrait(activity, appId, index);
    }

    /**
     * Opens the landscape game screen for appId.
     */
    @Override
    public void openMainForResult(Activity activity, String appId, int index) {
        GameActivity.start(activity, appId, index);
    }

}
