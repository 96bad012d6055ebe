/*
 * Holds one page's reading result: scores as floats, the duration as an int, the recording link,
 * the page text and a JSON string, plus a submitted flag and a device type. It has no logic, and
 * its fields start at 0, false or null until set.
 */
package com.elbevik.app.zjxt.homework.model;

import java.io.Serializable;

public class ReadPageInfo implements Serializable {

    /**
     * PageId and Rank are boxed Integers, so they may be null. Passing a null one to an int
     * parameter, such as ReadRecordInfo's setPageId or setRank, throws NullPointerException.
     */
    private Integer PageId;

    private float Score;

    private float Skilled;

    private float Completeness;

    private int Time;

    private String SoundUrl;

    private Integer Rank;

    private String PageText;

    private String Json;

    private boolean isSubmited;

    private int DeviceType;

    /**
     * Public, so it can be read or written directly as well as through its accessors; both reach
     * the same field.
     */
    public String PageTextArray;

    public Integer getPageId() {
        return PageId;
    }

    public void setPageId(Integer pageId) {
        PageId = pageId;
    }

    public float getScore() {
        return Score;
    }

    public void setScore(float score) {
        Score = score;
    }

    public float getSkilled() {
        return Skilled;
    }

    public void setSkilled(float skilled) {
        Skilled = skilled;
    }

    public float getCompleteness() {
        return Completeness;
    }

    public void setCompleteness(float completeness) {
        Completeness = completeness;
    }

    public int getTime() {
        return Time;
    }

    public void setTime(int time) {
        Time = time;
    }

    public String getSoundUrl() {
        return SoundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        SoundUrl = soundUrl;
    }

    public Integer getRank() {
        return Rank;
    }

    public void setRank(Integer rank) {
        Rank = rank;
    }

    public String getPageText() {
        return PageText;
    }

    public void setPageText(String pageText) {
        PageText = pageText;
    }

    public String getJson() {
        return Json;
    }

    public void setJson(String json) {
        Json = json;
    }

    public int getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(int deviceType) {
        DeviceType = deviceType;
    }

    public boolean isSubmited() {
        return isSubmited;
    }

    public void setSubmited(boolean submited) {
        isSubmited = submited;
    }

    public String getPageTextArray() {
        return PageTextArray;
    }

    public void setPageTextArray(String pageTextArray) {
        PageTextArray = pageTextArray;
    }
}
