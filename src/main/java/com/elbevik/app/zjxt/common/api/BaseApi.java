/*
 * Wraps the shared ApiManager client. sendRequest packs a command name and its JSON text into a
 * Cmd/Data map, posts it to one fixed endpoint, and has the reply parsed into returnType and
 * handed to handler.
 */
package com.elbevik.app.zjxt.common.api;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.api.ApiManager;
import com.elbevik.app.library.network.callback.ApiResponseCallback;

import java.util.HashMap;

/**
 * API公共层
 */

public class BaseApi {
    protected static final String TAG;
    private ApiManager httpClient;

    static {
        TAG = "b";
    }

    public BaseApi() {
        httpClient = ApiManager.getInstance();
    }

    public <V> void sendRequest(String tag, String cmd, String jsonData,
                                TypeToken<V> returnType, ApiResponseCallback<V> handler) {
        // Any exception raised while starting the call is only logged and swallowed; sendRequest
        // itself reports nothing to its caller.
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("Cmd", cmd);
            map.put("Data", jsonData);
            this.httpClient.getRawCallback(tag,
                    "http://203.0.113.10:50888/api/Values", null, map, returnType,
                    handler);
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
    }
}
