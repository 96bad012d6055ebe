/*
 * Room entity and Serializable model for one row of table klxt_student_message, keyed by
 * MessageId, with a getter and setter for each column. The adapters read it through three helpers:
 * getDate builds a short Chinese date label from CreateDate, hasImage decides whether the picture
 * is shown, and isActive tests Category.
 */
package com.elbevik.app.zjxt.message.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elbevik.app.library.support.util.DateUtils;

import java.io.Serializable;
import java.util.Date;

@Entity(tableName = "klxt_student_message")
public class Message implements Serializable {

    /**
     * Room needs a non-null key, so MessageId must be set before the row is inserted.
     */
    @PrimaryKey
    @NonNull
    private String MessageId;
    /**
     * Fields without ColumnInfo get a column named exactly like the field, capitals included, so
     * renaming one of them also renames its column.
     */
    private String Publisher;
    private String Subscriber;
    private String userCode;
    private int ReadState;
    private int MessageType;
    private int Category;
    private int ClickType;
    private int WhereFrom;
    private String Title;
    private String Url;
    private String Content;
    private String Context;
    /**
     * Kept as text. getDate and the adapters' same-day check expect a four-digit year first and a
     * space between date and time, as in yyyy-MM-dd HH:mm:ss.
     */
    private String CreateDate;
    private String ImgUrl;
    @ColumnInfo(name = "fragment_position")
    private int fragmentPosition;

    public String getMessageId() {
        return MessageId;
    }

    public void setMessageId(String messageId) {
        MessageId = messageId;
    }

    public String getPublisher() {
        return Publisher;
    }

    public void setPublisher(String publisher) {
        Publisher = publisher;
    }

    public String getSubscriber() {
        return Subscriber;
    }

    public void setSubscriber(String subscriber) {
        Subscriber = subscriber;
    }

    public int getReadState() {
        return ReadState;
    }

    public void setReadState(int readState) {
        ReadState = readState;
    }

    public int getMessageType() {
        return MessageType;
    }

    public void setMessageType(int messageType) {
        MessageType = messageType;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        Category = category;
    }

    public int getClickType() {
        return ClickType;
    }

    public void setClickType(int clickType) {
        ClickType = clickType;
    }

    public int getWhereFrom() {
        return WhereFrom;
    }

    public void setWhereFrom(int whereFrom) {
        WhereFrom = whereFrom;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getContext() {
        return Context;
    }

    public void setContext(String context) {
        Context = context;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public int getFragmentPosition() {
        return fragmentPosition;
    }

    public void setFragmentPosition(int fragmentPosition) {
        this.fragmentPosition = fragmentPosition;
    }

    /**
     * Four labels are tried in order and the first match wins: today, then daysBetween returning
     * 0, then same year, then a full date. The first two put 今天 or 昨天 before month and day. A
     * current-year time that fails both gives only MM月dd日.
     */
    public String getDate() {
        String date2 = "";
        String date = getCreateDate();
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

    /**
     * Any other value, including the default 0 of an unset field, counts as inactive.
     */
    public boolean isActive() {
        return getCategory() == 1;
    }

    /**
     * Null and empty URLs both count as no image, so the adapters hide the picture in either case.
     */
    public boolean hasImage() {
        return !TextUtils.isEmpty(getImgUrl());
    }
}
