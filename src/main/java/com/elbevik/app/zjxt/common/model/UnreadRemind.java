/*
 * Holds read and unread counts for one AppId. AppId is a boxed Integer that stays null until set,
 * while both counts are ints that default to 0.
 */
package com.elbevik.app.zjxt.common.model;

import java.io.Serializable;

public class UnreadRemind implements Serializable{
    private Integer AppId;
    private int ReadCount;
    private int UnReadCount;

    public Integer getAppId() {
        return AppId;
    }

    public void setAppId(Integer appId) {
        AppId = appId;
    }

    public int getReadCount() {
        return ReadCount;
    }

    public void setReadCount(int readCount) {
        ReadCount = readCount;
    }

    public int getUnReadCount() {
        return UnReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        UnReadCount = unReadCount;
    }

}
