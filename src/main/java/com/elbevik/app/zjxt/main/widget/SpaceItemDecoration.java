/*
 * Adds the same gap in pixels to the left, top and bottom of every item. The right side keeps
 * whatever the base class set.
 */
package com.elbevik.app.zjxt.main.widget;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The top and bottom offsets both apply, so two neighbouring items in a vertical list end
        // up 2 × spacing apart.
        outRect.left = spacing;
        outRect.top = spacing;
        outRect.bottom = spacing;
    }
}
