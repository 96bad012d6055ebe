/*
 * IProvider contract with a single method that opens the marketing home page with an explicit URL.
 */
package com.elbevik.app.zjxt.common.router.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface MarketingService extends IProvider {

    /**
     * 精准营销首页
     */
    void openMarketing(Context context, String explicitUrl);
}
