/*
 * Shows a three-level collapsible tree of mistake categories in a RecyclerView. The tree is built
 * from the library's multi-item adapter, and each entity's item type picks one of three row
 * layouts. A level-one row always toggles its own children. A level-two row toggles its children
 * only when it has some; with no children it becomes a leaf, like every level-three row. Leaf rows
 * show an error count, and their clicks go to the adapter's child-click listener. The layouts are
 * registered in the constructor.
 */
package com.elbevik.app.zjxt.homework.view.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.MistakeTextBookLevelOne;
import com.elbevik.app.zjxt.homework.model.MistakeTextBookLevelThree;
import com.elbevik.app.zjxt.homework.model.MistakeTextBookLevelTwo;

import java.util.List;

public class MistakeTextBookAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * These values must match what the model entities return from getItemType. The library uses
     * them to choose the layout that was registered for each type.
     */
    private static final int TYPE_LEVEL_ONE = 0;
    private static final int TYPE_LEVEL_TWO = 1;
    private static final int TYPE_LEVEL_THREE = 2;

    /**
     * Kept so that convert can resolve colours and format the error-count string.
     */
    private Context mContext;

    public MistakeTextBookAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.mContext = context;
        addItemType(TYPE_LEVEL_ONE, R.layout.homework_recycler_item_mistake_level_one);
        addItemType(TYPE_LEVEL_TWO, R.layout.homework_recycler_item_mistake_level_two);
        addItemType(TYPE_LEVEL_THREE, R.layout.homework_recycler_item_mistake_level_three);
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        // The switch uses the view type, not an instanceof check, so each cast below depends on
        // the entity's item type matching its class.
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_ONE:
                final MistakeTextBookLevelOne levelOne = (MistakeTextBookLevelOne) item;
                holder.setText(R.id.tv_level_name, levelOne.getName());
                // The arrow shows the expanded state as of this bind. The library rebinds rows
                // after expand or collapse, which keeps the arrow in step.
                if (levelOne.isExpanded()) {
                    holder.setImageResource(R.id.img_arrow, R.drawable.homework_icon_arrow_up);
                } else {
                    holder.setImageResource(R.id.img_arrow, R.drawable.homework_icon2_arrow_down);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not when the row is bound.
                        // Expanding or collapsing a row above this one inserts or removes rows and
                        // shifts it.
                        int pos = holder.getAdapterPosition();
                        if (levelOne.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_TWO:
                final MistakeTextBookLevelTwo levelTwo = (MistakeTextBookLevelTwo) item;
                holder.setText(R.id.tv_level_name, levelTwo.getName());
                List<MistakeTextBookLevelThree> levelThrees = levelTwo.getChildren();
                // A null or empty child list makes this level-two row a leaf. Its tap is reported
                // through addOnClickListener, not by expanding the row.
                if (levelThrees == null || levelThrees.size() == 0) {
                    holder.addOnClickListener(R.id.cl_layout_level_two);
                    holder.setTextColor(R.id.tv_level_name, ResourceUtils.getColor(mContext, R.color.common_color_333333));
                    holder.setText(R.id.tv_mistake_subject_count, mContext.getString(R.string.homework_mistake_subject_count, levelTwo.getErrNum()));
                    // For leaves, the error count is shown. The branch below hides it again, so a
                    // recycled holder never keeps the wrong visibility.
                    holder.setGone(R.id.tv_mistake_subject_count, true);
                } else {
                    // A level-two row with children behaves like a level-one header. It toggles on
                    // tap, uses a lighter name colour and shows no count.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = holder.getAdapterPosition();
                            if (levelTwo.isExpanded()) {
                                collapse(pos);
                            } else {
                                expand(pos);
                            }
                        }
                    });
                    holder.setGone(R.id.tv_mistake_subject_count, false);
                    holder.setTextColor(R.id.tv_level_name, ResourceUtils.getColor(mContext, R.color.common_color_666666));
                }
                break;
            case TYPE_LEVEL_THREE:
                MistakeTextBookLevelThree levelThree = (MistakeTextBookLevelThree) item;
                holder.setText(R.id.tv_level_three_name, levelThree.getName());
                // A level-three row is always a leaf. Its click is forwarded as a child click on
                // cl_layout_level_three.
                holder.addOnClickListener(R.id.cl_layout_level_three);
                holder.setText(R.id.tv_level_three_mistake_subject_count, mContext.getString(R.string.homework_mistake_subject_count, levelThree.getErrNum()));
                break;
        }
    }
}
