/*
 * Carries activity settings: four int counters for daily sign-ins, homework assigned, homework
 * done and shares. It also holds four page or image addresses, all exposed through plain
 * accessors.
 */
package com.elbevik.app.zjxt.main.model;

import java.io.Serializable;

public class ActivitySettingAtom implements Serializable {

    /**
     * The int counters default to 0 when never set, so a 0 here cannot tell an unset count from a
     * real zero. No setter rejects negative values.
     */
    private int DayLoginNum;//每日签到次数

    private int SendWorkNum;//作业布置次数

    private int DoWorkNum;//作业完成次数

    private int ShareNum;//分享次数

    /**
     * The address and image fields default to null rather than an empty string, so a getter
     * returns null until its setter runs.
     */
    private String ExchangeUrl;//兑换活动地址

    private String MemberCenterUrl;//会员中心地址

    private String ActivityEnterUrl; //活动入口地址

    private String CoverImg;//封面图片

    public int getDayLoginNum() {
        return DayLoginNum;
    }

    public void setDayLoginNum(int dayLoginNum) {
        DayLoginNum = dayLoginNum;
    }

    public int getSendWorkNum() {
        return SendWorkNum;
    }

    public void setSendWorkNum(int sendWorkNum) {
        SendWorkNum = sendWorkNum;
    }

    public int getDoWorkNum() {
        return DoWorkNum;
    }

    public void setDoWorkNum(int doWorkNum) {
        DoWorkNum = doWorkNum;
    }

    public int getShareNum() {
        return ShareNum;
    }

    public void setShareNum(int shareNum) {
        ShareNum = shareNum;
    }

    public String getExchangeUrl() {
        return ExchangeUrl;
    }

    public void setExchangeUrl(String exchangeUrl) {
        ExchangeUrl = exchangeUrl;
    }

    public String getMemberCenterUrl() {
        return MemberCenterUrl;
    }

    public void setMemberCenterUrl(String memberCenterUrl) {
        MemberCenterUrl = memberCenterUrl;
    }

    public String getActivityEnterUrl() {
        return ActivityEnterUrl;
    }

    public void setActivityEnterUrl(String activityEnterUrl) {
        ActivityEnterUrl = activityEnterUrl;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String coverImg) {
        CoverImg = coverImg;
    }
}
