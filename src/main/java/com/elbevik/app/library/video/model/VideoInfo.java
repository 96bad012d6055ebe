/*
 * Plain record of one video: file path, thumbnail path, duration, size and a selection flag, plus
 * title, display name and MIME type. Being Serializable, one instance or a list of them can travel
 * in an Intent or Bundle extra.
 */
package com.elbevik.app.library.video.model;

import java.io.Serializable;

/**
 * 视频信息：路径、缩略图、时长（毫秒）、大小（字节）、选中状态
 */
public class VideoInfo implements Serializable {
    private String path;
    private String thumbPath;
    /**
     * Milliseconds, 0 until setDuration is called.
     */
    private long duration;
    private long size;
    /**
     * Starts false, as Java defaults a boolean field; only setSelect changes it.
     */
    private boolean select;
    private String title;
    private String displayName;
    private String mimeType;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
