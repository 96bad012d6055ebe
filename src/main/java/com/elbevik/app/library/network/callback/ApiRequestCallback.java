package com.elbevik.app.library.network.callback;

import com.androidnetworking.g.q_2;

/**
 * 接口回调
 */
public abstract class ApiRequestCallback<T> extends ApiResponseCallback<T> implements q_2 {
}
