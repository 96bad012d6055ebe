/*
 * Records how long a user spends in a module. startRecording opens an in-memory LogUser entry.
 * stopRecording stamps its end time, saves it through LogUserDao and queues a LogJob to upload it.
 * Both methods are synchronized on the singleton, and the save-and-queue step runs on one
 * background thread, so writes happen in call order.
 */
package com.elbevik.app.zjxt.common.job;

import com.elbevik.app.library.support.util.IdGenerator;
import com.elbevik.app.zjxt.common.BaseAppContext;
import com.elbevik.app.zjxt.common.CommonDatabase;
import com.elbevik.app.zjxt.common.enums.LogCategory;
import com.elbevik.app.zjxt.common.dao.LogUserDao;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.model.LogUser;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserDurationLogger {
    private LogUserDao logDao;
    /**
     * Entry opened by the most recent startRecording call; stopRecording reads it but doesn't
     * clear it.
     */
    private LogUser currentLog;

    private static UserDurationLogger instance;

    private ExecutorService executor;

    private UserDurationLogger() {
        // A single thread, so inserts and job submissions run one at a time in the order
        // stopRecording was called.
        this.executor = Executors.newSingleThreadExecutor();
        logDao = CommonDatabase.getInstance(BaseAppContext.instance).getLogUserDao();
    }

    public static UserDurationLogger getInstance() {
        if (null == instance) {
            synchronized (UserDurationLogger.class) {
                if (null == instance) {
                    instance = new UserDurationLogger();
                }
            }
        }
        return instance;
    }

    public synchronized void startRecording(String modulePath) {
        currentLog = new LogUser();
        // The id comes from IdGenerator and is also sent as the first argument of LogJob's
        // request.
        long createId = IdGenerator.getInstance().nextId();
        currentLog.setId(createId);
        currentLog.setUserId(AccountStore.getUserId(BaseAppContext.instance));
        currentLog.setModulePath(modulePath);
        currentLog.setStartTime(System.currentTimeMillis());
        // Marks the entry with state 0 and the USER_LOG_DURATION category value.
        currentLog.setUserLogState(0);
        currentLog.setLogType(LogCategory.USER_LOG_DURATION.getValue());
    }

    public synchronized void stopRecording() {
        // Captures the entry and the end time now, so a later startRecording that replaces
        // currentLog doesn't change what the background task saves.
        final LogUser log = currentLog;
        final long endTime = System.currentTimeMillis();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    log.setEndTime(endTime);
                    logDao.insert(log);
                    // Queued only after the insert, so the row exists before LogJob deletes it;
                    // any exception, including JobManagerHolder not being initialised, is caught
                    // and printed.
                    JobManagerHolder.getInstance().addJobInBackground(new LogJob(log));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
