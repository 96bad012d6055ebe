package com.elbevik.app.zjxt.common.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.zjxt.common.model.LogUser;

import java.util.List;

/**
 * Room DAO for user logs waiting to be uploaded.
 */
@Dao
public interface LogUserDao {
    /**
     * 返回新行的ID；ID 为 0 时由数据库生成
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(LogUser log);

    /**
     * 按ID删除
     */
    @Delete
    void delete(LogUser log);

    /**
     * 某一状态、某一类别的日志，按存入顺序
     */
    @Query("SELECT * FROM klxt_student_user_log WHERE user_log_state = :state AND user_log_type = :type")
    List<LogUser> findLogs(int state, int type);
}
