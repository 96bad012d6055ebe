/*
 * Serializable row holding one student's answer to an English item: id, name, a title text, total
 * score, sound URL, duration and a playing flag. getReadTime renders Time the same way
 * CheckDetailStudentInfo does.
 */
package com.elbevik.app.zjxt.homework.model;

import java.io.Serializable;

public class EngWorkAnswerStuDetailInfo implements Serializable {

    private String UserId;

    private String TrueName;

    /**
     * The only lower-case field name here; its accessors are still getTitleDesc and setTitleDesc.
     */
    private String titleDesc;

    private int TotalScore;

    private String SoundUrl;

    private int Time;

    /**
     * Defaults to false, and only setPlay changes it, so clearing it when playback ends is up to
     * the caller.
     */
    private boolean isPlay;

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

    public int getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(int totalScore) {
        TotalScore = totalScore;
    }

    public String getSoundUrl() {
        return SoundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        SoundUrl = soundUrl;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public int getTime() {
        return Time;
    }

    public void setTime(int time) {
        Time = time;
    }

    public String getTitleDesc() {
        return titleDesc;
    }

    public void setTitleDesc(String titleDesc) {
        this.titleDesc = titleDesc;
    }

    /**
     * Seconds below 60 print alone; otherwise minutes and remainder print. For example, 75 gives
     * "1分15秒" and 3600 gives "60分0秒".
     */
    public String getReadTime() {
        return getTime() < 60 ? getTime() + "秒" : (getTime() / 60) + "分" + (getTime() % 60) + "秒";
    }
}
