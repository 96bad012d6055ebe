/*
 * Adapts the networking library's download listeners to two hooks: completion calls onSuccess, and
 * an ANError is split into onError with its code, detail and body. Unlike ApiResponseCallback, it
 * does not filter out cancelled requests.
 */
package com.elbevik.app.library.network.callback;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

/**
 * 接口回调
 */
public abstract class ApiCallback implements DownloadListener, DownloadProgressListener {

    /**
     * 下载完成
     */
    public abstract void onSuccess();

    @Override
    public void onDownloadComplete() {
        onSuccess();
    }

    /**
     * Empty by default; override to report progress.
     */
    @Override
    public void onProgress(long bytesDownloaded, long totalBytes) {
    }

    /**
     * 失败的回调处理
     *
     * @param errorCode 错误码
     * @param errorMsg  错误描述信息
     * @param result    错误请求结果
     */
    public abstract void onError(int errorCode, String errorMsg, String result);

    @Override
    public void onError(ANError anError) {
        onError(anError.getErrorCode(), anError.getErrorDetail(), anError.getErrorBody());
    }
}
