/*
 * Hosts a native game screen and adds account, marketing, analytics and study-time hooks around
 * it. The start methods pack a game code and an optional module path into the intent, and onCreate
 * reads them, injects the two services and gives the native side a base API address. Page
 * analytics run between onResume and onPause when gameType is set, and study-time recording runs
 * from onCreate to onDestroy when a module path is present. Closing with button 1 sends visitors
 * to the account home and non-VIP users to a marketing page.
 */
package com.elbevik.app.zjxt.main.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.enums.InClassModule;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.job.UserDurationLogger;
import com.elbevik.app.zjxt.common.router.RouterInjector;
import com.elbevik.app.zjxt.common.router.provider.AccountService;
import com.elbevik.app.zjxt.common.router.provider.MarketingService;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.cpp.AppActivity;

public class GameActivity extends AppActivity {

    @Autowired
    AccountService accountService;

    @Autowired
    MarketingService marketingService;

    private InClassModule gameType;

    private String modulePath;

    public static void start(Activity activity, String param, int gameEnum) {
        Intent intent = new Intent(activity, GameActivity.class);
        intent.putExtra("param", param);
        intent.putExtra("gameEnum", gameEnum);
        activity.startActivity(intent);
    }

    /**
     * Unlike the three-argument overload, this one supplies modulePath, which turns on study-time
     * recording.
     */
    public static void start(Activity activity, String param, int gameEnum, String modulePath) {
        Intent intent = new Intent(activity, GameActivity.class);
        intent.putExtra("param", param);
        intent.putExtra("gameEnum", gameEnum);
        intent.putExtra("modulePath", modulePath);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RouterInjector.inject(this);
        if (getIntent() != null) {
            // A missing gameEnum extra reads as 0. gameType stays null when there is no intent,
            // and every later use checks it for null.
            gameType = InClassModule.getEnum(getIntent().getIntExtra("gameEnum", 0));
            modulePath = getIntent().getStringExtra("modulePath");
        }
        // Passes the base API address to the native layer under the key base_api_url.
        AppActivity.nativeAPIReturn("base_api_url", "http://api.service.example/api/Transport/EventHandle");
        startStatistics();
    }

    private void startStatistics() {
        //开启学习模块统计
        if (!StringUtils.isBlank(modulePath)) {
            UserDurationLogger.getInstance().startRecording(modulePath);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported only when gameType is set, so onResume and onPause stay
        // paired.
        if (gameType != null) {
            MobclickAgent.onPageStart(gameType.getVisitEventValue());
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (gameType != null) {
            MobclickAgent.onPageEnd(gameType.getVisitEventValue());
            MobclickAgent.onPause(this);
        }
    }

    @Override
    public void _closeActivity(int buttonid) {
        super._closeActivity(buttonid);
        // Only button id 1 adds navigation, and other ids get just the superclass behaviour. A
        // visitor goes to the account home. A signed-in user whose VIP value is not 1 goes to the
        // marketing page, but only when a VIP url is stored and a MarketingService exists.
        if (buttonid == 1) {
            if (AccountStore.isVisitor(this)) {
                if (accountService != null) {
                    accountService.openAccountHome(this);
                }
            } else {
                if (AccountStore.getVip(this)!= 1) {
                    String url = AccountStore.getVipUrl(this);
                    if (marketingService != null && !StringUtils.isBlank(url)) {
                        marketingService.openMarketing(this, url);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Uses the same blank check as startStatistics, so stopRecording is called only when
        // recording was started.
        if (!StringUtils.isBlank(modulePath)) {
            UserDurationLogger.getInstance().stopRecording();
        }
    }
}
