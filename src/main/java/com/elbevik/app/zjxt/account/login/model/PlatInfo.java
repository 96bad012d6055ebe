/*
 * Holds the openId and unionId pairs for QQ and WeChat, filled by setQQInfo or setWXInfo and read
 * back through the getters; being Serializable, it can be passed between screens in an extra.
 */
package com.elbevik.app.zjxt.account.login.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 第三方平台（QQ、微信）授权信息，绑定手机号或注册时随界面传递
 */
public class PlatInfo implements Serializable {

    private String qqOpenId;
    private String qqUnionId;
    private String wxOpenId;
    private String wxUnionId;

    public void setQQInfo(String openId, String unionId) {
        this.qqOpenId = openId;
        this.qqUnionId = unionId;
    }

    public void setWXInfo(String openId, String unionId) {
        this.wxOpenId = openId;
        this.wxUnionId = unionId;
    }

    /**
     * QQ 授权过（有 unionId）
     */
    public boolean isQQPlat() {
        // Only the unionId decides: an openId without a unionId, or an empty unionId, counts as
        // not authorized.
        return !TextUtils.isEmpty(qqUnionId);
    }

    /**
     * 微信授权过（有 unionId）
     */
    public boolean isWXPlat() {
        return !TextUtils.isEmpty(wxUnionId);
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public String getQqUnionId() {
        return qqUnionId;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public String getWxUnionId() {
        return wxUnionId;
    }
}
