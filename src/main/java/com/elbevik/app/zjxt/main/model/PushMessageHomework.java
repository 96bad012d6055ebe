/*
 * Extends PushMessage with the assigning user's id string and an int work category. One object
 * therefore carries both the general push fields and these two.
 */
package com.elbevik.app.zjxt.main.model;

import java.io.Serializable;

public class PushMessageHomework extends PushMessage implements Serializable {
    private String UserId;//布置作业人员编号GUID
    private int WorkCategory;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getWorkCategory() {
        return WorkCategory;
    }

    public void setWorkCategory(int workCategory) {
        WorkCategory = workCategory;
    }
}
