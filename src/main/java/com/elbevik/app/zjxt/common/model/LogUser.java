package com.elbevik.app.zjxt.common.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

/**
 * 用户日志（时长、定位、在线时间），先存本地表，上传成功后删除。
 * Serializable because LogJob, which holds one, may be persisted by the job queue. Only the id is
 * a primitive; every other column may be NULL, so the rest are boxed.
 */
@Entity(tableName = "klxt_student_user_log")
public class LogUser implements Serializable {

    /**
     * 0 lets the database give the next id on insert; UserDurationLogger sets its own.
     */
    @ColumnInfo(name = "user_log_id")
    @PrimaryKey(autoGenerate = true)
    private long id;

    @ColumnInfo(name = "user_id")
    private String userId;

    /**
     * 0 = 未上传
     */
    @ColumnInfo(name = "user_log_state")
    private Integer userLogState;

    @ColumnInfo(name = "user_log_start_time")
    private Long startTime;

    @ColumnInfo(name = "user_log_end_time")
    private Long endTime;

    @ColumnInfo(name = "user_log_module_path")
    private String modulePath;

    @ColumnInfo(name = "user_log_longitude")
    private String longitude;

    @ColumnInfo(name = "user_log_latitude")
    private String latitude;

    @ColumnInfo(name = "user_log_date")
    private Long date;

    /**
     * LogCategory value
     */
    @ColumnInfo(name = "user_log_type")
    private Integer logType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getUserLogState() {
        return userLogState;
    }

    public void setUserLogState(Integer userLogState) {
        this.userLogState = userLogState;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getModulePath() {
        return modulePath;
    }

    public void setModulePath(String modulePath) {
        this.modulePath = modulePath;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public Integer getLogType() {
        return logType;
    }

    public void setLogType(Integer logType) {
        this.logType = logType;
    }
}
