/*
 * Holds a push message's module number, target id, address, a PushBadgeInfo object and a badge
 * count. PushMessageHomework extends it with homework fields.
 */
package com.elbevik.app.zjxt.main.model;

import java.io.Serializable;

/**
 * 推送消息实体类
 */
public class PushMessage implements Serializable {
    /**
     * Module and AppleBadge are ints that default to 0 and accept any value, negatives included.
     * The aps field stays null until setAps is called.
     */
    private int Module;//模块
    private String TargetId;

    private String Url;//应用地址
    private PushBadgeInfo aps;

    private int AppleBadge;  //通知徽标数

    public int getModule() {
        return Module;
    }

    public void setModule(int module) {
        Module = module;
    }

    public String getTargetId() {
        return TargetId;
    }

    public void setTargetId(String targetId) {
        TargetId = targetId;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public PushBadgeInfo getAps() {
        return aps;
    }

    public void setAps(PushBadgeInfo aps) {
        this.aps = aps;
    }

    public int getAppleBadge() {
        return AppleBadge;
    }

    public void setAppleBadge(int appleBadge) {
        AppleBadge = appleBadge;
    }
}
