/*
 * Feeds a grid of reading-score cells. Each cell shows a label from the item code and, when the
 * item is checked, a score remark coloured by score. Unchecked items show a red not-submitted
 * label instead. Taps on a cell go to the listener set by the host, together with the item and its
 * list position.
 */
package com.elbevik.app.zjxt.homework.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.zjxt.common.base.BaseAppAdapter;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.ActionItem;
import com.elbevik.app.zjxt.homework.util.ScoreUtils;

import java.util.List;

/**
 * <pre>
 *     desc   : 口语朗读详情-评分栏
 * </pre>
 */
public class ScoreGridAdapter extends BaseAppAdapter<ActionItem> {


    /**
     * May be null. Clicks are then ignored.
     */
    private OnScoreClickListener listener;

    public ScoreGridAdapter(Context context, List<ActionItem> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int i) {
        // Every cell uses the same layout, whatever the position.
        return R.layout.homework_grid_item_reading_score;
    }

    @Override
    public void onInitView(View view, final int position) {
        TextView tvPager = (TextView) get(view, R.id.tv_pager);
        TextView tvScore = (TextView) get(view, R.id.tv_score);
        TextView tvNoSubmit = (TextView) get(view, R.id.tv_no_submit);
        View layoutView = get(view, R.id.layout_score);

        final ActionItem item = dataList.get(position);
        tvPager.setText(item.getCode());
        if (item.isChecked()) {
            // For checked items, getName must hold a number, which is parsed as the score. A
            // non-numeric name throws NumberFormatException. For example, "85" gives 85.0, which
            // selects both the remark and the colour.
            float score = Float.parseFloat(item.getName());
            int color = ScoreUtils.getScoreColor(context, score);
            tvScore.setText(ScoreUtils.getScoreRemark(score));
            tvScore.setVisibility(View.VISIBLE);
            tvNoSubmit.setVisibility(View.GONE);
            tvScore.setTextColor(color);
        } else {
            // The score and the not-submitted label are switched explicitly in both branches, so
            // reused cell views never show both.
            tvScore.setVisibility(View.GONE);
            tvNoSubmit.setVisibility(View.VISIBLE);
            tvNoSubmit.setTextColor(ResourceUtils.getColor(context, R.color.homework_score_red));
        }

        // The rounded background is rebuilt for every cell, with a 25dp corner radius converted to
        // pixels.
        int cornerR = AppUtil.dip2px(context, 25.0F);
        ResourceUtils.setBackground(layoutView, ClickUtils.createRoundRectDrawable(context, 4, cornerR, R.color.common_color_e3e3e3, R.color.white));

        // The item and position are captured as final values at the time the view is set up.
        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onScoreClick(item, position);
                }
            }
        });
    }

    public void setOnScoreClickListener(OnScoreClickListener listener) {
        this.listener = listener;
    }

    public interface OnScoreClickListener {
        void onScoreClick(ActionItem item, int position);
    }

}
