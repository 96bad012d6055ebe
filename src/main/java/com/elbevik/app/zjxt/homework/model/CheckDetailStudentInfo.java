/*
 * Serializable per-student row for a checked assignment, holding identity, reading date, rank,
 * score parts, elapsed time, a work state and nested submit states and read records. Besides plain
 * accessors it derives two views: getReadTime formats Time as minutes-and-seconds text, and
 * isWorkTimeOut tests UserWorkState against 2.
 */
package com.elbevik.app.zjxt.homework.model;

import java.io.Serializable;
import java.util.List;

public class CheckDetailStudentInfo implements Serializable {

    private int WorkId;

    private String Avater;

    private String TrueName;

    private String UserId;

    private String LastReadDate;

    private int Rank; // 排名

    private int Score;

    private int Skilled;

    private int Completeness;

    /**
     * Read by getReadTime as a count of seconds; the setter does no range check.
     */
    private int Time;

    private int UserWorkState;

    /**
     * Kept exactly as set and may be null; nothing in this class reads its entries.
     */
    private List<Integer> UserSumbitStateArray;

    private List<ReadRecordInfo> RecordList;

    public String getAvater() {
        return Avater;
    }

    public void setAvater(String avater) {
        Avater = avater;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getWorkId() {
        return WorkId;
    }

    public void setWorkId(int workId) {
        WorkId = workId;
    }

    public String getLastReadDate() {
        return LastReadDate;
    }

    public void setLastReadDate(String lastReadDate) {
        LastReadDate = lastReadDate;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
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

    public int getTime() {
        return Time;
    }

    public void setTime(int time) {
        Time = time;
    }

    public List<Integer> getUserSumbitStateArray() {
        return UserSumbitStateArray;
    }

    public void setUserSumbitStateArray(List<Integer> userSumbitStateArray) {
        UserSumbitStateArray = userSumbitStateArray;
    }

    public List<ReadRecordInfo> getRecordList() {
        return RecordList;
    }

    public void setRecordList(List<ReadRecordInfo> recordList) {
        RecordList = recordList;
    }

    public int getUserWorkState() {
        return UserWorkState;
    }

    public void setUserWorkState(int userWorkState) {
        UserWorkState = userWorkState;
    }

    /**
     * Values under 60 give seconds only; otherwise integer division and remainder split them. So
     * 59 gives "59秒", 60 gives "1分0秒" and 125 gives "2分5秒". Negative values fall into the first
     * branch, so -5 gives "-5秒".
     */
    public String getReadTime() {
        return getTime() < 60 ? getTime() + "秒" : (getTime() / 60) + "分" + (getTime() % 60) + "秒";
    }

    /**
     * Returns a boxed Boolean that is never null: true only for state exactly 2, and false for
     * every other value, including the default 0.
     */
    public Boolean isWorkTimeOut() {
        return getUserWorkState() == 2;
    }
}
