/*
 * Single-method callback that delivers one result of type T to the caller.
 */
package com.elbevik.app.zjxt.common.callback;

/**
 * 异步取值回调
 *
 * @param <T> 结果类型
 */
public interface ValueCallback<T> {

    void onResult(T data);
}
