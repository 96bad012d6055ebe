/*
 * Shows a score as a row of four face icons, from one to four of them lit. Each call to
 * setRuleStyle rebuilds the row with grey faces and then swaps the first N to the lit face, where
 * N depends on the score band.
 */
package com.elbevik.app.zjxt.homework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.zjxt.homework.R;

public class EngReadingPracticeEvaluateRuleLayout extends LinearLayout {
    private Context context;

    public EngReadingPracticeEvaluateRuleLayout(Context context) {
        this(context, null);
    }

    public EngReadingPracticeEvaluateRuleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public EngReadingPracticeEvaluateRuleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        this.context = context;
    }

    public void setRuleStyle(float score) {
        // Clearing the row first keeps it at exactly four children when the method is called
        // again. The getChildAt casts below depend on that count.
        removeAllViews();
        for (int i = 0; i < 4; i++) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Only the first three faces get a 10 dp right margin, so the last face has no
            // trailing gap.
            if (i != 3) {
                params.rightMargin = AppUtil.dip2px(context, 10.0F);
            }
            final ImageView view = new ImageView(context);
            view.setImageResource(R.drawable.homework_icon_smile_grey);
            view.setLayoutParams(params);
            addView(view);
        }

        ImageView child_0 = (ImageView) getChildAt(0);
        ImageView child_1 = (ImageView) getChildAt(1);
        ImageView child_2 = (ImageView) getChildAt(2);
        ImageView child_3 = (ImageView) getChildAt(3);

        // Bands: 0–59 lights one face, 60–69 two, 70–84 three, 85 and above four. A fractional
        // score such as 84.5 takes the band below the next whole bound; negative scores light none.
        if (score >= 0 && score < 60) {
            // For example, a score of 42 lands here and lights only the first face. A NaN score
            // fails every comparison, so all four faces stay grey.
            child_0.setImageResource(R.drawable.homework_icon_smile);
        } else if (score >= 60 && score < 70) {
            child_0.setImageResource(R.drawable.homework_icon_smile);
            child_1.setImageResource(R.drawable.homework_icon_smile);
        } else if (score >= 70 && score < 85) {
            child_0.setImageResource(R.drawable.homework_icon_smile);
            child_1.setImageResource(R.drawable.homework_icon_smile);
            child_2.setImageResource(R.drawable.homework_icon_smile);
        } else if (score >= 85) {
            child_0.setImageResource(R.drawable.homework_icon_smile);
            child_1.setImageResource(R.drawable.homework_icon_smile);
            child_2.setImageResource(R.drawable.homework_icon_smile);
            child_3.setImageResource(R.drawable.homework_icon_smile);
        }
    }
}
