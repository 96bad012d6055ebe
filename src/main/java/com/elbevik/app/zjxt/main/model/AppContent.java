/*
 * Pairs an app name with that app's list of AppResourcesContent entries. KeWenContent holds a list
 * of these, giving a category, then app, then resource nesting.
 */
package com.elbevik.app.zjxt.main.model;

import java.util.List;

public class AppContent {
    private String AppName;
    private List<AppResourcesContent> resourcesContents;

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public List<AppResourcesContent> getResourcesContents() {
        return resourcesContents;
    }

    public void setResourcesContents(List<AppResourcesContent> resourcesContents) {
        this.resourcesContents = resourcesContents;
    }
}
