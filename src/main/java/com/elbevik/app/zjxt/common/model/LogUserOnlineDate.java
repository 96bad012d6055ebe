/*
 * Pairs a user id with one timestamp for fastjson, with keys fixed by JSONField; the boxed Long
 * lets the timestamp stay null when unset.
 */
package com.elbevik.app.zjxt.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 用户每天访问记录
 */
public class LogUserOnlineDate implements Serializable {
    @JSONField(name = "UserId")
    private String UserId;
    @JSONField(name = "TimeStamp")
    private Long TimeStamp;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public Long getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        TimeStamp = timeStamp;
    }
}
