/*
 * Shows a three-level expandable textbook tree, giving item types 0, 1 and 2 their own layouts.
 * First-level rows show an arrow and text colour by expansion state and only report clicks.
 * Second-level rows expand or collapse themselves when they have children, and otherwise report a
 * child click. The second-level row whose id equals AccountStore.getChineseChildrenCode() shows
 * the go icon. Third-level rows only show a name and report clicks. Expanding first-level rows is
 * left to whoever handles the child clicks.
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

public class SubjectLevelAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * convert casts items by these view types, so each model's getItemType must return the
     * matching value or the cast fails.
     */
    private static final int LEVEL_ONE = 0;//一级List
    private static final int LEVEL_TWO = 1;//二级List
    private static final int LEVEL_THREE = 2;//三级List
    private Context context;

    public SubjectLevelAdapter(Context context, List<MultiItemEntity> data) {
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
                // Both branches set the arrow and the colour because a recycled holder keeps
                // whatever the previous row set.
                if (levelOne.isExpanded()) {
                    helper.setImageResource(R.id.img_tip, R.drawable.main_up_arrow);
                    helper.setTextColor(R.id.tv_level_one_name, ResourceUtils.getColor(context, R.color.common_color_333333));
                } else {
                    helper.setImageResource(R.id.img_tip, R.drawable.main_down_arrow);
                    helper.setTextColor(R.id.tv_level_one_name, ResourceUtils.getColor(context, R.color.main_color_adb9c7));
                }
                // Only registers the row for the child-click listener. This adapter does not
                // expand or collapse first-level rows itself.
                helper.addOnClickListener(R.id.ll_level_one);
                break;
            case LEVEL_TWO:
                final TextBookLevelTwo levelTwo = (TextBookLevelTwo) item;
                helper.setText(R.id.tv_level_two_name, levelTwo.getName());
                RelativeLayout rlLayout = (RelativeLayout) helper.getView(R.id.rl_level_two);

                // A new 5dp-radius rounded-rectangle drawable is built on every bind.
                Drawable gradientDrawable = ClickUtils.createRoundRectDrawable(context, android.graphics.drawable.GradientDrawable.RECTANGLE, AppUtil.dip2px(context, 5), R.color.common_color_1a33cc89, R.color.common_color_1a33cc89);
                rlLayout.setBackground(gradientDrawable);

                // The free marker is always hidden in this adapter.
                helper.setVisible(R.id.img_free, false);
                // Visibility is set in both branches so a recycled row never keeps another row's
                // go icon.
                if (levelTwo.getId().equals(AccountStore.getChineseChildrenCode())) {
                    helper.setVisible(R.id.img_go, true);
                } else {
                    helper.setVisible(R.id.img_go, false);
                }

                List<TextBookLevelThree> textBookLevelThree = levelTwo.getChildren();
                // A row with no children, or a null child list, is a leaf and reports a child
                // click. A row with children toggles in place.
                if (textBookLevelThree == null || textBookLevelThree.size() == 0) {
                    helper.addOnClickListener(R.id.ll_level_two);
                } else {
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the position at click time, not bind time, because expansions
                            // above shift rows. A row bound at 3 sits at 7 after a row above it
                            // gains four visible children.
                            int pos = helper.getAdapterPosition();
                            // Expansion state is read at click time, so repeated taps alternate
                            // between expand and collapse.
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
                // Third-level rows are never highlighted here. Their taps only reach the owner's
                // child-click listener.
                helper.addOnClickListener(R.id.rl_level_three);
                break;


        }
    }
}
