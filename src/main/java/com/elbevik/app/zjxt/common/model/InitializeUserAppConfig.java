/*
 * Serializable holder for one string, ComicteachingUrl, set and read through plain accessors with
 * no checks.
 */
package com.elbevik.app.zjxt.common.model;

import java.io.Serializable;

public class InitializeUserAppConfig implements Serializable {
    private String ComicteachingUrl;

    public String getComicteachingUrl() {
        return ComicteachingUrl;
    }

    public void setComicteachingUrl(String comicteachingUrl) {
        ComicteachingUrl = comicteachingUrl;
    }
}
