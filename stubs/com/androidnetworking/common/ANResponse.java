// Stand-in for Fast Android Networking (com.androidnetworking): result of a synchronous request. Not the library.
package com.androidnetworking.common;

import com.androidnetworking.error.ANError;

public class ANResponse<T> {

    private final T mResult;
    private final ANError mANError;

    public ANResponse(T result) {
        this.mResult = result;
        this.mANError = null;
    }

    public ANResponse(ANError anError) {
        this.mResult = null;
        this.mANError = anError;
    }

    public T getResult() { return mResult; }
    public boolean isSuccess() { return mANError == null; }
    public ANError getError() { return mANError; }
}
