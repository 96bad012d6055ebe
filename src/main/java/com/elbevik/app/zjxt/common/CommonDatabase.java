/*
 * Room database holding badge counts and user log rows, kept as one shared instance that is
 * created lazily with double-checked locking. The file lives at CommonConstants.getCommonDbPath,
 * so it may be on external storage. clearInstance drops the cached reference, so the next
 * getInstance builds a new one.
 */
package com.elbevik.app.zjxt.common;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.elbevik.app.zjxt.common.dao.BadgeNumberDao;
import com.elbevik.app.zjxt.common.dao.LogUserDao;
import com.elbevik.app.zjxt.common.model.BadgeNumber;
import com.elbevik.app.zjxt.common.model.LogUser;

@Database(entities = {
        BadgeNumber.class,
        LogUser.class
},
        version = BuildInfo.dbVersion, exportSchema = false)
public abstract class CommonDatabase extends RoomDatabase {

    public abstract BadgeNumberDao getBadgeNumberDao();

    public abstract LogUserDao getLogUserDao();

    //<editor-fold desc="Instance">
    private static CommonDatabase instance;

    public static CommonDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (CommonDatabase.class) {
                if (instance == null) {
                    String dbPath = CommonConstants.getCommonDbPath(context, CommonConstants.commonDbFileName);
                    // The application context is passed, so the database keeps no reference to an
                    // Activity that may have been passed in as context.
                    instance = Room
                            .databaseBuilder(context.getApplicationContext(), CommonDatabase.class, dbPath)
                            .build();
                }
            }
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }
    //</editor-fold>

}
