/*
 * Binds each ChapterInfoAtom to one row of the unit list layout; BaseQuickAdapter inflates that
 * layout and calls convert for each item it shows.
 */
package com.elbevik.app.zjxt.homework.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.ChapterInfoAtom;

import java.util.List;

public class ChapterAdapter extends BaseQuickAdapter<ChapterInfoAtom, BaseViewHolder> {
    public ChapterAdapter(Context context, @Nullable List<ChapterInfoAtom> data) {
        super(R.layout.homework_recycler_item_unit, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ChapterInfoAtom item) {
        // The chapter text is the only field bound, so the item must be non-null.
        helper.setText(R.id.tv_unit_name, item.getChapter());
    }
}
