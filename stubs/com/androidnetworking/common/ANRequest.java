// Stand-in for Fast Android Networking (com.androidnetworking): a request, its builders and its real HTTP work on OkHttp. Not the library.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.*;
import com.androidnetworking.internal.InternalNetworking;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.*;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import okhttp3.*;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ANRequest {

    private static final String CONNECTION_ERROR = "connectionError";
    private static final String RESPONSE_FROM_SERVER_ERROR = "responseFromServerError";
    private static final String PARSE_ERROR = "parseError";
    private static final String REQUEST_CANCELLED_ERROR = "requestCancelledError";
    private static final int GET = 0, POST = 1, MULTIPART = 2, DOWNLOAD = 3;

    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static final int THREADS = Runtime.getRuntime().availableProcessors() * 2 + 1;
    // Waiting work is ordered by Priority (highest first), then by arrival.
    private static final ThreadPoolExecutor NETWORK_EXECUTOR = new ThreadPoolExecutor(THREADS, THREADS, 60, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(), runnable -> {
                Thread thread = new Thread(runnable, "AN-network");
                thread.setDaemon(true);
                return thread;
            });

    private final Builder<?> b;
    private AnalyticsListener mAnalyticsListener;
    private UploadProgressListener mUploadProgressListener;
    private DownloadProgressListener mDownloadProgressListener;
    private volatile Consumer<ANError> mErrorListener;
    private volatile boolean isCancelled, isRunning;
    private volatile Call call;
    private volatile long bytesSent, bytesReceived;
    private final AtomicBoolean isDelivered = new AtomicBoolean();

    private ANRequest(Builder<?> builder) {
        this.b = builder;
    }

    public Object getTag() {
        return b.tag;
    }

    public ANRequest setAnalyticsListener(AnalyticsListener analyticsListener) {
        mAnalyticsListener = analyticsListener;
        return this;
    }

    public ANRequest setUploadProgressListener(UploadProgressListener uploadProgressListener) {
        mUploadProgressListener = uploadProgressListener;
        return this;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener downloadProgressListener) {
        mDownloadProgressListener = downloadProgressListener;
        return this;
    }

    public <T> void getAsParsed(TypeToken<T> typeToken, final ParsedRequestListener<T> listener) {
        final Type type = typeToken.getType();
        mErrorListener = listener::onError;
        submit(() -> {
            final ANResponse<T> response = perform(r -> parse(r, type), PARSE_ERROR);
            deliver(response, () -> listener.onResponse(response.getResult()));
        });
    }

    public <T> ANResponse<T> executeForParsed(TypeToken<T> typeToken) {
        return executeSync(response -> parse(response, typeToken.getType()));
    }

    public ANResponse<String> executeForString() {
        return executeSync(response -> new String(readBody(response), "UTF-8"));
    }

    public void startDownload(final DownloadListener listener) {
        mErrorListener = listener::onError;
        submit(() -> deliver(perform(this::saveFile, CONNECTION_ERROR), listener::onDownloadComplete));
    }

    /**
     * A cancelled request ends with requestCancelledError and never delivers a result. Only a download
     * percentage threshold (not offered here) would make a plain cancel differ from a forced one.
     */
    public void cancel(boolean forceCancel) {
        isCancelled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
        if (!isRunning && mErrorListener != null) {
            deliver(null, null);
        }
    }

    private interface Reader<R> {
        R read(Response response) throws Exception;
    }

    /** The body goes through the registered factory's parser; without one, through Gson. */
    @SuppressWarnings("unchecked")
    private <T> T parse(Response response, Type type) throws IOException {
        ResponseBody body = ResponseBody.create(response.body().contentType(), readBody(response));
        Parser.Factory factory = InternalNetworking.getParserFactory();
        Parser<ResponseBody, ?> parser = factory == null ? null : factory.responseBodyParser(type);
        return (T) (parser != null ? parser.convert(body) : new Gson().fromJson(body.string(), type));
    }

    private byte[] readBody(Response response) throws IOException {
        byte[] bytes = response.body().bytes();
        bytesReceived = bytes.length;
        return bytes;
    }

    private Object saveFile(Response response) throws IOException {
        File dir = new File(b.dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, b.fileName);
        long total = response.body().contentLength();
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            for (int n; (n = in.read(buffer)) != -1 && !isCancelled; ) {
                out.write(buffer, 0, n);
                bytesReceived = done += n;
                progress(mDownloadProgressListener == null ? null : mDownloadProgressListener::onProgress, done, total);
            }
        }
        if (isCancelled) {
            file.delete();
        }
        return null;
    }

    private interface Progress {
        void onProgress(long bytes, long totalBytes);
    }

    private void progress(Progress listener, long bytes, long totalBytes) {
        if (listener != null && !isCancelled) {
            onMain(() -> listener.onProgress(bytes, totalBytes));
        }
    }

    private void submit(final Runnable work) {
        InternalNetworking.addRequest(this);
        Executor executor = b.executor != null ? b.executor : NETWORK_EXECUTOR;
        executor.execute(new PriorityRunnable(b.priority, () -> {
            isRunning = true;
            if (!isDelivered.get()) {
                work.run();
            }
        }));
    }

    /** Hands the outcome to the listener on the main thread, exactly once; a cancelled request gets the cancel error. */
    private void deliver(final ANResponse<?> response, final Runnable onSuccess) {
        onMain(() -> {
            if (!isDelivered.compareAndSet(false, true)) {
                return;
            }
            InternalNetworking.finish(this);
            if (isCancelled) {
                mErrorListener.accept(error(null, 0, null, REQUEST_CANCELLED_ERROR));
            } else if (response.isSuccess()) {
                onSuccess.run();
            } else {
                mErrorListener.accept(response.getError());
            }
        });
    }

    private <R> ANResponse<R> executeSync(Reader<R> reader) {
        isRunning = true;
        InternalNetworking.addRequest(this);
        try {
            return perform(reader, PARSE_ERROR);
        } finally {
            isDelivered.set(true);
            InternalNetworking.finish(this);
        }
    }

    private <R> ANResponse<R> perform(Reader<R> reader, String readErrorDetail) {
        long start = System.nanoTime();
        Response response;
        try {
            OkHttpClient client = b.okHttpClient != null ? b.okHttpClient : InternalNetworking.getClient();
            Call newCall = client.newCall(buildRequest());
            call = newCall;
            if (isCancelled) {
                newCall.cancel();
            }
            response = newCall.execute();
        } catch (Exception e) {
            return new ANResponse<>(isCancelled ? error(null, 0, null, REQUEST_CANCELLED_ERROR) : error(e, 0, null, CONNECTION_ERROR));
        }
        ANResponse<R> result;
        try {
            if (response.code() >= 400) {
                String body = new String(readBody(response), "UTF-8");
                result = new ANResponse<>(error(null, response.code(), body, RESPONSE_FROM_SERVER_ERROR));
            } else {
                result = new ANResponse<>(reader.read(response));
            }
        } catch (Exception e) {
            result = new ANResponse<>(error(e, 0, null, readErrorDetail));
        } finally {
            response.close();
        }
        final long millis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        final boolean fromCache = response.cacheResponse() != null && response.networkResponse() == null;
        final long sent = bytesSent, received = bytesReceived;
        if (!fromCache) {
            InternalNetworking.updateBandwidth(received, millis);
        }
        final AnalyticsListener analytics = mAnalyticsListener;
        if (analytics != null) {
            onMain(() -> analytics.onReceived(millis, sent, received, fromCache));
        }
        return isCancelled ? new ANResponse<R>(error(null, 0, null, REQUEST_CANCELLED_ERROR)) : result;
    }

    private Request buildRequest() {
        HttpUrl.Builder url = HttpUrl.get(b.url).newBuilder();
        for (Map.Entry<String, String> entry : b.queryParameters.entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request.Builder request = new Request.Builder().url(url.build());
        for (Map.Entry<String, String> entry : b.headers.entrySet()) {
            request.addHeader(entry.getKey(), entry.getValue());
        }
        if (b.requestType == POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : b.bodyParameters.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            request.post(counting(form.build()));
        } else if (b.requestType == MULTIPART) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : b.bodyParameters.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, File> entry : b.multipartFiles.entrySet()) {
                String name = entry.getValue().getName();
                String mime = URLConnection.getFileNameMap().getContentTypeFor(name);
                MediaType type = MediaType.parse(mime != null ? mime : "application/octet-stream");
                multipart.addFormDataPart(entry.getKey(), name, RequestBody.create(type, entry.getValue()));
            }
            request.post(counting(multipart.build()));
        }
        return request.build();
    }

    /** Counts the bytes written, for the analytics and as upload progress. */
    private RequestBody counting(final RequestBody body) {
        return new RequestBody() {
            @Override public MediaType contentType() { return body.contentType(); }
            @Override public long contentLength() throws IOException { return body.contentLength(); }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counted = Okio.buffer(new ForwardingSink(sink) {
                    private long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        bytesSent = written += byteCount;
                        progress(mUploadProgressListener == null ? null : mUploadProgressListener::onProgress, written, total);
                    }
                });
                body.writeTo(counted);
                counted.flush();
            }
        };
    }

    private static ANError error(Throwable cause, int code, String body, String detail) {
        ANError error = cause != null ? new ANError(cause) : new ANError(detail);
        error.setErrorCode(code);
        error.setErrorBody(body);
        error.setErrorDetail(detail);
        return error;
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
        private final long sequence = SEQUENCE.getAndIncrement();
        private final Priority priority;
        private final Runnable work;

        PriorityRunnable(Priority priority, Runnable work) {
            this.priority = priority;
            this.work = work;
        }

        @Override public void run() { work.run(); }

        @Override
        public int compareTo(PriorityRunnable other) {
            int byPriority = other.priority.ordinal() - priority.ordinal();
            return byPriority != 0 ? byPriority : Long.compare(sequence, other.sequence);
        }
    }

    /** What every builder shares; each setter returns the builder's own type, so calls chain. */
    abstract static class Builder<B extends Builder<B>> {
        final int requestType;
        final String url;
        Object tag;
        Priority priority = Priority.MEDIUM;
        OkHttpClient okHttpClient;
        Executor executor;
        String dirPath, fileName;
        final Map<String, String> queryParameters = new HashMap<>(), headers = new HashMap<>(), bodyParameters = new HashMap<>();
        final Map<String, File> multipartFiles = new HashMap<>();

        Builder(String url, int requestType) {
            this.url = url;
            this.requestType = requestType;
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B setTag(Object tag) { this.tag = tag; return self(); }
        public B setPriority(Priority priority) { this.priority = priority; return self(); }
        public B setOkHttpClient(OkHttpClient okHttpClient) { this.okHttpClient = okHttpClient; return self(); }
        public B setExecutor(Executor executor) { this.executor = executor; return self(); }
        public B addQueryParameter(Map<String, String> queryParameterMap) { queryParameters.putAll(queryParameterMap); return self(); }
        public B addHeaders(Map<String, String> headerMap) { headers.putAll(headerMap); return self(); }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        public GetRequestBuilder(String url) {
            super(url, GET);
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        public PostRequestBuilder(String url) {
            super(url, POST);
        }

        public PostRequestBuilder addBodyParameter(Map<String, String> bodyParameterMap) {
            bodyParameters.putAll(bodyParameterMap);
            return this;
        }
    }

    public static class MultiPartBuilder extends Builder<MultiPartBuilder> {
        public MultiPartBuilder(String url) {
            super(url, MULTIPART);
        }

        public MultiPartBuilder addMultipartParameter(Map<String, String> multipartParameterMap) {
            bodyParameters.putAll(multipartParameterMap);
            return this;
        }

        public MultiPartBuilder addMultipartFile(Map<String, File> multipartFileMap) {
            multipartFiles.putAll(multipartFileMap);
            return this;
        }
    }

    public static class DownloadBuilder extends Builder<DownloadBuilder> {
        public DownloadBuilder(String url, String dirPath, String fileName) {
            super(url, DOWNLOAD);
            this.dirPath = dirPath;
            this.fileName = fileName;
        }
    }
}
