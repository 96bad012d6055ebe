package com.elbevik.app.library.network.callback;

import com.androidnetworking.interfaces.UploadProgressListener;

/**
 * 接口回调
 */
public abstract class ApiRequestCallback<T> extends ApiResponseCallback<T> implements UploadProgressListener {
}
