package com.elbevik.app.zjxt.account;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.e_2;
import android.arch.persistence.room.f;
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
public abstract class AccountDatabase extends f {


    // Lazily created single database shared across the process.
    private static AccountDatabase instance;

    // Double-checked locking: the first null test skips the lock once the instance exists, and the
    // second stops two threads from both building it.
    public static AccountDatabase getDatabase(Context context) {
        if(instance == null){
            synchronized(AccountDatabase.class){
                if(instance == null){
                    String path = CommonConstants.getCommonDbPath(context,"zjxt_accountdb.db");
                    // The application context is passed so the shared instance does not hold on to
                    // an activity.
                    instance = (AccountDatabase) e_2.a(context.getApplicationContext(),AccountDatabase.class,path).c();
                }
            }
        }
        return instance;
    }




    // Access to the klxt_hjy table.
    public abstract HjyDao getHjyInfoDao();


}
