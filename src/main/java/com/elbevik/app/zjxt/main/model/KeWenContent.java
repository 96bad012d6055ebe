/*
 * Groups apps under a category: a category id and name with a list of AppContent, each of which
 * lists its resources.
 */
package com.elbevik.app.zjxt.main.model;

import java.util.List;

public class KeWenContent {
    private String CategoryId;
    private String CategoryName;
    /**
     * The list field appContents starts lowercase, unlike the capitalized fields, and it stays
     * null until setAppContents runs.
     */
    private List<AppContent> appContents;

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public List<AppContent> getAppContents() {
        return appContents;
    }

    public void setAppContents(List<AppContent> appContents) {
        this.appContents = appContents;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }
}
