/*
 * Row of a sectioned adapter list: a header row carries a title and its select-all flag, and an
 * item row wraps one ImageItem.
 */
package com.elbevik.app.library.image.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 按日期分组的图片列表项：日期标题（可全选）或一张图片。
 */
public class ImageSection extends SectionEntity<ImageItem> {

    /**
     * 标题的全选状态
     */
    private boolean isChecked;

    public ImageSection(boolean isHeader, String header, boolean isChecked) {
        super(isHeader, header);
        this.isChecked = isChecked;
    }

    /**
     * Item rows leave isChecked false; only header rows set it.
     */
    public ImageSection(ImageItem item) {
        super(item);
    }

    public String getHeader() {
        return header;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
