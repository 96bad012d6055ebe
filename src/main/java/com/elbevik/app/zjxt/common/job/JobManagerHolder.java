/*
 * Holds one process-wide JobManager from the job-queue library. init must run before getInstance,
 * which otherwise throws NullPointerException. buildConfig sets up a logger whose debug switch
 * follows CommonConstants.isDebugMode but which discards every message, and sizes the consumer
 * pool.
 */
package com.elbevik.app.zjxt.common.job;

import android.app.Application;
import android.content.Context;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.log.CustomLogger;
import com.elbevik.app.zjxt.common.CommonConstants;

public class JobManagerHolder {

    private static JobManager instance;

    public static JobManager getInstance() {
        if (instance == null) {
            // Thrown when init hasn't run yet, so callers must not reach this before
            // initialisation.
            throw new NullPointerException("请先初始化");
        }
        return instance;
    }

    public static void init(Application app) {
        if (instance == null) {
            synchronized (JobManager.class) {
                instance = new JobManager(buildConfig(app));
            }
        }
    }

    /**
     * With loadFactor 3, the queue adds a consumer for every 3 waiting jobs, keeping between 1 and
     * 3 consumers; idle consumers above the minimum stop after 120 seconds.
     */
    public static Configuration buildConfig(Context context) {
        // 构建任务队列配置
        return new Configuration.Builder(context)
                .customLogger(new CustomLogger() {
                    @Override
                    public boolean isDebugEnabled() {
                        // Only reports the debug flag; the logging methods below drop their text
                        // either way.
                        return CommonConstants.isDebugMode();
                    }

                    @Override
                    public void d(String text, Object... args) {

                    }

                    @Override
                    public void e(String text, Object... args) {

                    }

                    @Override
                    public void v(String text, Object... args) {

                    }

                    @Override
                    public void e(Throwable t, String text, Object... args) {

                    }
                })
                .minConsumerCount(1)
                .maxConsumerCount(3)
                .loadFactor(3)
                .consumerKeepAlive(2 * 60)
                .build();
    }
}
