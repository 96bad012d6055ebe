/*
 * Sets per-child offsets only and draws nothing, so each gap shows the RecyclerView's own
 * background.
 */
package com.elbevik.app.zjxt.common.widget.recyclerviewstyle;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 线性列表的条目间距：相邻两条之间留 spacing 像素，首条之前和末条之后不留。
 * Follows the layout manager's orientation: a gap above each row in a vertical list, left of each
 * item in a horizontal one.
 */
public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    /**
     * @param spacing 间距（像素）
     */
    public LinearSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Position 0 and NO_POSITION (-1, a view being removed) get no gap; with a spacing of 8,
        // items 1, 2 and 3 each get 8px and item 0 gets none.
        if (position <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // A manager that is not a LinearLayoutManager, or no manager at all, falls to the vertical
        // case.
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            outRect.left = spacing;
        } else {
            outRect.top = spacing;
        }
    }
}
