/*
 * Serializable bean with one int, badge, which stays 0 until setBadge is called.
 */
package com.elbevik.app.zjxt.main.model;

import java.io.Serializable;

/**
 * 推送消息中的 aps 部分：通知徽标数
 */
public class PushBadgeInfo implements Serializable {

    private int badge;//徽标数

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }
}
