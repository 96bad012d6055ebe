/*
 * Registered with ARouter under /marketing/service, so callers obtain this MarketingService by
 * path; openMarketing only hands the URL to CommonWebViewAct.start.
 */
package com.elbevik.app.zjxt.main.router;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elbevik.app.zjxt.common.router.provider.MarketingService;
import com.elbevik.app.zjxt.common.view.activity.CommonWebViewAct;

/**
 * 精准营销服务：营销页即网页，在通用网页页面中打开给定地址
 */
@Route(path = "/marketing/service", name = "营销服务")
public class MarketingServiceImpl implements MarketingService {

    /**
     * The router calls this on creation; the service needs no setup, so it does nothing.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * The caller must pass an Activity, as for the other providers that open a screen.
     */
    @Override
    public void openMarketing(Context context, String explicitUrl) {
        // A context that is not an Activity fails this cast with ClassCastException before any
        // page opens.
        CommonWebViewAct.start((Activity) context, explicitUrl, "", "", true);
    }
}
