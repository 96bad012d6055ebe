/*
 * Runs one SQL statement on a SupportSQLiteDatabase. It does nothing for a null database, and
 * prints any exception the statement raises instead of throwing it.
 */
package com.elbevik.app.zjxt.common;

import android.arch.persistence.db.SupportSQLiteDatabase;

public class SqlExecutor {

    /**
     * 安全执行sql语句
     *
     * @param db  db
     * @param sql sql
     */
    private static void execSafely(SupportSQLiteDatabase db, String sql) {
        if (db == null) {
            return;
        }
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
