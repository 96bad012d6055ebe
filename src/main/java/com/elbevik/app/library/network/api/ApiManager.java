package com.elbevik.app.library.network.api;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;
import com.androidnetworking.common.ConnectionQuality;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.ConnectionQualityChangeListener;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.R;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.ApiRequestCallback;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.fastjson.JsonConverterFactory;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.widget.toast.StyledToast;

import okhttp3.OkHttpClient;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求管理（单例）
 */
public class ApiManager {

    final String logTag = "ApiManager";

    private static ApiManager instance;//单例
    private Application application;//上下文

    private boolean debug;

    /**
     * Base address of the error-report endpoint that reportError posts to.
     */
    static final String baseUrl = "http://api.service.example/v1/rat/";

    private ApiManager() {

    }

    /**
     * Lazily created singleton. The second null check inside the lock stops two threads from each
     * creating an instance.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }


    /**
     * Must run before any request, because showToast, buildUrl and reportError all use the stored
     * application. Call it once, from Application startup.
     */
    public void init(Application app, boolean isDebug) {
        application = app;
        debug = isDebug;

        AndroidNetworking.initialize(app.getApplicationContext());
        if (isDebug) {
            AndroidNetworking.enableLogging();
        }

        // Registers the custom parser factory, which every getAsParsed and executeForParsed call
        // below depends on to turn the body into ApiResponse.
        AndroidNetworking.setParserFactory(new JsonConverterFactory());

        AndroidNetworking.setConnectionQualityChangeListener(new ConnectionQualityChangeListener() {
            @Override
            public void onChange(ConnectionQuality currentConnectionQuality, int currentBandwidth) {
                Log.d(logTag, "onChange: currentConnectionQuality : " + currentConnectionQuality + " currentBandwidth : " + currentBandwidth);
            }
        });
    }

    /**
     * Only resultCode 1 counts as success. Any other code reaches the callback's onError, with the
     * server message as both the message and the detail, and is then reported. A null parsed body
     * is treated as a server fault with code -99999.
     */
    private <T> void handleResponse(String url, HashMap<String, String> params, ApiResponse<T> apiResponse, ApiResponseCallback<ApiResponse<T>> requestCallback) {
        if (apiResponse != null) {
            int code = apiResponse.getResultCode();
            if (code == 1) {
                requestCallback.onResponse(apiResponse);
                return;
            }
            requestCallback.onError(code, apiResponse.getResultMessage(), apiResponse.getResultMessage());
            reportError(url, params, code, apiResponse.getResultMessage(), "");
        } else {
            requestCallback.onError(-99999, "服务器异常", "服务器异常");
            reportError(url, params, -99999, "服务器异常", "");
        }
    }

    /**
     * Shows a toast for connection failures only. This needs three things: the callback opts in
     * through shouldShowError, the detail contains "connectionError", and the error body is empty.
     * Every other error is left to the callback to present.
     */
    private void handleError(ANError anError, ApiResponseCallback requestCallback) {
        if (requestCallback.shouldShowError()) {
            String errorStr = "";
            String errorDetail = anError.getErrorDetail();
            if (!TextUtils.isEmpty(errorDetail)) {
                if (errorDetail.contains("connectionError")) {
                    errorStr = "网络超时或未连接，请检查网络";
                }
            }

            if (!TextUtils.isEmpty(errorStr)) {
                // A non-empty error body means the server did answer, so the generic network
                // message is suppressed.
                if (TextUtils.isEmpty(anError.getErrorBody())) {
                    showToast(application, errorStr);
                }
            }
        }
    }

    /**
     * The toast uses the application context, so it can be shown from any screen.
     */
    private void showToast(Context context, String msg) {
        StyledToast.makeText(context, msg, Toast.LENGTH_SHORT, 1).setIcon(R.drawable.ic_edit_clear).show();
    }

    /**
     * Asynchronous GET. The callback gets onStart before the request is queued, then either a
     * success with resultCode 1 or an error. A null callback is allowed; the request still runs
     * but nothing is reported.
     */
    public <T> void get(String tag, String url, HashMap<String, String> params, final TypeToken<ApiResponse<T>> type, final ApiResponseCallback<ApiResponse<T>> requestCallback) {
        final String realUrl = buildUrl(url);
        ANRequest.GetRequestBuilder get = AndroidNetworking.get(realUrl).setTag(tag).setPriority(Priority.HIGH);
        if (params != null && params.size() > 0) {
            get.addQueryParameter(params);
        }
        ANRequest getOb = get.build();
        if (debug) {
            getOb.setAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                    Log.d(logTag, "------------------------------------------------------------------------------------------------------------------------------------");
                    Log.d(logTag, " timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
                }
            });
        }
        if (requestCallback != null) {
            requestCallback.onStart();
        }
        getOb.getAsParsed(type, new ParsedRequestListener<ApiResponse<T>>() {
            @Override
            public void onResponse(ApiResponse<T> apiResponse) {
                // Errors are reported with null params, so GET query parameters never appear in
                // the error report.
                if (requestCallback != null) {
                    handleResponse(realUrl, null, apiResponse, requestCallback);
                }
            }

            @Override
            public void onError(ANError anError) {
                // The order matters: the optional toast comes first, then the caller's onError,
                // then the server report. A null callback skips all three.
                if (requestCallback != null) {
                    handleError(anError, requestCallback);
                    requestCallback.onError(anError);
                    reportError(realUrl, null, anError.getErrorCode(), anError.getErrorBody(), anError.getErrorDetail());
                }
            }
        });
    }

    /**
     * Asynchronous form POST: params go to the query, the fourth map ("headers") is the form body;
     * null or empty maps are simply not added.
     * Result handling is the same as get.
     */
    public <T> void post(String tag, String url, HashMap<String, String> params, HashMap<String, String> headers, final TypeToken<ApiResponse<T>> type, final ApiResponseCallback<ApiResponse<T>> callback) {
        final String realUrl = buildUrl(url);
        ANRequest.PostRequestBuilder post = AndroidNetworking.post(realUrl).setTag(tag).setPriority(Priority.HIGH);
        if (params != null && params.size() > 0) {
            post.addQueryParameter(params);
        }
        if (headers != null && headers.size() > 0) {
            post.addBodyParameter(headers);
        }
        ANRequest apiRequest = post.build();
        if (debug) {
            apiRequest.setAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                    Log.d(logTag, "------------------------------------------------------------------------------------------------------------------------------------");
                    Log.d(logTag, " timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
                }
            });
        }
        if (callback != null) {
            callback.onStart();
        }
        apiRequest.getAsParsed(type, new ParsedRequestListener<ApiResponse<T>>() {
            @Override
            public void onResponse(ApiResponse<T> apiResponse) {
                if (callback != null) {
                    // The form body (the headers map) is what gets passed to the report as "Params".
                    handleResponse(realUrl, headers, apiResponse, callback);
                }
            }

            @Override
            public void onError(ANError anError) {
                if (callback != null) {
                    handleError(anError, callback);
                    callback.onError(anError);
                    reportError(realUrl, headers, anError.getErrorCode(), anError.getErrorBody(), anError.getErrorDetail());
                }
            }
        });
    }

    /**
     * Same as post, but the request is sent through the given client instead of the shared one.
     */
    public <T> void postWithClient(String tag, String url, OkHttpClient client, HashMap<String, String> params, HashMap<String, String> headers, final TypeToken<ApiResponse<T>> type, final ApiResponseCallback<ApiResponse<T>> callback) {
        final String realUrl = buildUrl(url);
        ANRequest.PostRequestBuilder post = AndroidNetworking.post(realUrl).setTag(tag).setPriority(Priority.HIGH);
        post.setOkHttpClient(client);
        if (params != null && params.size() > 0) {
            post.addQueryParameter(params);
        }
        if (headers != null && headers.size() > 0) {
            post.addBodyParameter(headers);
        }
        ANRequest apiRequest = post.build();
        if (debug) {
            apiRequest.setAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                    Log.d(logTag, "------------------------------------------------------------------------------------------------------------------------------------");
                    Log.d(logTag, " timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
                }
            });
        }
        if (callback != null) {
            callback.onStart();
        }
        apiRequest.getAsParsed(type, new ParsedRequestListener<ApiResponse<T>>() {
            @Override
            public void onResponse(ApiResponse<T> apiResponse) {
                if (callback != null) {
                    handleResponse(realUrl, headers, apiResponse, callback);
                }
            }

            @Override
            public void onError(ANError anError) {
                if (callback != null) {
                    handleError(anError, callback);
                    callback.onError(anError);
                    reportError(realUrl, headers, anError.getErrorCode(), anError.getErrorBody(), anError.getErrorDetail());
                }
            }
        });
    }

    /**
     * Uses its own client with 15-minute limits so that large files are not cut off by the default
     * timeouts.
     */
    public void download(String tag, String fileUrl, String dirPath, String fileName, HashMap<String, String> headers, final ApiCallback callback) {
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(15, TimeUnit.MINUTES)
                .readTimeout(15, TimeUnit.MINUTES)
                .writeTimeout(15, TimeUnit.MINUTES)
                .build();

        ANRequest.DownloadBuilder download = AndroidNetworking.download(buildUrl(fileUrl), dirPath, fileName).setTag(tag).setPriority(Priority.MEDIUM).setOkHttpClient(client);
        if (headers != null && headers.size() > 0) {
            download.addHeaders(headers);
        }
        ANRequest downloadOb = download.build();
        if (debug) {
            downloadOb = downloadOb.setAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                    Log.d(logTag, "------------------------------------------------------------------------------------------------------------------------------------");
                    Log.d(logTag, " timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
                }
            });
        }
        // The callback must implement both DownloadProgressListener and DownloadListener, or the
        // casts throw. When the callback is null, the download is never started.
        if (callback != null) {
            downloadOb.setDownloadProgressListener((DownloadProgressListener) callback);//进度监听
            downloadOb.startDownload((DownloadListener) callback);
        }
    }

    /**
     * Asynchronous multipart upload with 15-minute client limits. Progress is forwarded to the
     * callback as bytes sent and total bytes, and results go through handleResponse like post.
     */
    public <T> void upload(String tag, String url, HashMap<String, String> params, HashMap<String, String> headers, HashMap<String, File> files, final TypeToken<ApiResponse<T>> type, final ApiRequestCallback<ApiResponse<T>> callback) {
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(15, TimeUnit.MINUTES)
                .readTimeout(15, TimeUnit.MINUTES)
                .writeTimeout(15, TimeUnit.MINUTES)
                .build();
        final String realUrl = buildUrl(url);
        ANRequest.MultiPartBuilder upload = AndroidNetworking.upload(realUrl).setTag(tag).setPriority(Priority.MEDIUM).setOkHttpClient(client);

        if (params != null && params.size() > 0) {
            upload.addQueryParameter(params);
        }
        if (headers != null && headers.size() > 0) {
            upload.addMultipartParameter(headers);
        }
        if (files != null && files.size() > 0) {
            upload.addMultipartFile(files);
        }
        ANRequest uploadOb = upload.build();
        if (debug) {
            uploadOb = uploadOb.setAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                    Log.d(logTag, "------------------------------------------------------------------------------------------------------------------------------------");
                    Log.d(logTag, " timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
                }
            });
        }
        if (callback != null) {
            callback.onStart();
            // The progress listener is attached only when a callback exists, so an upload without
            // a callback reports no progress.
            uploadOb.setUploadProgressListener(new UploadProgressListener() {
                @Override
                public void onProgress(long bytesUploaded, long totalBytes) {
                    if (callback != null) {
                        callback.onProgress(bytesUploaded, totalBytes);
                    }
                }
            });
        }

        uploadOb.getAsParsed(type, new ParsedRequestListener<ApiResponse<T>>() {
            @Override
            public void onResponse(ApiResponse<T> apiResponse) {
                if (callback != null) {
                    handleResponse(realUrl, headers, apiResponse, callback);
                }
            }

            @Override
            public void onError(ANError anError) {
                if (callback != null) {
                    handleError(anError, callback);
                    callback.onError(anError);
                    reportError(realUrl, headers, anError.getErrorCode(), anError.getErrorBody(), anError.getErrorDetail());
                }
            }
        });
    }

    /**
     * Blocking GET, so it must not be called on the main thread. It returns null on an HTTP error,
     * a parse error or any thrown exception. HTTP errors are reported, but exceptions are dropped
     * silently.
     */
    public <T> ApiResponse<T> getSync(String tag, String url, HashMap<String, String> params,
                                      final TypeToken<ApiResponse<T>> type) {
        final String realUrl = buildUrl(url);
        ANRequest.GetRequestBuilder get = AndroidNetworking.get(realUrl).setTag(tag).setPriority(Priority.HIGH);
        if (params != null && params.size() > 0) {
            get.addQueryParameter(params);
        }
        ANRequest getOb = get.build();
        if (debug) {
            getOb.setAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                    Log.d(logTag, "------------------------------------------------------------------------------------------------------------------------------------");
                    Log.d(logTag, " timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
                }
            });
        }

        ApiResponse<T> apiResponse = null;
        try {
            ANResponse<ApiResponse<T>> response = getOb.executeForParsed(type);
            // An unsuccessful response carries an ANError instead of a body, and only that case is
            // reported.
            if (response.isSuccess()) {
                apiResponse = response.getResult();
            } else {
                ANError anError = response.getError();
                reportError(realUrl, null, anError.getErrorCode(), anError.getErrorBody(), anError.getErrorDetail());
            }
        } catch (Exception e) {
        }
        return apiResponse;
    }


    /**
     * Blocking GET that returns the raw body string. It returns null on failure, under the same
     * rules as getSync.
     */
    public String getString(String tag, String url, HashMap<String, String> params,
                            final TypeToken<String> type) {
        final String realUrl = buildUrl(url);
        ANRequest.GetRequestBuilder get = AndroidNetworking.get(realUrl).setTag(tag).setPriority(Priority.HIGH);
        if (params != null && params.size() > 0) {
            get.addQueryParameter(params);
        }
        ANRequest getOb = get.build();
        if (debug) {
            getOb.setAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                    Log.d(logTag, "------------------------------------------------------------------------------------------------------------------------------------");
                    Log.d(logTag, " timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
                }
            });
        }

        String apiResponse = null;
        try {
            ANResponse<String> response = getOb.executeForString();

            if (response.isSuccess()) {
                apiResponse = response.getResult();
            } else {
                ANError anError = response.getError();
                reportError(realUrl, null, anError.getErrorCode(), anError.getErrorBody(), anError.getErrorDetail());
            }
        } catch (Exception e) {
        }
        return apiResponse;
    }

    /**
     * Blocking POST that returns the parsed ApiResponse, or null on any failure. The resultCode is
     * not checked, so callers must test it themselves.
     */
    public <T> ApiResponse<T> postSync(String tag, String url, HashMap<String, String> params, HashMap<String, String> headers, final TypeToken<ApiResponse<T>> type) {
        final String realUrl = buildUrl(url);
        ANRequest.PostRequestBuilder post = AndroidNetworking.post(realUrl).setTag(tag).setPriority(Priority.HIGH);
        if (params != null && params.size() > 0) {
            post.addQueryParameter(params);
        }
        if (headers != null && headers.size() > 0) {
            post.addBodyParameter(headers);
        }
        ANRequest postOb = post.build();
        if (debug) {
            postOb.setAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                    Log.d(logTag, "------------------------------------------------------------------------------------------------------------------------------------");
                    Log.d(logTag, " timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
                }
            });
        }

        ApiResponse<T> apiResponse = null;
        try {
            ANResponse<ApiResponse<T>> response = postOb.executeForParsed(type);
            if (response.isSuccess()) {
                apiResponse = response.getResult();
            } else {
                ANError anError = response.getError();
                reportError(realUrl, headers, anError.getErrorCode(), anError.getErrorBody(), anError.getErrorDetail());
            }
        } catch (Exception e) {
        }
        return apiResponse;
    }

    /**
     * The callback is handed straight to the library as the listener. There is no onStart, no
     * resultCode check, no toast and no error report.
     */
    public <T> void getWithCallback(String tag, String url, HashMap<String, String> params, final TypeToken<T> type, final ApiResponseCallback<T> apiResponseCallback) {
        final String realUrl = buildUrl(url);
        ANRequest.GetRequestBuilder get = AndroidNetworking.get(realUrl).setTag(tag).setPriority(Priority.HIGH);
        if (params != null && params.size() > 0) {
            get.addQueryParameter(params);
        }
        ANRequest getOb = get.build();
        if (debug) {
            getOb.setAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                    Log.d(logTag, "------------------------------------------------------------------------------------------------------------------------------------");
                    Log.d(logTag, " timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
                }
            });
        }
        getOb.getAsParsed(type, apiResponseCallback);
    }


    /**
     * POST counterpart of getWithCallback. The callback receives the parsed T directly, with no
     * resultCode handling or reporting.
     */
    public <T> void postWithCallback(String tag, String url, HashMap<String, String> params, HashMap<String, String> headers, final TypeToken<T> type, final ApiResponseCallback<T> apiResponseCallback) {
        final String realUrl = buildUrl(url);
        ANRequest.PostRequestBuilder post = AndroidNetworking.post(realUrl).setTag(tag).setPriority(Priority.HIGH);
        if (params != null && params.size() > 0) {
            post.addQueryParameter(params);
        }
        if (headers != null && headers.size() > 0) {
            post.addBodyParameter(headers);
        }
        ANRequest postOb = post.build();
        if (debug) {
            postOb.setAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                    Log.d(logTag, "------------------------------------------------------------------------------------------------------------------------------------");
                    Log.d(logTag, " timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
                }
            });
        }
        postOb.getAsParsed(type, apiResponseCallback);
    }

    /**
     * Blocking multipart upload on its own single-thread executor with 15-minute limits. The
     * callback gets onStart and progress events, but the result is only returned, never passed to
     * the callback. It returns null on any failure.
     */
    public <T> ApiResponse<T> uploadSync(String tag, String url, HashMap<String, String> params, HashMap<String, String> headers, HashMap<String, File> files, final TypeToken<ApiResponse<T>> type, final ApiRequestCallback<ApiResponse<T>> callback) {
        final String realUrl = buildUrl(url);
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(15, TimeUnit.MINUTES)
                .readTimeout(15, TimeUnit.MINUTES)
                .writeTimeout(15, TimeUnit.MINUTES)
                .build();
        ANRequest.MultiPartBuilder upload = AndroidNetworking.upload(realUrl).setTag(tag).setPriority(Priority.MEDIUM).setExecutor(Executors.newSingleThreadExecutor()).setOkHttpClient(client);

        if (params != null && params.size() > 0) {
            upload.addQueryParameter(params);
        }
        if (headers != null && headers.size() > 0) {
            upload.addMultipartParameter(headers);
        }
        if (files != null && files.size() > 0) {
            upload.addMultipartFile(files);
        }
        ANRequest uploadOb = upload.build();
        if (debug) {
            uploadOb = uploadOb.setAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                    Log.d(logTag, "------------------------------------------------------------------------------------------------------------------------------------");
                    Log.d(logTag, " timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
                }
            });
        }
        if (callback != null) {
            callback.onStart();
            uploadOb.setUploadProgressListener(new UploadProgressListener() {
                @Override
                public void onProgress(long bytesUploaded, long totalBytes) {
                    if (callback != null) {
                        callback.onProgress(bytesUploaded, totalBytes);
                    }
                }
            });
        }

        ApiResponse<T> apiResponse = null;
        try {
            ANResponse<ApiResponse<T>> response = uploadOb.executeForParsed(type);
            if (response.isSuccess()) {
                apiResponse = response.getResult();
            } else {
                ANError anError = response.getError();
                // Reported with the URL as given, so the version parameters added by buildUrl do
                // not appear in this report.
                reportError(url, headers, anError.getErrorCode(), anError.getErrorBody(), anError.getErrorDetail());
            }
        } catch (Exception e) {
        }
        return apiResponse;
    }

    /**
     * 取消请求
     */
    public void cancel(String tag) {
        AndroidNetworking.cancel(tag);
    }

    public void cancelByTag(String tag, boolean isDebug) {
        AndroidNetworking.forceCancel(tag);
    }

    public void cancelAll() {
        AndroidNetworking.cancelAll();
    }

    /**
     * Appends version query parameters for the two listed packages only; other packages get the
     * URL unchanged. For example, "user/info" with versionName 2.1 and versionCode 21 becomes
     * "user/info?ver=2.1&ver2=Android_2.1(21)". If a "?" is already present, "&" is used instead.
     */
    private String buildUrl(String originUrl) {// 补全url
        // The setting "zjxt.server.origin" points every request at another server (scheme, host
        // and port are replaced); unset, URLs stay as written.
        String origin = System.getProperty("zjxt.server.origin");
        if (!TextUtils.isEmpty(origin)) {
            originUrl = originUrl.trim().replaceFirst("^[a-zA-Z]+://[^/]+", origin);
        }
        PackageInfo info = null;
        try {
            info = AppUtil.getPackageInfo(this.application);
        } catch (Exception e) {
        }
        // If package info cannot be read, for instance before init has set the application, the
        // URL is returned as given.
        if (info == null) {
            return originUrl;
        }
        String url = originUrl;
        if (info.packageName.equals("com.elbevik.app.sst") || info.packageName.equals("com.elbevik.app.child")) {
            String ds = "Android_" + info.versionName + "(" + info.versionCode + ")";
            if (url.contains("?")) {
                url = url + "&ver=" + info.versionName + "&ver2=" + ds;
            } else {
                url = url + "?ver=" + info.versionName + "&ver2=" + ds;
            }
        }
        return url;
    }

    /**
     * url，params，error
     * <p>
     * 服务端上报
     */
    private void reportError(String url, HashMap<String, String> params, int code, String body, String detail) {
        try {
            // Requests cancelled by tag are not reported; only that exact detail string is
            // skipped.
            if (detail != null && "requestCancelledError".equals(detail)) {
                return;
            }

            PackageInfo packageInfo = null;
            // The version sent is read fresh from the package manager on each report rather than
            // from the value cached by buildUrl.
            packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 1);

            JSONObject json = new JSONObject();
            json.put("osVersion", Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT);
            json.put("osModel", Build.MODEL);
            json.put("appName", application.getPackageName());
            json.put("appVersion", packageInfo.versionName);

            StringBuilder errorBuilder = new StringBuilder();
            errorBuilder.append("----------URL:" + url + "\n");
            if (params != null && params.size() > 0) {
                errorBuilder.append("----------Params:" + params + "\n");
            }
            errorBuilder.append("----------ErrorCode:" + code + "\n");
            errorBuilder.append("----------ErrorBody:" + body + "\n");
            errorBuilder.append("----------ErrorDetail:" + detail);
            json.put("errorMsg", errorBuilder.toString());

            HashMap<String, String> reportParams = new HashMap<String, String>();
            reportParams.put("json", json.toJSONString());

            post(logTag, baseUrl + "AddErrorMsg", null, reportParams, new TypeToken<ApiResponse<String>>() {
            }, null);
        } catch (Exception e) {

        }
    }

    /**
     * Sends a POST and passes the parsed T to the callback unchanged. There is no resultCode
     * check, no toast and no error report.
     */
    public <T> void getRawCallback(String tag, String url, HashMap<String, String> params, HashMap<String, String> headers, final TypeToken<T> type, final ApiResponseCallback apiResponseCallback) {
        final String realUrl = buildUrl(url);
        ANRequest.PostRequestBuilder post = AndroidNetworking.post(realUrl).setTag(tag).setPriority(Priority.HIGH);
        if (params != null && params.size() > 0) {
            post.addQueryParameter(params);
        }
        if (headers != null && headers.size() > 0) {
            post.addBodyParameter(headers);
        }
        ANRequest postOb = post.build();
        if (debug) {
            postOb.setAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                    Log.d(logTag, "------------------------------------------------------------------------------------------------------------------------------------");
                    Log.d(logTag, " timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
                }
            });
        }

        if (apiResponseCallback != null) {
            apiResponseCallback.onStart();
        }

        postOb.getAsParsed(type, new ParsedRequestListener<T>() {
            @Override
            public void onResponse(T t) {
                if (apiResponseCallback != null) {
                    apiResponseCallback.onResponse(t);
                }
            }

            @Override
            public void onError(ANError anError) {
                if (apiResponseCallback != null) {
                    apiResponseCallback.onError(anError);
                }
            }
        });
    }
}
