/*
 * Describes one listed app by name, address, icon address, subject and int id. It also tests
 * whether the app's address carries query parameters.
 */
package com.elbevik.app.zjxt.main.model;

import com.elbevik.app.library.support.util.StringUtils;

import java.io.Serializable;

public class AppListAtom implements Serializable {

    private String AppName; //应用名称
    private String AppUrl;  //应用地址
    private String AppIconUrl;  //应用图标
    private String Subject; //学科教程
    private int Id;     //应用ID

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getAppUrl() {
        return AppUrl;
    }

    public void setAppUrl(String appUrl) {
        AppUrl = appUrl;
    }

    public String getAppIconUrl() {
        return AppIconUrl;
    }

    public void setAppIconUrl(String appIconUrl) {
        AppIconUrl = appIconUrl;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * 应用地址非空且同时包含 "?" 和 "=" 时视为带有URL参数
     */
    public boolean isContainsParameters() {
        // Both characters only need to appear somewhere, in any order. For example, page?id=5
        // returns true, page?id returns false for lack of '=', and a=b? also returns true. The
        // contains checks run only after isBlank reports false.
        return !StringUtils.isBlank(getAppUrl()) &&
                getAppUrl().contains("?") &&
                getAppUrl().contains("=");
    }
}
