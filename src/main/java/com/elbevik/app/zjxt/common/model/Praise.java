/*
 * Describes one praise entry: the giver's id, name, avatar, account type and family id, plus two
 * creation-time strings. It is Serializable without an explicit serialVersionUID, so Java computes
 * the stream id from the class shape, and that id changes when fields change.
 */
package com.elbevik.app.zjxt.common.model;

import java.io.Serializable;

public class Praise implements Serializable {

    private String UserId;//赞赏人ID
    private String TrueName;
    private String UserAvatar;
    /**
     * CreateDate and CreateDateString are separate strings, and neither is derived from the other
     * here, so a reader of one gets nothing from setting the other.
     */
    private String CreateDate;
    /**
     * A primitive int, so an account type that was never set reads as 0.
     */
    private int UserAccountType;//赞赏人类型
    private String FamilyUserId;//赞赏人所属家庭ID---家长端
    private String CreateDateString;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getUserAvatar() {
        return UserAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        UserAvatar = userAvatar;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCreateDateString() {
        return CreateDateString;
    }

    public void setCreateDateString(String createDateString) {
        CreateDateString = createDateString;
    }

    public int getUserAccountType() {
        return UserAccountType;
    }

    public void setUserAccountType(int userAccountType) {
        UserAccountType = userAccountType;
    }

    public String getFamilyUserId() {
        return FamilyUserId;
    }

    public void setFamilyUserId(String familyUserId) {
        FamilyUserId = familyUserId;
    }


}
