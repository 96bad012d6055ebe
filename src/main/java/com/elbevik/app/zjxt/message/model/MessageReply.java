/*
 * Room entity and Serializable model for one row of table message_reply, holding a user id, name
 * and avatar, two text fields, topic and blog identifiers and an order time, each with a plain
 * getter and setter. getDate builds from OrderTime the same short Chinese date label that Message
 * builds from CreateDate. ReplyMessageAdapter reads these values to draw each row and to decide
 * where date headers go.
 */
package com.elbevik.app.zjxt.message.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.elbevik.app.library.support.util.DateUtils;

import java.io.Serializable;
import java.util.Date;

@Entity(tableName = "message_reply")
public class MessageReply implements Serializable {

    /**
     * autoGenerate makes Room assign this key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "db_id")
    @NonNull
    private Long dbId;
    /**
     * Column names are fixed by ColumnInfo, so renaming these Java fields leaves the stored schema
     * unchanged.
     */
    @ColumnInfo(name = "user_id")
    private String UserId;
    /**
     * Ignore keeps this field out of the table, so it is lost on a database round trip. It is not
     * transient, though, and still travels through Java serialization.
     */
    @Ignore
    private String content;
    @ColumnInfo(name = "user_name")
    private String UserName;
    @ColumnInfo(name = "user_avatar")
    private String UserAvatar;
    @ColumnInfo(name = "recomment_id")
    private String RecommentId;
    @ColumnInfo(name = "recontent")
    private String ReContent;
    @ColumnInfo(name = "mycontent")
    private String MyContent;
    @ColumnInfo(name = "topic_id")
    private String TopicId;
    @ColumnInfo(name = "topic_title")
    private String TopicTitle;
    @ColumnInfo(name = "blog_id")
    private String BlogId;
    @ColumnInfo(name = "blogu_id")
    private String Bloguid;
    @ColumnInfo(name = "blog_time")
    private String Blogtime;
    /**
     * Drives both getDate and the adapter's date headers. It must start with a four-digit year and
     * hold a space before the time, as in yyyy-MM-dd HH:mm:ss.
     */
    @ColumnInfo(name = "order_time")
    private String OrderTime;
    @ColumnInfo(name = "user_code")
    private String userCode;

    @NonNull
    public Long getDbId() {
        return dbId;
    }

    public void setDbId(@NonNull Long dbId) {
        this.dbId = dbId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserAvatar() {
        return UserAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        UserAvatar = userAvatar;
    }

    public String getRecommentId() {
        return RecommentId;
    }

    public void setRecommentId(String recommentId) {
        RecommentId = recommentId;
    }

    public String getReContent() {
        return ReContent;
    }

    public void setReContent(String reContent) {
        ReContent = reContent;
    }

    public String getMyContent() {
        return MyContent;
    }

    public void setMyContent(String myContent) {
        MyContent = myContent;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String topicId) {
        TopicId = topicId;
    }

    public String getTopicTitle() {
        return TopicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        TopicTitle = topicTitle;
    }

    public String getBlogId() {
        return BlogId;
    }

    public void setBlogId(String blogId) {
        BlogId = blogId;
    }

    public String getBloguid() {
        return Bloguid;
    }

    public void setBloguid(String bloguid) {
        Bloguid = bloguid;
    }

    public String getBlogtime() {
        return Blogtime;
    }

    public void setBlogtime(String blogtime) {
        Blogtime = blogtime;
    }

    public String getOrderTime() {
        return OrderTime;
    }

    public void setOrderTime(String orderTime) {
        OrderTime = orderTime;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Uses the same four-step choice as Message.getDate, but on OrderTime: today, then daysBetween
     * with null returning 0, then same year, then full date. The first match wins, and the first
     * two put 今天 or 昨天 before month and day.
     */
    public String getDate() {
        String date2 = "";
        String date = getOrderTime();
        // Parsed once here, while the raw string still feeds isToday and the year test, so both
        // forms come from the same value.
        Date date1 = DateUtils.parseDate(date, "yyyy-MM-dd HH:mm:ss");
        // 今天
        if (DateUtils.isToday(date)) {
            date2 = "今天 ";
            date2 += DateUtils.formatDate(date1, "MM月dd日");
        }
        // 昨天
        else if (DateUtils.daysBetween(date1, (Date) null) == 0) {
            date2 = "昨天 ";
            date2 += DateUtils.formatDate(date1, "MM月dd日");
        }
        // 本年
        else if (Integer.parseInt(date.substring(0, 4)) == DateUtils.getCurrentYear()) {
            date2 = DateUtils.formatDate(date1, "MM月dd日");
        }
        // 其他
        else {
            date2 = DateUtils.formatDate(date1, "yyyy年MM月dd日");
        }

        return date2;
    }
}
