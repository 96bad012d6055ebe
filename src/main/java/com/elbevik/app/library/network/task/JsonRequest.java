/*
 * Supplies the address to fetch and receives the response body, an error, or the end of the
 * request.
 */
package com.elbevik.app.library.network.task;

/**
 * JsonFetchTask 的请求：地址与结果回调
 */
public interface JsonRequest {
    String getUrl();

    void onResult(String json);

    void onError(RequestError error);

    void onFinish();
}
