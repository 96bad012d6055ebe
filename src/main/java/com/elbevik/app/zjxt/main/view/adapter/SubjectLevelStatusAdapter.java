/*
 * Binds the same three-level textbook tree as the other subject adapters, with the level-two and
 * level-three rows whose id equals AccountStore.getEnglishChildrenCode() marked. Level-two rows
 * show the go icon on a match, and expand or collapse in place when they have children.
 * Level-three rows are the only ones whose look changes with a match: the name turns
 * main_color_33cc89, the circle gets the matching shape, and the go icon shows. Clicks on
 * first-level rows, leaf second-level rows and all third-level rows only go to the owner's
 * child-click listener.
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

public class SubjectLevelStatusAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * The cast in convert depends on each model's getItemType returning exactly one of these
     * values.
     */
    private static final int LEVEL_ONE = 0;//一级List
    private static final int LEVEL_TWO = 1;//二级List
    private static final int LEVEL_THREE = 2;//三级List
    private Context context;

    public SubjectLevelStatusAdapter(Context context, List<MultiItemEntity> data) {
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
                // Setting the arrow and colour in both branches resets state left on a recycled
                // holder by an earlier row.
                if (levelOne.isExpanded()) {
                    helper.setImageResource(R.id.img_tip, R.drawable.main_up_arrow);
                    helper.setTextColor(R.id.tv_level_one_name, ResourceUtils.getColor(context, R.color.common_color_333333));
                } else {
                    helper.setTextColor(R.id.tv_level_one_name, ResourceUtils.getColor(context, R.color.main_color_adb9c7));
                    helper.setImageResource(R.id.img_tip, R.drawable.main_down_arrow);
                }
                // The adapter only reports this click. Opening or closing first-level rows is done
                // by the caller.
                helper.addOnClickListener(R.id.ll_level_one);
                break;
            case LEVEL_TWO:
                final TextBookLevelTwo levelTwo = (TextBookLevelTwo) item;
                helper.setText(R.id.tv_level_two_name, levelTwo.getName());
                RelativeLayout rlLayout = (RelativeLayout) helper.getView(R.id.rl_level_two);

                // A fresh rounded drawable with a 5dp radius is created each time a second-level
                // row is bound.
                Drawable gradientDrawable = ClickUtils.createRoundRectDrawable(context, android.graphics.drawable.GradientDrawable.RECTANGLE, AppUtil.dip2px(context, 5), R.color.common_color_1a33cc89, R.color.common_color_1a33cc89);
                rlLayout.setBackground(gradientDrawable);

                helper.setVisible(R.id.img_free, false);
                // A match with the stored English code shows the go icon. Otherwise it is hidden
                // explicitly, so a recycled row cannot keep it.
                if (levelTwo.getId().equals(AccountStore.getEnglishChildrenCode())) {
                    helper.setVisible(R.id.img_go, true);
                } else {
                    helper.setVisible(R.id.img_go, false);
                }

                List<TextBookLevelThree> textBookLevelThree = levelTwo.getChildren();
                // Rows without children, whether the list is null or empty, report a child click.
                // Rows with children handle their own toggling below.
                if (textBookLevelThree == null || textBookLevelThree.size() == 0) {
                    helper.addOnClickListener(R.id.ll_level_two);
                } else {

                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position is looked up on tap, because expanding or collapsing
                            // earlier rows may have moved this row since it was bound.
                            int pos = helper.getAdapterPosition();
                            // The toggle direction comes from the row's expansion state at the
                            // moment of the tap.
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
                // Third-level taps go only to the owner's child-click listener.
                helper.addOnClickListener(R.id.rl_level_three);

                // The same English code is compared with level-three ids here. A match changes the
                // name colour, the circle background and the go icon together.
                if (levelThree.getId().equals(AccountStore.getEnglishChildrenCode())) {
                    helper.setTextColor(R.id.tv_level_three_name, ResourceUtils.getColor(context, R.color.main_color_33cc89));
                    helper.setBackgroundRes(R.id.view_circle, R.drawable.main_shape_circle_33cc89);
                    helper.setVisible(R.id.img_go, true);
                } else {
                    // Each of the three properties is reset for non-matching rows, so a recycled
                    // holder that showed a match does not keep any of it.
                    helper.setTextColor(R.id.tv_level_three_name, ResourceUtils.getColor(context, R.color.main_color_adb9c7));
                    helper.setBackgroundRes(R.id.view_circle, R.drawable.main_shape_circle_adb9c7);
                    helper.setVisible(R.id.img_go, false);
                }
                break;


        }
    }
}
