/*
 * Lists practice chapters as expandable headers, each with question rows beneath it, using the
 * library's multi-item expandable adapter. Headers toggle their children on tap. Question rows
 * report taps through the child-click listener on ll_root. One question row, chosen by flat
 * adapter position, gets a location marker in place of a small dot.
 */
package com.elbevik.app.zjxt.homework.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.AnswerAtom;
import com.elbevik.app.zjxt.homework.model.ChapterQuestionAtom;

import java.util.List;

public class PracticeUnitAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private static final int TYPE_UNIT_LEVEL_ONE = 0;
    private static final int TYPE_UNIT_LEVEL_TWO = 1;

    private Context mContext;
    /**
     * A value of -1 means no row is marked. The value is a flat adapter position that counts
     * headers and expanded rows alike.
     */
    private int selectedPosition = -1;

    public PracticeUnitAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.mContext = context;
        addItemType(TYPE_UNIT_LEVEL_ONE, R.layout.homework_recycler_practice_unit_level_one);
        addItemType(TYPE_UNIT_LEVEL_TWO, R.layout.homework_recycler_practice_unit_level_two);
    }

    /**
     * Only stores the value. Rows change on their next bind, so the caller must notify the adapter
     * for the marker to move.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {

        switch (holder.getItemViewType()) {
            case TYPE_UNIT_LEVEL_ONE:
                final ChapterQuestionAtom chapterQuestionAtom = (ChapterQuestionAtom) item;
                holder.setText(R.id.tv_chapter_name, chapterQuestionAtom.getChapter());
                if (chapterQuestionAtom.isExpanded()) {
                    // The arrow drawable is set as the background and reflects the expanded state
                    // as of this bind.
                    holder.setBackgroundRes(R.id.img_arrow, R.drawable.homework_arrow_up);
                } else {
                    holder.setBackgroundRes(R.id.img_arrow, R.drawable.homework_arrow_down);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, because expand and collapse shift
                        // the rows below.
                        int pos = holder.getAdapterPosition();
                        if (chapterQuestionAtom.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case TYPE_UNIT_LEVEL_TWO:
                AnswerAtom answerAtom = (AnswerAtom) item;
                holder.setText(R.id.tv_name, answerAtom.getQuestionName());
                holder.addOnClickListener(R.id.ll_root);
                ImageView imgTip = (ImageView) holder.getView(R.id.img_tip);
                // The marker is compared against the holder's current adapter position. If the
                // chapter is collapsed or expanded afterwards, the same selectedPosition can fall
                // on a different row.
                if (selectedPosition == holder.getAdapterPosition()) {
                    // The selected row gets wrap-content size, so the marker icon keeps its
                    // natural size.
                    imgTip.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    imgTip.setImageResource(R.drawable.homework_location);
                } else {
                    // Other rows are forced to a 6dp square dot. New params are set on each bind
                    // so a recycled selected holder does not keep the marker size.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.height = AppUtil.dip2px(mContext, 6.0F);
                    params.width = AppUtil.dip2px(mContext, 6.0F);
                    imgTip.setLayoutParams(params);
                    imgTip.setImageResource(R.drawable.homework_unit_icon);
                }
                break;
        }
    }
}
