/*
 * Describes one resource entry under an app: ids, title, picture and link addresses, type,
 * category and app labels, an extra string and a completion flag. All are plain accessors with no
 * checks.
 */
package com.elbevik.app.zjxt.main.model;

public class AppResourcesContent {

    /**
     * Id and ResourcesAppId are ints that default to 0 when never set, while KeWenId is a String
     * that defaults to null. The two kinds of id therefore cannot be compared directly.
     */
    private int Id;  //通用ID
    private String KeWenId; //课文ID
    private String Title;
    private String PicUrl;
    private String LinkUrl;
    private String ResourcesType;
    private String ResourcesCategory;
    private String ResourcesApp;
    /**
     * ExpandStr is stored as given; nothing in this class reads or parses it.
     */
    private String ExpandStr;
    /**
     * IsComplete is a Boolean wrapper that can be true, false or null. Unboxing a null value from
     * getIsComplete into a boolean throws NullPointerException.
     */
    private Boolean IsComplete;
    private int ResourcesAppId;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getKeWenId() {
        return KeWenId;
    }

    public void setKeWenId(String keWenId) {
        KeWenId = keWenId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public String getResourcesType() {
        return ResourcesType;
    }

    public void setResourcesType(String resourcesType) {
        ResourcesType = resourcesType;
    }

    public String getResourcesCategory() {
        return ResourcesCategory;
    }

    public void setResourcesCategory(String resourcesCategory) {
        ResourcesCategory = resourcesCategory;
    }

    public String getResourcesApp() {
        return ResourcesApp;
    }

    public void setResourcesApp(String resourcesApp) {
        ResourcesApp = resourcesApp;
    }

    public String getExpandStr() {
        return ExpandStr;
    }

    public void setExpandStr(String expandStr) {
        ExpandStr = expandStr;
    }

    public Boolean getIsComplete() {
        return IsComplete;
    }

    public void setIsComplete(Boolean isComplete) {
        IsComplete = isComplete;
    }

    public int getResourcesAppId() {
        return ResourcesAppId;
    }

    public void setResourcesAppId(int resourcesAppId) {
        ResourcesAppId = resourcesAppId;
    }
}
