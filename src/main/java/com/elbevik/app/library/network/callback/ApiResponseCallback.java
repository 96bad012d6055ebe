package com.elbevik.app.library.network.callback;

import android.text.TextUtils;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;

/**
 * 接口回调
 *
 * @param <T> 返回数据类型
 */
public abstract class ApiResponseCallback<T> implements ParsedRequestListener<T> {

    /**
     * ApiManager hands a successful reply to onResponse; callbacks take it in onSuccess.
     */
    @Override
    public void onResponse(T t) {
        onSuccess(t);
    }

    /**
     * 成功的回调处理
     */
    public void onSuccess(T t) {
    }

    @Override
    public void onError(ANError anError) {
        // Cancelled requests are only logged, so subclasses never see them in onError.
        if (!isRequestCancelled(anError.getErrorDetail())) {
            onError(anError.getErrorCode(), anError.getErrorDetail(), anError.getErrorBody());
        } else {
            Log.d("ApiManager", anError.getErrorDetail());
        }
    }

    public abstract void onStart();

    /**
     * 失败的回调处理（请求被取消时不回调）
     *
     * @param errorCode 错误码
     * @param errorMsg  错误描述信息
     * @param result    错误请求结果
     */
    public abstract void onError(int errorCode, String errorMsg, String result);


    /**
     * 返回错误信息一般均显示
     * 如有需要重写进行操作
     *
     * @return 是否提示
     */
    public boolean shouldShowError() {
        return true;
    }

    /**
     * 请求是否已经取消
     *
     * @return 是否
     */
    public boolean isRequestCancelled(String errorMsg) {
        // Detection is by substring match on the error detail; null or empty detail counts as not
        // cancelled.
        if (!TextUtils.isEmpty(errorMsg)) {
            return errorMsg.contains("requestCancelledError");
        }
        return false;
    }
}
