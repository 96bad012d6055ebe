/*
 * Room database for account data with a single HjyItem table, opened lazily as one process-wide
 * instance whose file path comes from CommonConstants.
 */
package com.elbevik.app.zjxt.account;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.elbevik.app.zjxt.account.login.dao.HjyDao;
import com.elbevik.app.zjxt.account.login.model.HjyItem;
import com.elbevik.app.zjxt.common.CommonConstants;

/**
 * 账户数据库
 *
 */
@Database(entities = {
        HjyItem.class
}, version = 20190719, exportSchema = false)
public abstract class AccountDatabase extends RoomDatabase {


    private static AccountDatabase instance;

    public static AccountDatabase getDatabase(Context context) {
        // The unlocked check skips the lock once the database exists; the second check inside the
        // lock stops two threads from each building a database.
        if(instance == null){
            synchronized(AccountDatabase.class){
                if(instance == null){
                    String path = CommonConstants.getCommonDbPath(context,"zjxt_accountdb.db");
                    // Passing the application context keeps the singleton from holding onto the
                    // caller's context.
                    instance = (AccountDatabase) Room.databaseBuilder(context.getApplicationContext(),AccountDatabase.class,path).build();
                }
            }
        }
        return instance;
    }




    public abstract HjyDao getHjyInfoDao();


}
