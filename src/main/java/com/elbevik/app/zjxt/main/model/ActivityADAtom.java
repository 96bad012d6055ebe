/*
 * Holds one advertisement entry of an activity: an image address and the address it leads to. Both
 * are plain strings that the bean accessors set and read unchanged.
 */
package com.elbevik.app.zjxt.main.model;

import java.io.Serializable;

public class ActivityADAtom implements Serializable {

    private String ActivityImage; //活动图片
    private String ActivityUrl; //活动跳转地址

    public String getActivityImage() {
        return ActivityImage;
    }

    public void setActivityImage(String activityImage) {
        ActivityImage = activityImage;
    }

    public String getActivityUrl() {
        return ActivityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        ActivityUrl = activityUrl;
    }
}
