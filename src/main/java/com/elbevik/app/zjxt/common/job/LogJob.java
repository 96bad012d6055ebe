/*
 * Job-queue job that uploads one recorded usage-duration entry and then removes it from the local
 * database. onRun copies the LogUser fields onto a LogUserDuration and sends it as JSON under the
 * name "Duration" through BaseApi. On a success response, it deletes the stored row in a
 * TaskExecutor background task. A failed response is only logged, so the row stays in the
 * database.
 */
package com.elbevik.app.zjxt.common.job;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.support.task.TaskExecutor;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.zjxt.common.BaseAppContext;
import com.elbevik.app.zjxt.common.CommonDatabase;
import com.elbevik.app.zjxt.common.api.BaseApi;
import com.elbevik.app.zjxt.common.model.LogUser;
import com.elbevik.app.zjxt.common.model.LogUserDuration;

/**
 * 上传用户时长日志的任务
 */
public class LogJob extends Job {
    /**
     * Priority handed to Params; the queue runs jobs with higher values first.
     */
    private static final int PRIORITY = 1000;
    private static final int MAX_RUN_COUNT = Integer.MAX_VALUE;
    private static final String TAG = "LogJob";
    private LogUser logUser;

    /**
     * 构造器，包括设置各种任务参数
     *
     * @param logUser 日志
     */
    public LogJob(LogUser logUser) {
        // requireNetwork makes the queue hold the job until a network connection is available.
        super(new Params(PRIORITY)
                .requireNetwork());
        this.logUser = logUser;
    }

    /**
     * 添加到队列后的回调
     */
    @Override
    public void onAdded() {

    }

    /**
     * 任务执行的具体方法
     */
    @Override
    public void onRun() throws Throwable {
        LogUserDuration userDuration = new LogUserDuration();
        String versionName = AppUtil.getVersionName(BaseAppContext.instance, AppUtil.getAppPackageName(BaseAppContext.instance));
        userDuration.setAPPVersion("Andorid"+versionName);
        userDuration.setEndTimeStamp(logUser.getEndTime());
        userDuration.setStartTimeStamp(logUser.getStartTime());
        userDuration.setModelPath(logUser.getModulePath());
        userDuration.setUserId(logUser.getUserId());
        String durationJsonObj = JSON.toJSONString(userDuration);
        BaseApi baseApi = new BaseApi();
        // The log's id is passed as a string in the first argument, and the response is read as a
        // plain String.
        baseApi.sendRequest("" + logUser.getId(), "Duration", durationJsonObj, new TypeToken<String>() {
        }, new ApiResponseCallback<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "传输时长日志成功");
                // Moves the delete into a TaskExecutor background task instead of running it on
                // the callback's thread.
                TaskExecutor mES = new TaskExecutor();
                mES.execute(new TaskExecutor.Task<Boolean>() {
                    @Override
                    protected Boolean doInBackground2() {
                        try {
                            // Deletes by the same LogUser object that UserDurationLogger inserted.
                            CommonDatabase.getInstance(BaseAppContext.instance).getLogUserDao().delete(logUser);
                            Log.d(TAG, "删除库中日志成功");
                            return true;
                        } catch (Exception e) {
                            Log.d(TAG, "删除库中日志失败" + e.getMessage());
                            return false;
                        }
                    }
                });
            }

            @Override
            public void onError(int statusCode, String errorMessage, String errorBody) {
                // Only logged; the row stays stored.
                Log.d(TAG, "传输时长日志失败");
            }
        });
    }


    /**
     * 任务取消后的回调
     */
    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {

    }

    /**
     * 任务执行抛出异常的时候判断是否重试任务的回调
     */
    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        return null;
    }
}
