/*
 * Gives every RecyclerView item the same spacing: a top gap of the given dp and 4dp on the left
 * and on the right.
 */
package com.elbevik.app.zjxt.homework.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elbevik.app.library.support.util.AppUtil;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int offsetTop;
    private Context context;

    /**
     * The offset is in dp and converted to pixels once.
     */
    public GridSpacingDecoration(Context context, int offset) {
        this.offsetTop = AppUtil.dip2px(context, offset);
        this.context = context;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = offsetTop;
        // Neighbouring items side by side end up 8dp apart, 4dp from each.
        outRect.right = AppUtil.dip2px(this.context, 4.0F);
        outRect.left = AppUtil.dip2px(this.context, 4.0F);
    }
}
