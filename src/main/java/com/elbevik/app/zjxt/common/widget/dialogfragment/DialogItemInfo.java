/*
 * Immutable holder with no setters. DialogListAdapter reads each getter while binding a row, and a
 * colorRes of 0 leaves the layout's own text color in place.
 */
package com.elbevik.app.zjxt.common.widget.dialogfragment;

/**
 * 对话框列表/表格中的一项：文字颜色、文字、图标（0 为无）、文字大小（sp，0 为默认）
 */
public class DialogItemInfo {
    private final int colorRes;
    private final String text;
    private final int iconRes;
    private final int textSize;

    public DialogItemInfo(int colorRes, String text, int iconRes, int textSize) {
        this.colorRes = colorRes;
        this.text = text;
        this.iconRes = iconRes;
        this.textSize = textSize;
    }

    public int getColorRes() {
        return colorRes;
    }

    public String getText() {
        return text;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTextSize() {
        return textSize;
    }
}
