/*
 * Declares the Room operations on stored replies: a bulk insert that replaces conflicting rows,
 * and a select or delete of every reply whose user_code equals the given code.
 */
package com.elbevik.app.zjxt.message.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.zjxt.message.model.MessageReply;

import java.util.List;

@Dao
public interface MessageReplyDao {
    //批量插入 策略为已存在则替换
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertReplies(List<MessageReply> messageReplies);

    @Query("SELECT * FROM message_reply WHERE user_code = :userCode")
    List<MessageReply> getReplies(final String userCode);

    @Query("DELETE FROM message_reply WHERE user_code = :userCode")
    void deleteRepliesByUser(final String userCode);
}
