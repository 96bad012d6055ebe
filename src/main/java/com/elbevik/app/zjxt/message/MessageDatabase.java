/*
 * Holds one process-wide Room database that stores the Message and MessageReply tables. Callers
 * get their DAOs from the single instance returned by getInstance, and the file name is resolved
 * through CommonConstants.
 */
package com.elbevik.app.zjxt.message;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.elbevik.app.zjxt.common.CommonConstants;
import com.elbevik.app.zjxt.message.dao.MessageDao;
import com.elbevik.app.zjxt.message.dao.MessageReplyDao;
import com.elbevik.app.zjxt.message.model.Message;
import com.elbevik.app.zjxt.message.model.MessageReply;

/**
 * Room checks the stored schema against this version number. exportSchema = false means no schema
 * file is written.
 */
@Database(entities = {Message.class, MessageReply.class}, version = 20190719, exportSchema = false)
public abstract class MessageDatabase extends RoomDatabase {

    // Set only inside the synchronized block in getInstance, and never reset after that.
    private static MessageDatabase sInstance;

    public abstract MessageDao messageDao();

    public abstract MessageReplyDao messageReplyDao();

    // Double-checked creation: the first call builds the instance, and later calls return it
    // without locking. The application context is used, so the instance holds no Activity. The
    // path is resolved only on the first call, so a different context later has no effect.
    public static MessageDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MessageDatabase.class) {
                if (sInstance == null) {
                    String path = CommonConstants.getCommonDbPath(context, "zjxt_messagedb.db");
                    sInstance = Room.databaseBuilder(context.getApplicationContext(),
                            MessageDatabase.class,
                            path).build();
                }
            }
        }
        return sInstance;
    }

}
