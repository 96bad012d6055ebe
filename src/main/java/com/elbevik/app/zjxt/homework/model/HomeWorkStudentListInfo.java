/*
 * Holds one entry of a student's homework list: the entry's own Id, State, Score and read flag,
 * wrapped around the shared homework row in HomeWorkInfo. The class has only accessors.
 */
package com.elbevik.app.zjxt.homework.model;

import java.io.Serializable;

public class HomeWorkStudentListInfo implements Serializable {
    private String Id;

    /**
     * Separate from HomeWorkInfo's State and StudentWorkState; nothing here keeps them in step.
     */
    private int State;

    private int Score;

    private HomeWorkListInfo HomeWorkInfo;

    private int IsRead;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    public HomeWorkListInfo getHomeWorkInfo() {
        return HomeWorkInfo;
    }

    public void setHomeWorkInfo(HomeWorkListInfo homeWorkInfo) {
        HomeWorkInfo = homeWorkInfo;
    }
}
