// Stand-in for Fast Android Networking (com.androidnetworking): shared state behind AndroidNetworking (OkHttp client,
// parser factory, running requests for cancelling by tag, bandwidth sampling). Not the library.
package com.androidnetworking.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ConnectionQuality;
import com.androidnetworking.interfaces.ConnectionQualityChangeListener;
import com.androidnetworking.interfaces.Parser;

import java.io.File;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class InternalNetworking {

    private static final Set<ANRequest> sRequests = Collections.newSetFromMap(new ConcurrentHashMap<ANRequest, Boolean>());
    private static OkHttpClient sHttpClient;
    private static boolean sLogging;
    private static Parser.Factory sParserFactory;
    private static ConnectionQualityChangeListener sQualityListener;
    private static ConnectionQuality sQuality = ConnectionQuality.UNKNOWN;
    private static double sBandwidth;
    private static int sSamples;

    private InternalNetworking() {
    }

    public static synchronized OkHttpClient getClient() {
        if (sHttpClient == null) {
            sHttpClient = build(new OkHttpClient.Builder());
        }
        return sHttpClient;
    }

    /** The default client keeps a 10 MB HTTP cache under the app's cache dir. */
    public static synchronized void setClientWithCache(Context context) {
        sHttpClient = build(new OkHttpClient.Builder().cache(new Cache(new File(context.getCacheDir(), "cache_an"), 10 * 1024 * 1024)));
    }

    /** From now on the default client logs each request line, its status and its time. */
    public static synchronized void enableLogging() {
        if (!sLogging) {
            OkHttpClient base = getClient();
            sLogging = true;
            sHttpClient = build(base.newBuilder());
        }
    }

    private static OkHttpClient build(OkHttpClient.Builder builder) {
        builder.connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS);
        if (sLogging) {
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                Log.d("AndroidNetworking", "--> " + request.method() + " " + request.url());
                long start = System.nanoTime();
                Response response = chain.proceed(request);
                Log.d("AndroidNetworking", "<-- " + response.code() + " " + request.url() + " ("
                        + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) + "ms)");
                return response;
            });
        }
        return builder.build();
    }

    public static synchronized void setParserFactory(Parser.Factory factory) {
        sParserFactory = factory;
    }

    public static synchronized Parser.Factory getParserFactory() {
        return sParserFactory;
    }

    public static void addRequest(ANRequest request) {
        sRequests.add(request);
    }

    public static void finish(ANRequest request) {
        sRequests.remove(request);
    }

    /** A null tag with all=true cancels every running request. */
    public static void cancel(Object tag, boolean all, boolean forceCancel) {
        for (ANRequest request : sRequests) {
            if (all || (tag != null && tag.equals(request.getTag()))) {
                request.cancel(forceCancel);
            }
        }
    }

    public static synchronized void setConnectionQualityChangeListener(ConnectionQualityChangeListener listener) {
        sQualityListener = listener;
    }

    /** Folds one transfer into a running average (kbit/s); the listener hears when the quality class changes. */
    public static synchronized void updateBandwidth(long bytes, long timeInMs) {
        double kbps = timeInMs > 0 ? bytes * 8.0 / timeInMs : 0;
        if (kbps < 10) {
            return;
        }
        sBandwidth = (sBandwidth * sSamples + kbps) / (sSamples + 1);
        sSamples = Math.min(sSamples + 1, 10);
        final ConnectionQuality quality = sBandwidth < 150 ? ConnectionQuality.POOR : sBandwidth < 550 ? ConnectionQuality.MODERATE
                : sBandwidth < 2000 ? ConnectionQuality.GOOD : ConnectionQuality.EXCELLENT;
        final ConnectionQualityChangeListener listener = sQualityListener;
        final int bandwidth = (int) sBandwidth;
        if (quality != sQuality) {
            sQuality = quality;
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onChange(quality, bandwidth));
            }
        }
    }
}
