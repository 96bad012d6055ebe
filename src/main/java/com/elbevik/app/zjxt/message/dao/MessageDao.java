/*
 * Declares the Room operations on cached messages: a bulk insert that replaces conflicting rows,
 * and a select or delete of the rows that match both a user code and a fragment position.
 */
package com.elbevik.app.zjxt.message.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.zjxt.message.model.Message;

import java.util.List;

@Dao
public interface MessageDao {
    //批量插入 策略为已存在则替换
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMessages(List<Message> messages);

    @Query("SELECT * FROM klxt_student_message WHERE userCode = :userCode AND fragment_position = :fragmentPosition")
    List<Message> getMessages(final String userCode, int fragmentPosition);

    /**
     * Clears one user's rows for one position only; rows at the user's other positions stay.
     */
    @Query("DELETE FROM klxt_student_message WHERE userCode = :userCode AND fragment_position = :fragmentPosition")
    void deleteMessages(final String userCode, int fragmentPosition);
}
