/*
 * Holds ten per-user settings as int fields that are read and written only through matching
 * getters and setters, with no checks, no defaults other than 0, and no value derived from
 * another.
 */
package com.elbevik.app.zjxt.account.login.model;

import java.io.Serializable;

/**
 * Serializable lets an instance be written and read back by Java serialization; every field is a
 * primitive int, so its whole state is the ten values.
 */
public class UserSettings implements Serializable {
    public int getIsOnlyLookProfile() {
        return IsOnlyLookProfile;
    }

    public void setIsOnlyLookProfile(int isOnlyLookProfile) {
        IsOnlyLookProfile = isOnlyLookProfile;
    }

    public int getIsOnlyLookUserFamily() {
        return IsOnlyLookUserFamily;
    }

    public void setIsOnlyLookUserFamily(int isOnlyLookUserFamily) {
        IsOnlyLookUserFamily = isOnlyLookUserFamily;
    }

    public int getIsShowKaoQing() {
        return IsShowKaoQing;
    }

    public void setIsShowKaoQing(int isShowKaoQing) {
        IsShowKaoQing = isShowKaoQing;
    }

    public int getIsShowMessageRemind() {
        return IsShowMessageRemind;
    }

    public void setIsShowMessageRemind(int isShowMessageRemind) {
        IsShowMessageRemind = isShowMessageRemind;
    }

    public int getIsCanSendGrowing() {
        return IsCanSendGrowing;
    }

    public void setIsCanSendGrowing(int isCanSendGrowing) {
        IsCanSendGrowing = isCanSendGrowing;
    }

    public int getIsCanSendGrowth() {
        return IsCanSendGrowth;
    }

    public void setIsCanSendGrowth(int isCanSendGrowth) {
        IsCanSendGrowth = isCanSendGrowth;
    }

    public int getIsShowHelp() {
        return IsShowHelp;
    }

    public void setIsShowHelp(int isShowHelp) {
        IsShowHelp = isShowHelp;
    }

    public int getIsCanSendNotice() {
        return IsCanSendNotice;
    }

    public void setIsCanSendNotice(int isCanSendNotice) {
        IsCanSendNotice = isCanSendNotice;
    }

    public int getKaoQingLevel() {
        return KaoQingLevel;
    }

    public void setKaoQingLevel(int kaoQingLevel) {
        KaoQingLevel = kaoQingLevel;
    }

    public int getIsShowCommunication() {
        return IsShowCommunication;
    }

    public void setIsShowCommunication(int isShowCommunication) {
        IsShowCommunication = isShowCommunication;
    }

    /**
     * Each field starts at 0 and keeps any int it is given: setKaoQingLevel(-5) stores -5, and
     * setIsShowHelp(2) stores 2, even though most names read like on/off flags.
     */
    private int IsOnlyLookProfile;
    private int IsOnlyLookUserFamily;
    private int IsShowKaoQing;
    private int IsShowMessageRemind;
    /**
     * IsCanSendGrowing and IsCanSendGrowth are separate fields, so setting one leaves the other
     * unchanged.
     */
    private int IsCanSendGrowing;
    private int IsCanSendGrowth;
    private int IsShowHelp;
    private int IsCanSendNotice;
    private int KaoQingLevel;
    private int IsShowCommunication;
}
