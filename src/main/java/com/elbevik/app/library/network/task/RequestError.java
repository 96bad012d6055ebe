/*
 * Immutable value that holds one int error code, set when the object is built.
 */
package com.elbevik.app.library.network.task;

/**
 * 请求错误（错误码）
 */
public class RequestError {
    private final int code;

    public RequestError(int code) {
        this.code = code;
    }
}
