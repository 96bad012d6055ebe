package com.elbevik.app.zjxt.common.router.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.elbevik.app.zjxt.common.callback.StatusCallback;

/**
 * 功能：在线支付模块对外暴露的接口
 */
public interface PayService extends IProvider {

    /**
     * 1、支付
     */
    void startPayment(Context context, String orderId, String payNature, StatusCallback statusCallback);

    /**
     * 2、清除本地缓存的支付状态
     */
    void clearPayState();
}
