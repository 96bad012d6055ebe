/*
 * Runs one update check for each Builder.check call. The request and the parse happen on one
 * shared background thread, and the result comes back through a main-thread Handler. Only then is
 * updateInfo set, and startUpdate needs it before it does anything. The manager keeps a weak
 * reference to the starting activity, but the download and its notification use only the
 * application context, so they can outlive that activity. The downloading flag stops a second
 * download from starting while one is under way.
 */
package com.elbevik.app.library.network.update;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.network.api.ApiManager;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 检查更新：GET 检查地址，用 Parser 解析应答，有新版本时交给 OnUpdateListener，
 * 否则（或失败时）交给 OnErrorListener。startUpdate 把安装包下载到缓存目录，进度显示在通知栏。
 * <p>
 * Listeners run on the main thread and only while the activity that started the check is still
 * showing. Failures are always reported; "already the latest version" only for a check the user
 * asked for (manual or popup).
 */
public class UpdateManager {

    private static final String TAG = "AppUpdate";

    private static final String CHANNEL_ID = "app_update";

    /**
     * There is one thread for the whole process, so checks from every manager run one at a time,
     * in the order they were started.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Every listener call and every write to updateInfo goes through this handler, so all of them
     * happen on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A weak reference, so a pending check does not keep a closed activity alive; once the
     * activity is gone, listeners are skipped.
     */
    private final WeakReference<Activity> activityRef;

    /**
     * Used for the cache directory and for notifications, which are not tied to the activity's
     * life.
     */
    private final Context appContext;

    private final String url;

    private final boolean manual;

    private final boolean popup;

    private final int notifyId;

    private final UpdateContract.Parser parser;

    private final UpdateContract.OnErrorListener errorListener;

    private final UpdateContract.OnUpdateListener updateListener;

    /**
     * Null until a check's result has been handled on the main thread; startUpdate returns at once
     * while it is null.
     */
    private UpdateInfo updateInfo;

    /**
     * True from the start of a download until onSuccess or onError clears it.
     */
    private boolean downloading;

    private UpdateManager(Builder builder) {
        this.activityRef = new WeakReference<>(builder.activity);
        // builder.activity is never null here, because create() rejects null before a Builder
        // exists.
        this.appContext = builder.activity.getApplicationContext();
        this.url = builder.url;
        this.manual = builder.manual;
        this.popup = builder.popup;
        this.notifyId = builder.notifyId;
        this.parser = builder.parser;
        this.errorListener = builder.errorListener;
        this.updateListener = builder.updateListener;
    }

    /**
     * 开始配置一次检查；activity 为 null 时返回 null
     */
    public static Builder create(Activity activity) {
        if (activity == null) {
            // Callers must check for null before chaining setters.
            return null;
        }
        return new Builder(activity);
    }

    /**
     * 本次检查得到的版本信息，检查完成前为 null
     */
    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    private void check() {
        // A missing url or parser is reported as a network error, through the same main-thread
        // post. Listeners therefore never run inside Builder.check itself.
        if (TextUtils.isEmpty(url) || parser == null) {
            deliverError(new UpdateError(UpdateError.CHECK_NETWORK_ERROR, "检查更新失败"));
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A blocking fetch on the executor thread. A null or empty body is treated as a
                // network failure.
                String body = ApiManager.getInstance().getString(TAG, url, null, new TypeToken<String>() {
                });
                if (TextUtils.isEmpty(body)) {
                    deliverError(new UpdateError(UpdateError.CHECK_NETWORK_ERROR, "检查更新失败，请检查网络"));
                    return;
                }
                final UpdateInfo info;
                // Any exception from the parser becomes CHECK_PARSE_ERROR with that exception as
                // its cause. A null result is also a parse error.
                try {
                    info = parser.parse(body);
                } catch (Exception e) {
                    deliverError(new UpdateError(UpdateError.CHECK_PARSE_ERROR, "检查更新失败", e));
                    return;
                }
                if (info == null) {
                    deliverError(new UpdateError(UpdateError.CHECK_PARSE_ERROR, "检查更新失败"));
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stored before the visibility test, so getUpdateInfo and startUpdate
                        // still work when no listener is called.
                        updateInfo = info;
                        if (!isActivityShowing()) {
                            return;
                        }
                        if (info.hasUpdate) {
                            if (updateListener != null) {
                                updateListener.onUpdate(UpdateManager.this);
                            }
                        } else if (manual || popup) {
                            if (errorListener != null) {
                                errorListener.onError(new UpdateError(UpdateError.CHECK_NO_UPDATE, "已是最新版本"));
                            }
                        }
                    }
                });
            }
        });
    }

    private void deliverError(final UpdateError error) {
        // Logged on the calling thread, even when the error is later dropped.
        Log.d(TAG, error.getMessage());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Dropped when there is no listener or when the activity is gone or finishing.
                if (errorListener != null && isActivityShowing()) {
                    errorListener.onError(error);
                }
            }
        });
    }

    private boolean isActivityShowing() {
        Activity activity = activityRef.get();
        return activity != null && !activity.isFinishing();
    }

    /**
     * 下载新版本安装包到缓存目录；已在下载或没有下载地址时不做任何事
     */
    public void startUpdate() {
        // Needs a finished check whose info has a download url.
        if (downloading || updateInfo == null || TextUtils.isEmpty(updateInfo.url)) {
            return;
        }
        downloading = true;
        // getExternalCacheDir returns null when shared storage is unavailable, and then the
        // internal cache directory is used.
        File dir = appContext.getExternalCacheDir();
        if (dir == null) {
            dir = appContext.getCacheDir();
        }
        // Built from the package name and the version code: for versionCode 12 it is the package
        // name followed by "_12.apk". Downloading the same version again uses the same name.
        final String fileName = appContext.getPackageName() + "_" + updateInfo.versionCode + ".apk";
        final File apkFile = new File(dir, fileName);
        // Shows the notification at 0% before any bytes arrive.
        showNotification("正在下载新版本", 0, false);
        ApiManager.getInstance().download(TAG, updateInfo.url, dir.getAbsolutePath(), fileName, null,
                new ApiCallback() {
                    // Starts at -1 so the first progress report is always posted, even at 0%.
                    private int lastPercent = -1;

                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                        // An unknown or zero total is skipped, which also avoids dividing by zero.
                        if (totalBytes <= 0) {
                            return;
                        }
                        // Computed in long arithmetic before the cast: 512 bytes of 2048 gives
                        // 51200 / 2048 = 25.
                        int percent = (int) (bytesDownloaded * 100 / totalBytes);
                        // Only whole-percent steps are posted, so the notification is not flooded.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            showNotification("正在下载新版本", percent, false);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // Clearing the flag lets startUpdate download again.
                        downloading = false;
                        Log.d(TAG, "下载完成：" + apkFile.getAbsolutePath());
                        showNotification("新版本下载完成", 100, true);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, String result) {
                        // Cleared here as well, so a failed download can be retried.
                        downloading = false;
                        Log.d(TAG, "下载失败：" + errorCode + " " + errorMsg);
                        // Replaces the progress notification, because it uses the same notifyId.
                        showNotification("新版本下载失败", 0, true);
                    }
                });
    }

    private void showNotification(String text, int percent, boolean done) {
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Notification channels are required from Android O on. Creating a channel whose id
        // already exists does not add a second one, so calling this on every update is harmless.
        // IMPORTANCE_LOW posts without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
        // The title reads updateInfo, which startUpdate has already checked. OnlyAlertOnce stops
        // each progress step from alerting again. The notification cannot be swiped away during
        // the download, and once finished it disappears when tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(done ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download)
                .setContentTitle(updateInfo.versionName)
                .setContentText(text)
                .setOnlyAlertOnce(true)
                .setOngoing(!done)
                .setAutoCancel(done);
        // A finished notification, whether successful or failed, shows no progress bar.
        if (!done) {
            builder.setProgress(100, percent, false);
        }
        // The same id on every call, so each post replaces the previous one.
        manager.notify(notifyId, builder.build());
    }

    /**
     * 检查更新的配置
     */
    public static class Builder {

        private final Activity activity;

        private String url;

        private boolean manual;

        private boolean popup;

        private int notifyId;

        private UpdateContract.Parser parser;

        private UpdateContract.OnErrorListener errorListener;

        private UpdateContract.OnUpdateListener updateListener;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * 检查更新地址（GET）
         */
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * 用户主动检查：已是最新版本时也告知
         */
        public Builder setManual(boolean manual) {
            this.manual = manual;
            return this;
        }

        /**
         * 弹出提示：已是最新版本时也告知
         */
        public Builder setPopup(boolean popup) {
            this.popup = popup;
            return this;
        }

        /**
         * 下载进度通知的ID
         */
        public Builder setNotifyId(int notifyId) {
            this.notifyId = notifyId;
            return this;
        }

        public Builder setParser(UpdateContract.Parser parser) {
            this.parser = parser;
            return this;
        }

        public Builder setOnErrorListener(UpdateContract.OnErrorListener listener) {
            this.errorListener = listener;
            return this;
        }

        public Builder setOnUpdateListener(UpdateContract.OnUpdateListener listener) {
            this.updateListener = listener;
            return this;
        }

        /**
         * 开始检查
         */
        public UpdateManager check() {
            // Each call makes a new manager and sends a new request, so calling it twice gives two
            // independent checks.
            UpdateManager manager = new UpdateManager(this);
            manager.check();
            return manager;
        }
    }
}
