package com.elbevik.app.zjxt.common.callback;

/**
 * 支付状态回调，由 PayService.startPayment 的实现方回调。
 * No payment module is part of this app, so nothing implements or calls it yet.
 */
public interface StatusCallback {
}
