/*
 * Same three-level textbook tree binding as SubjectLevelAdapter. The difference is the code
 * compared with second-level ids, which here is AccountStore.getMathChildrenCode(). First-level
 * rows reflect expansion state and report clicks. Second-level rows with children toggle
 * themselves and leaf rows report child clicks. Third-level rows only report clicks. Opening
 * first-level rows and acting on leaf selections is left to the owner's child-click handler.
 */
package com.elbevik.app.zjxt.main.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.main.R;
import com.elbevik.app.zjxt.main.model.TextBookLevelOne;
import com.elbevik.app.zjxt.main.model.TextBookLevelThree;
import com.elbevik.app.zjxt.main.model.TextBookLevelTwo;

import java.util.List;

public class SubjectLevelSimpleAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Each item's getItemType must return one of these values, because convert casts the item
     * according to its view type.
     */
    private static final int LEVEL_ONE = 0;//一级List
    private static final int LEVEL_TWO = 1;//二级List
    private static final int LEVEL_THREE = 2;//三级List
    private Context context;

    public SubjectLevelSimpleAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.context = context;
        addItemType(LEVEL_ONE, R.layout.main_recycler_item_subject_level_one);
        addItemType(LEVEL_TWO, R.layout.main_recycler_item_subject_level_two);
        addItemType(LEVEL_THREE, R.layout.main_recycler_item_subject_level_three);


    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case LEVEL_ONE:
                final TextBookLevelOne levelOne = (TextBookLevelOne) item;
                helper.setText(R.id.tv_level_one_name, levelOne.getName());
                // Arrow and colour are set in both branches so a recycled holder does not keep the
                // previous row's look. The order of the two setters within a branch does not
                // matter.
                if (levelOne.isExpanded()) {
                    helper.setImageResource(R.id.img_tip, R.drawable.main_up_arrow);
                    helper.setTextColor(R.id.tv_level_one_name, ResourceUtils.getColor(context, R.color.common_color_333333));
                } else {
                    helper.setTextColor(R.id.tv_level_one_name, ResourceUtils.getColor(context, R.color.main_color_adb9c7));
                    helper.setImageResource(R.id.img_tip, R.drawable.main_down_arrow);
                }
                // The click is only reported, and expansion of this level happens outside the
                // adapter.
                helper.addOnClickListener(R.id.ll_level_one);
                break;
            case LEVEL_TWO:
                final TextBookLevelTwo levelTwo = (TextBookLevelTwo) item;
                helper.setText(R.id.tv_level_two_name, levelTwo.getName());
                RelativeLayout rlLayout = (RelativeLayout) helper.getView(R.id.rl_level_two);

                // Rebuilds the same 5dp rounded background on each bind instead of sharing one
                // drawable.
                Drawable gradientDrawable = ClickUtils.createRoundRectDrawable(context, android.graphics.drawable.GradientDrawable.RECTANGLE, AppUtil.dip2px(context, 5), R.color.common_color_1a33cc89, R.color.common_color_1a33cc89);
                rlLayout.setBackground(gradientDrawable);

                helper.setVisible(R.id.img_free, false);
                // Only a row whose id equals the stored math code shows the go icon. Every other
                // row hides it explicitly, which keeps recycled rows correct.
                if (levelTwo.getId().equals(AccountStore.getMathChildrenCode())) {
                    helper.setVisible(R.id.img_go, true);
                } else {
                    helper.setVisible(R.id.img_go, false);
                }

                List<TextBookLevelThree> textBookLevelThree = levelTwo.getChildren();
                // An empty or null child list makes the row a leaf handled by the owner. Otherwise
                // the row's whole item view toggles its children.
                if (textBookLevelThree == null || textBookLevelThree.size() == 0) {
                    helper.addOnClickListener(R.id.ll_level_two);
                } else {
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The adapter position is taken when the tap happens, so it stays
                            // correct after rows above have expanded or collapsed.
                            int pos = helper.getAdapterPosition();
                            // Whether to expand or collapse follows the row's current isExpanded,
                            // so each tap flips it.
                            if (levelTwo.isExpanded()) {
                                collapse(pos);
                            } else {
                                expand(pos);
                            }
                        }
                    });
                }
                break;
            case LEVEL_THREE:
                TextBookLevelThree levelThree = (TextBookLevelThree) item;
                helper.setText(R.id.tv_level_three_name, levelThree.getName());
                // Third-level rows get no highlight in this adapter, only their name and a click
                // target.
                helper.addOnClickListener(R.id.rl_level_three);

                break;


        }
    }
}
