/*
 * Carries one location record for a user for fastjson: a user id, longitude, latitude, a timestamp
 * and an app version. JSONField pins each JSON key to the field's own spelling, so renaming a Java
 * field leaves the keys unchanged.
 */
package com.elbevik.app.zjxt.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 用户位置记录
 */
public class LogUserLocation implements Serializable {
    @JSONField(name = "UserId")
    private String UserId;
    /**
     * Coordinates are kept as strings, so whatever text is set goes into the JSON unparsed and
     * with no range check.
     */
    @JSONField(name = "Longitude")
    private String Longitude;
    @JSONField(name = "Latitude")
    private String Latitude;
    @JSONField(name = "AddTimeStamp")
    private Long AddTimeStamp;
    @JSONField(name = "APPVersion")
    private String APPVersion;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public Long getAddTimeStamp() {
        return AddTimeStamp;
    }

    public void setAddTimeStamp(Long addTimeStamp) {
        AddTimeStamp = addTimeStamp;
    }

    public String getAPPVersion() {
        return APPVersion;
    }

    public void setAPPVersion(String APPVersion) {
        this.APPVersion = APPVersion;
    }
}
