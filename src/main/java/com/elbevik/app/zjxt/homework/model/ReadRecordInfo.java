/*
 * Holds a page reading record with mostly public fields, so code may use the fields or the
 * accessors interchangeably; only MJson is private. Its types differ from ReadPageInfo's: Score
 * and Time are Strings, and PageId, Skilled, Completeness and Rank are ints.
 */
package com.elbevik.app.zjxt.homework.model;

import java.io.Serializable;

public class ReadRecordInfo implements Serializable {

    private String MJson;

    public int PageId;

    /**
     * A String, unlike ReadPageInfo's float score, so moving a value across needs a conversion,
     * e.g. float 85.5 to the text 85.5. Time likewise is text here but an int there.
     */
    public String Score;

    public int Skilled;

    public int Completeness;

    public String Time;

    public String SoundUrl;

    public int Rank;

    public String PageText;

    public String PageTextArray;

    public String getMJson() {
        return MJson;
    }

    /**
     * The parameter shares the field's name, so the this qualifier is required; without it the
     * parameter would be assigned to itself.
     */
    public void setMJson(String MJson) {
        this.MJson = MJson;
    }

    public int getPageId() {
        return PageId;
    }

    public void setPageId(int pageId) {
        PageId = pageId;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public int getSkilled() {
        return Skilled;
    }

    public void setSkilled(int skilled) {
        Skilled = skilled;
    }

    public int getCompleteness() {
        return Completeness;
    }

    public void setCompleteness(int completeness) {
        Completeness = completeness;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getSoundUrl() {
        return SoundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        SoundUrl = soundUrl;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public String getPageText() {
        return PageText;
    }

    public void setPageText(String pageText) {
        PageText = pageText;
    }

    public String getPageTextArray() {
        return PageTextArray;
    }

    public void setPageTextArray(String pageTextArray) {
        PageTextArray = pageTextArray;
    }
}
