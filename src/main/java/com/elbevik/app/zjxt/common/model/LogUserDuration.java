/*
 * Carries one timed span for a user for fastjson to write as JSON: a user id, a ModelPath string,
 * start and end timestamps and an app version. Each JSONField annotation fixes its key to the
 * field's exact spelling, so the JSON keys stay the same even if a Java field is renamed. The
 * accessors store and return values without checks.
 */
package com.elbevik.app.zjxt.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 用户操作时间段统计
 */
public class LogUserDuration implements Serializable {
    @JSONField(name = "UserId")
    private String UserId;
    @JSONField(name = "ModelPath")
    private String ModelPath;
    /**
     * Boxed Long, so an unset timestamp stays null rather than 0. Nothing here checks that the end
     * timestamp comes after the start.
     */
    @JSONField(name = "StartTimeStamp")
    private Long StartTimeStamp;
    @JSONField(name = "EndTimeStamp")
    private Long EndTimeStamp;
    @JSONField(name = "APPVersion")
    private String APPVersion;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getModelPath() {
        return ModelPath;
    }

    public void setModelPath(String modelPath) {
        ModelPath = modelPath;
    }

    public Long getStartTimeStamp() {
        return StartTimeStamp;
    }

    public void setStartTimeStamp(Long startTimeStamp) {
        StartTimeStamp = startTimeStamp;
    }

    public Long getEndTimeStamp() {
        return EndTimeStamp;
    }

    public void setEndTimeStamp(Long endTimeStamp) {
        EndTimeStamp = endTimeStamp;
    }

    public String getAPPVersion() {
        return APPVersion;
    }

    public void setAPPVersion(String APPVersion) {
        this.APPVersion = APPVersion;
    }

}
