// Stand-in for Fast Android Networking (com.androidnetworking): entry point; requests go out through OkHttp. Not the library.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.ConnectionQualityChangeListener;
import com.androidnetworking.interfaces.Parser;
import com.androidnetworking.internal.InternalNetworking;

public class AndroidNetworking {

    private AndroidNetworking() {
    }

    public static void initialize(Context context) {
        InternalNetworking.setClientWithCache(context.getApplicationContext());
    }

    public static void enableLogging() {
        InternalNetworking.enableLogging();
    }

    public static void setParserFactory(Parser.Factory parserFactory) {
        InternalNetworking.setParserFactory(parserFactory);
    }

    public static void setConnectionQualityChangeListener(ConnectionQualityChangeListener listener) {
        InternalNetworking.setConnectionQualityChangeListener(listener);
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }

    public static void cancel(Object tag) {
        InternalNetworking.cancel(tag, false, false);
    }

    public static void forceCancel(Object tag) {
        InternalNetworking.cancel(tag, false, true);
    }

    public static void cancelAll() {
        InternalNetworking.cancel(null, true, false);
    }
}
