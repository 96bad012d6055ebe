/*
 * Fixes the orientation to VERTICAL, so the divider is drawn as a horizontal line below each row.
 */
package com.elbevik.app.zjxt.common.widget.recyclerviewstyle;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * 纵向列表的分隔线，使用主题的 android:listDivider
 */
public class LinearDividerItemDecoration extends DividerItemDecoration {

    public LinearDividerItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
