/*
 * Carries the parameters of one English homework submission as plain Strings: who submits, for
 * which class, links to photo, sound and video, and two JSON texts. Unlike the neighbouring models
 * it is not Serializable, and it holds no logic.
 */
package com.elbevik.app.zjxt.homework.model;

public class SubmitEnglishParam {

    //用户iD
    private String userId;

    //班级ID
    private String classcode;

    //图片
    private String photourl;

    //音频
    private String soundurl;

    //视频
    private String videourl;

    //朗读json
    private String readInfo;

    //英语作业json
    private String englishInfo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClasscode() {
        return classcode;
    }

    public void setClasscode(String classcode) {
        this.classcode = classcode;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getSoundurl() {
        return soundurl;
    }

    public void setSoundurl(String soundurl) {
        this.soundurl = soundurl;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    /**
     * The JSON arrives already as text; nothing here builds or checks it, so the caller must
     * serialize before calling the setter.
     */
    public String getReadInfo() {
        return readInfo;
    }

    public void setReadInfo(String readInfo) {
        this.readInfo = readInfo;
    }

    public String getEnglishInfo() {
        return englishInfo;
    }

    public void setEnglishInfo(String englishInfo) {
        this.englishInfo = englishInfo;
    }
}
