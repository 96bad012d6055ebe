/*
 * Holds the parts of one request in a Serializable bean. Cmd, AppId, UnixTime, Noce, SKey, AppKey,
 * SessionId and Ver are strings, and JsonParts is a fastjson JSONObject. Nothing here builds or
 * checks any of them, so callers fill each one through its setter before the entity is used.
 */
package com.elbevik.app.zjxt.common.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class RequestEntity implements Serializable {
    private JSONObject JsonParts;
    private String Cmd;
    private String AppId;
    private String UnixTime;
    private String Noce;
    private String SKey;
    private String AppKey;
    private String SessionId;
    private String Ver;

    public String getCmd() {
        return Cmd;
    }

    public void setCmd(String cmd) {
        Cmd = cmd;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public JSONObject getJsonParts() {
        return JsonParts;
    }

    public void setJsonParts(JSONObject jsonParts) {
        this.JsonParts = jsonParts;
    }

    public String getUnixTime() {
        return UnixTime;
    }

    public void setUnixTime(String unixTime) {
        UnixTime = unixTime;
    }

    public String getNoce() {
        return Noce;
    }

    public void setNoce(String noce) {
        Noce = noce;
    }

    public String getSKey() {
        return SKey;
    }

    public void setSKey(String SKey) {
        this.SKey = SKey;
    }

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String appKey) {
        AppKey = appKey;
    }

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public String getVer() {
        return Ver;
    }

    public void setVer(String ver) {
        Ver = ver;
    }

    /**
     * Lists all nine fields in a fixed order, each in single quotes, and any unset field prints as
     * null. JsonParts is printed through JSONObject's own toString, so it appears as JSON text
     * inside the quotes.
     */
    @Override
	public String toString() {
		return "RequestEntity{" +
				"Cmd='" + Cmd + '\'' +
				", AppId='" + AppId + '\'' +
				", JsonParts='" + JsonParts + '\'' +
				", UnixTime='" + UnixTime + '\'' +
				", Noce='" + Noce + '\'' +
				", SKey='" + SKey + '\'' +
				", AppKey='" + AppKey + '\'' +
				", SessionId='" + SessionId + '\'' +
				", Ver='" + Ver + '\'' +
				'}';
	}
}
