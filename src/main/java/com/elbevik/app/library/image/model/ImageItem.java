/*
 * Serializable record for one picture in a picker grid, or for the camera cell when it is built
 * with showCamera true. Identity rests on the path alone, so selection, name, time and
 * compressPath do not affect equals or hashCode.
 */
package com.elbevik.app.library.image.model;

import android.text.TextUtils;

import com.elbevik.app.library.support.util.DateUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * 图片信息：路径、原图路径、名称、时间、压缩后路径、选中状态；相机格子用 showCamera 标记
 */
public class ImageItem implements Serializable {
    private String path;
    private String originalPath;
    private String name;
    private long time;
    private String compressPath;
    private boolean selected;
    private boolean showCamera;

    public ImageItem() {
    }

    /**
     * Leaves selected and showCamera false and compressPath null.
     */
    public ImageItem(String path, String originalPath, String name, long time) {
        this.path = path;
        this.originalPath = originalPath;
        this.name = name;
        this.time = time;
    }

    /**
     * A camera cell has a null path, so all camera cells are equal to one another.
     */
    public ImageItem(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    /**
     * 按格式显示时间，如 "yyyy-MM-dd"; a time below 10^11 is in seconds (MediaStore DATE_ADDED, as
     * the pickers read it), a larger one in milliseconds (pictures taken or edited here).
     */
    public String getTimeStr(String pattern) {
        // For example, 1,500,000,000 is below the threshold and becomes 1,500,000,000,000 ms,
        // while a value already in milliseconds is used as it is.
        return DateUtils.formatDate(new Date(time < 100000000000L ? time * 1000 : time), pattern);
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    /**
     * 同一路径即同一张图（列表的 contains/remove 依赖于此）
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        return TextUtils.equals(path, ((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        // A null path hashes to 0, which agrees with equals treating two null paths as equal.
        return path == null ? 0 : path.hashCode();
    }
}
