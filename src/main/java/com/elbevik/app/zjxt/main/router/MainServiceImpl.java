/*
 * Implements the main module's routed service under "/main/service". Three methods only start
 * screens: MainFrameAct with a bundle and tab index, GameActivityPortrait, or GameActivity.
 * openMainWithParams instead works on stored badge counts and polling. init is empty, so no setup
 * call is needed before the other methods.
 */
package com.elbevik.app.zjxt.main.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.zjxt.common.callback.ValueCallback;
import com.elbevik.app.zjxt.common.enums.MessageType;
import com.elbevik.app.zjxt.common.helper.BadgeNumberManager;
import com.elbevik.app.zjxt.common.helper.DataServiceLauncher;
import com.elbevik.app.zjxt.common.model.BadgeNumber;
import com.elbevik.app.zjxt.common.router.provider.MainService;
import com.elbevik.app.zjxt.main.view.activity.GameActivity;
import com.elbevik.app.zjxt.main.view.activity.GameActivityPortrait;
import com.elbevik.app.zjxt.main.view.activity.MainFrameAct;

@Route(path = "/main/service", name = "主组件服务")
public class MainServiceImpl implements MainService {

    @Override
    public void init(Context context) {

    }

    /**
     * Despite its name, it opens no screen: the messages of the given types have just been read, so
     * their stored unread counts are cleared (the tabs are told, RxBus event 2) and data polling
     * then asks for newer ones.
     */
    @Override
    public void openMainWithParams(Context context, MessageType... params) {
        for (MessageType type : params) {
            // Each stored badge record of the type gets its own delete call. A type with three
            // records therefore causes three deletions and three RxBus posts.
            for (BadgeNumber number : BadgeNumber.getBadgeNumber(null, type.getValue(), 0)) {
                BadgeNumberManager.getInstance().deleteByType((int) number.getType(), new ValueCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean deleted) {
                        // The event is posted whatever the Boolean result is, so it also fires
                        // when nothing was deleted.
                        RxBus.getInstance().post(2, true);
                    }
                });
            }
        }
        // Polling starts as soon as the delete calls are issued, without waiting for their
        // callbacks. It also runs when no types are passed.
        DataServiceLauncher.startPolling(context, params);
    }


    @Override
    public void openMainWithBundle(Context context, Bundle b, int index) {
        // Passes the bundle and tab index straight through.
        MainFrameAct.start(context, b, index);
    }

    @Override
    public void openMainWithTab(Activity activity, String appId, int index) {
        // Despite the method name, this starts the portrait game screen with the app id and index,
        // not the main frame.
        GameActivityPortrait.startPortrait(activity, appId, index);
    }

    @Override
    public void openMainForResult(Activity activity, String appId, int index) {
        // Uses GameActivity rather than the portrait variant, with the same arguments.
        GameActivity.start(activity, appId, index);
    }

}
