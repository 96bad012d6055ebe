/*
 * Unbound Android Service that turns each start intent into a task on a cached thread pool, chosen
 * by mapping the intent action to a BroadcastAction. ActionRunnable takes the extras bundle, with
 * the action copied into it, and dispatches it to one handler: temp-file cleanup, push token
 * binding or receipts, badge polling, or uploading stored location and online-time logs. The
 * upload handlers read pending LogUser rows from CommonDatabase, send each one through BaseApi,
 * and delete a row on a background TaskExecutor only after its upload succeeds. The pool and both
 * presenters are created in onCreate, so onStartCommand and every handler rely on it having run;
 * onDestroy shuts the pool down.
 */
package com.elbevik.app.zjxt.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.support.task.TaskExecutor;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.CommonConstants;
import com.elbevik.app.zjxt.common.CommonDatabase;
import com.elbevik.app.zjxt.common.api.BaseApi;
import com.elbevik.app.zjxt.common.enums.BroadcastAction;
import com.elbevik.app.zjxt.common.enums.LogCategory;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;
import com.elbevik.app.zjxt.common.model.LogUser;
import com.elbevik.app.zjxt.common.model.LogUserLocation;
import com.elbevik.app.zjxt.common.model.LogUserOnlineDate;
import com.elbevik.app.zjxt.common.presenter.BadgePresenter;
import com.elbevik.app.zjxt.common.presenter.PushPresenter;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CoreDataService extends Service {

    /**
     * Takes the runtime class's simple name, so it must be an instance field; getClass needs an
     * instance.
     */
    final String TAG = getClass().getSimpleName();

    /**
     * A cached pool adds threads as needed, so several actions can run at the same time and
     * handlers must not rely on any order between them.
     */
    private ExecutorService executor;
    /**
     * Both presenters are built once per service instance and shared by every pool task, so their
     * methods are called from worker threads.
     */
    private PushPresenter pushManager;
    private BadgePresenter reminderManager;

    /**
     * 不支持绑定，返回null
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 如果service还没有运行，则android系统先调用onCreate()接着调用onStart();如果service已经运行，则只调用onStart(),
     * 所以一个service的onStart方法可能会重复调用多次。
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs once per service instance, so tasks from all later start commands share
        // this one pool.
        executor = Executors.newCachedThreadPool();
        pushManager = new PushPresenter(this);
        reminderManager = new BadgePresenter(this);
    }

    /**
     * 每次通过startService方法启动Service都会被回调
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is dropped when it is null, which can happen when the system restarts a
        // sticky service, or when the pool is missing or already shut down.
        if (intent != null && executor != null && !executor.isShutdown()) {
            Bundle extras = intent.getExtras();
            // getExtras returns null for an intent with no extras, so a new empty Bundle is used
            // and the action can still be stored.
            if (extras == null) {
                extras = new Bundle();
            }
            // Only the Bundle reaches ActionRunnable, so the action travels inside it under
            // action, replacing any extra with that key.
            extras.putString("action", intent.getAction());
            // submit returns at once and the work runs on a pool thread; an exception thrown by
            // run is kept in the discarded Future rather than reaching this thread.
            executor.submit(new ActionRunnable(extras));
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 在销毁时关闭线程池
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets queued and running tasks finish but refuses new ones; the isShutdown check
        // in onStartCommand depends on this.
        executor.shutdown();
    }

    /**
     * 多线程执行任务单元
     */
    final class ActionRunnable implements Runnable {

        /**
         * Each runnable owns its own Bundle, built per start command, so tasks never share extras.
         */
        private Bundle extras;

        public ActionRunnable(Bundle extras) {
            this.extras = extras;
        }

        @Override
        public void run() {
            String action = extras.getString("action");
            BroadcastAction broadcastAction = null;
            // A blank or missing action leaves broadcastAction null, and so does a string that
            // getEnum cannot map, if it returns null for it; both cases reach the exception below.
            if (!StringUtils.isBlank(action)) {
                broadcastAction = BroadcastAction.getEnum(action);
            }
            if (broadcastAction == null) {
                // Thrown on the pool thread, so it ends only this task, not the service.
                throw new IllegalArgumentException("请在"
                        + BroadcastAction.class.getSimpleName() + "中定义要执行的动作类别");
            }
            if (CommonConstants.isDebugMode()) {
                Log.d(TAG, "@@execute action--->" + action);
            }
            // Each case passes the whole bundle to its handler; any other BroadcastAction value
            // falls to default and does nothing.
            switch (broadcastAction) {
                case ACTION_BASICDATA:
                    handleBasicData(extras);
                    break;
                case ACTION_PUSH:
                    handlePush(extras);
                    break;
                case ACTION_POLLING:
                    handlePolling(extras);
                    break;
                case ACTION_USER_LOG_LOCATION:
                    uploadUserLogLocation(extras);
                    break;
                case ACTION_USER_LOG_ONLINE_DATE:
                    uploadUserOnlineDate(extras);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理公共数据操作
     */
    private void handleBasicData(Bundle extras) {
        try {
            // getInt returns 0 when extra.id is absent, and 0 matches no case, so nothing happens.
            int actionId = extras.getInt("extra.id");
            boolean isLogged = AccountStore.isLoggedIn(this);
            switch (actionId) {
                case 1024:
                    // The cast needs the extra to have been stored as a HashSet; any other type
                    // throws ClassCastException, which the catch below logs. A missing extra gives
                    // null.
                    HashSet<String> paths = (HashSet<String>) extras.getSerializable(
                            "extra.service.param.tempfile");
                    // Defaults to false when the flag extra is absent.
                    boolean isAllDelete = extras.getBoolean("extra.service.param.flag", false);
                    MediaFileHelper.deleteTempFiles(this, paths, isAllDelete);
                    break;
            }
        } catch (Exception e) {
            // Every failure in this handler is logged here and never propagates to the runnable.
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 上传定位日志
     */
    private void uploadUserLogLocation(Bundle extras) {
        try {
            // Only rows in the location category are fetched, so online-time rows are left for
            // uploadUserOnlineDate.
            List<LogUser> logs = CommonDatabase.getInstance(this).getLogUserDao().findLogs(0, LogCategory.USER_LOG_LOCATION.getValue());
            Log.d("UserLog", "服务中处理定位日志开始："+logs.toString());
            // One request per row; log is final so the callback can capture it, and a failed row
            // stays stored while the others may be deleted.
            for (final LogUser log : logs) {
                LogUserLocation logUserLocation = new LogUserLocation();
                logUserLocation.setUserId(log.getUserId());
                logUserLocation.setAddTimeStamp(log.getDate());
                logUserLocation.setLatitude(log.getLatitude());
                logUserLocation.setLongitude(log.getLongitude());
                // The version is Andorid followed by the version name, so a version name of 2.3.1
                // gives Andorid2.3.1.
                logUserLocation.setAPPVersion("Andorid"+ AppUtil.getVersionName(this, AppUtil.getAppPackageName(this)));
                // The row id, as a string, is passed with the request name LocationRecord and the
                // JSON body built above.
                new BaseApi().sendRequest(String.valueOf(log.getId()), "LocationRecord",
                        JSON.toJSONString(logUserLocation), new TypeToken<String>() {},
                        new ApiResponseCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                handleSuccess(data);
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onError(int errorCode, String msg, String data) {
                                // The row is not deleted on error, so a later run of this action
                                // fetches and sends it again.
                                Log.d("UserLog", "服务中上传定位日志失败");
                            }

                            public void handleSuccess(String data) {
                                // 上传成功后在后台从数据库删除该条日志
                                Log.d("UserLog", "服务中上传定位日志成功");
                                // The delete runs through TaskExecutor, off the callback thread,
                                // so database work does not block it.
                                new TaskExecutor().execute(new TaskExecutor.Task() {
                                    @Override
                                    protected Boolean doInBackground2() {
                                        return deleteLogs();
                                    }
                                });
                            }

                            protected Boolean deleteLogs() {
                                boolean isSuccess;
                                try {
                                    // Deletes exactly the row whose upload succeeded, as captured
                                    // from the loop variable.
                                    CommonDatabase.getInstance(CoreDataService.this).getLogUserDao().delete(log);

                                    Log.d("UserLog", "服务中删除数据库定位日志成功");
                                    isSuccess = true;
                                } catch (Exception e) {
                                    Log.d("UserLog", "服务中删除数据库定位日志失败" + e.getMessage());
                                    isSuccess = false;
                                }
                                // The result goes back to TaskExecutor; a failed delete leaves the
                                // row to be uploaded again later.
                                return isSuccess;
                            }
                        });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 上传用户在线时间日志
     */
    private void uploadUserOnlineDate(Bundle extras) {
        try {
            // Only rows in the online-time category are fetched, so location rows stay untouched
            // here.
            List<LogUser> logUsers = CommonDatabase.getInstance(this).getLogUserDao().findLogs(0, LogCategory.USER_LOG_ONLINE_DATE.getValue());
            Log.d("UserLog", "服务中处理用户在线时间日志开始："+logUsers.toString());
            for (final LogUser log : logUsers) {
                LogUserOnlineDate logUserOnlineDates = new LogUserOnlineDate();
                logUserOnlineDates.setUserId(log.getUserId());
                // The row's date becomes TimeStamp here, while location logs send it as
                // AddTimeStamp.
                logUserOnlineDates.setTimeStamp(log.getDate());
                // Sent under the request name HeartBeat, with the row id as a string and the JSON
                // body.
                new BaseApi().sendRequest(String.valueOf(log.getId()), "HeartBeat",
                        JSON.toJSONString(logUserOnlineDates), new TypeToken<String>() {},
                        new ApiResponseCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                handleSuccess(data);
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onError(int errorCode, String msg, String data) {
                                // As with location logs, the row survives an error and is retried
                                // on the next run.
                                Log.d("UserLog", "服务中上传用户在线时间日志失败");
                            }

                            public void handleSuccess(String data) {
                                // 上传成功后在后台从数据库删除该条日志
                                Log.d("UserLog", "服务中上传用户在线时间日志成功");
                                new TaskExecutor().execute(new TaskExecutor.Task() {
                                    @Override
                                    protected Boolean doInBackground2() {
                                        return deleteLogs();
                                    }
                                });
                            }

                            protected Boolean deleteLogs() {
                                boolean isSuccess;
                                try {
                                    // Removes only the uploaded row, captured from the loop, once
                                    // its request has succeeded.
                                    CommonDatabase.getInstance(CoreDataService.this).getLogUserDao().delete(log);
                                    Log.d("UserLog", "服务中删除用户在线时间日志库中日志成功");
                                    isSuccess = true;
                                } catch (Exception e) {
                                    Log.d(TAG, "服务中删除用户在线时间日志数据库日志失败" + e.getMessage());
                                    isSuccess = false;
                                }
                                return isSuccess;
                            }
                        });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 处理消息推送操作
     */
    private void handlePush(Bundle extras) {
        try {
            // extra.id selects the push sub-action; when it is absent getInt gives 0 and nothing
            // runs.
            int actionId = extras.getInt("extra.id");
            switch (actionId) {
                case 1020:
                    Log.d(TAG, "[JPushMessageReceiver] 绑定Token.....");
                    String pushToken = extras.getString("token");
                    // A blank or missing token skips binding entirely.
                    if (!StringUtils.isBlank(pushToken)) {
                        pushManager.bindToken(pushToken);
                    }
                    break;
                case 1021:
                    Log.d(TAG, "[JPushMessageReceiver] 推送回执.....");
                    String pushTime = extras.getString("pushTime");
                    String msgId = extras.getString("msgId");
                    // A receipt goes out only when both pushTime and msgId are present and
                    // non-blank.
                    if (!StringUtils.isBlank(pushTime) && !StringUtils.isBlank(msgId)) {
                        pushManager.pushMessage(msgId, pushTime);
                    }
                    break;
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 处理轮询操作
     */
    private void handlePolling(Bundle extras) {
        try {
            // Polling works only while the app process is running and a user is logged in;
            // otherwise the action is ignored without any log.
            if (AppUtil.isAppRunning(this, getPackageName())) {
                if (AccountStore.isLoggedIn(this)) {
                    int actionId = extras.getInt("extra.id");
                    switch (actionId) {
                        case 1022:
                            break;
                        case 1023:
                            // remind may be null when the extra is absent; it is passed to
                            // loadBadges unchanged.
                            String remind = extras.getString("extra.service.param.remind");
                            reminderManager.loadBadges(remind);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }
}
