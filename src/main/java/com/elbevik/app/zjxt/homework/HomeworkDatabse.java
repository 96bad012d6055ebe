/*
 * Room database holding the one entity table for HomeWorkListInfo, stored at a path from
 * CommonConstants.getCommonDbPath. Callers take the process-wide instance from getInstance and
 * read or write rows through getHomeworkDao.
 */
package com.elbevik.app.zjxt.homework;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.elbevik.app.zjxt.common.CommonConstants;
import com.elbevik.app.zjxt.homework.dao.HomeWorkListDao;
import com.elbevik.app.zjxt.homework.model.HomeWorkListInfo;

/**
 * Changing the entity's columns needs a new version, or Room's stored schema hash check fails on
 * open.
 */
@Database(entities = {HomeWorkListInfo.class},version = 20190719, exportSchema = false)
public abstract class HomeworkDatabse extends RoomDatabase {

    private static HomeworkDatabse instance;

    public static HomeworkDatabse getInstance(Context context) {
        if (instance == null) {
            synchronized (HomeworkDatabse.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // building two databases.
                if (instance == null) {
                    String dbpath = CommonConstants.getCommonDbPath(context, "zjxt_homeworkdb.db");
                    // Uses the application context, so the database does not hold on to the
                    // caller's context.
                    instance = Room.databaseBuilder(context.getApplicationContext(), HomeworkDatabse.class, dbpath).build();
                }
            }
        }
        return instance;
    }
    // Room supplies the implementation of this DAO accessor.
    public abstract HomeWorkListDao getHomeworkDao();


}
