/*
 * Describes an in-class resource app: an id, names, descriptions and icons for regular and large
 * layouts, several addresses and a flag. It also tests whether its entry address carries query
 * parameters.
 */
package com.elbevik.app.zjxt.main.model;

import com.elbevik.app.library.support.util.StringUtils;

import java.io.Serializable;

/**
 * 课堂资源APP对象
 */
public class InClassApp implements Serializable {

    private int Id;
    private String Name;// 常规UI模块名称
    private String Description;
    private String BDescription;//大ui描述
    private String IconUrl;
    private String BIconUrl; //多ui 图标
    private String MultIconUrl;//常规UI图标
    private String Url;
    private String AppUrl;
    /**
     * IsKlxt is a primitive boolean that defaults to false, and its getter is named isIsKlxt. Code
     * that looks up this property by accessor name must use that spelling.
     */
    private boolean IsKlxt;
    private String AppEnterUrl; //判断是否有参数

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getBDescription() {
        return BDescription;
    }

    /**
     * The parameter shares the field's name, so this. is needed; without it, the assignment would
     * change only the parameter.
     */
    public void setBDescription(String BDescription) {
        this.BDescription = BDescription;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    public String getBIconUrl() {
        return BIconUrl;
    }

    /**
     * This setter has the same shadowing as setBDescription, so this. is what makes it assign the
     * field.
     */
    public void setBIconUrl(String BIconUrl) {
        this.BIconUrl = BIconUrl;
    }

    public String getMultIconUrl() {
        return MultIconUrl;
    }

    public void setMultIconUrl(String multIconUrl) {
        MultIconUrl = multIconUrl;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getAppUrl() {
        return AppUrl;
    }

    public void setAppUrl(String appUrl) {
        AppUrl = appUrl;
    }

    public String getAppEnterUrl() {
        return AppEnterUrl;
    }

    public void setAppEnterUrl(String appEnterUrl) {
        AppEnterUrl = appEnterUrl;
    }

    public boolean isIsKlxt() {
        return IsKlxt;
    }

    public void setIsKlxt(boolean isKlxt) {
        IsKlxt = isKlxt;
    }

    /**
     * 入口地址非空且同时包含 "?" 和 "=" 时视为带有URL参数
     */
    public boolean isContainsParameters() {
        // This checks AppEnterUrl, not AppUrl or Url. For example, an entry address of app?x=1
        // returns true, while app?x or app=x returns false because both '?' and '=' must appear.
        return !StringUtils.isBlank(getAppEnterUrl()) &&
                getAppEnterUrl().contains("?") &&
                getAppEnterUrl().contains("=");
    }
}
