/*
 * Holds one in-class advertisement: image address, link address, title text and a type string.
 * Each accessor pair passes its value through unchanged.
 */
package com.elbevik.app.zjxt.main.model;

import java.io.Serializable;

/**
 * 课堂广告实体类
 */
public class InClassAd implements Serializable {

    private String ImgUrl;//图片地址
    private String ImgLink;//链接地址
    private String Alt;//广告标题
    /**
     * Type is free text, and no set of allowed values is defined here; any string, or null, is
     * kept as it is.
     */
    private String Type;

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getImgLink() {
        return ImgLink;
    }

    public void setImgLink(String imgLink) {
        ImgLink = imgLink;
    }

    public String getAlt() {
        return Alt;
    }

    public void setAlt(String alt) {
        Alt = alt;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
