/*
 * Shows an integer as three digit boxes for hundreds, tens and units, capped at 999. setNum
 * chooses a branch by the value's size and writes each box. Leading zeros are drawn in a
 * translucent white and significant digits in white. initLayout sets every box to 0 before setNum
 * is first called.
 */
package com.elbevik.app.zjxt.homework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.zjxt.homework.R;

public class NumColumnLayout extends LinearLayout {
    private Context mContext;
    private TextView tvBaiNumColumn;
    private TextView tvShiNumColumn;
    private TextView tvGeNumColumn;
    private int nllBgColor;
    private String mStrings[] = {"0", "0", "0"};

    public NumColumnLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumColumnLayout);

        setOrientation(LinearLayout.HORIZONTAL);
        // The background colour comes from the nll_bg_color attribute and defaults to
        // homework_color_7ec900 when the attribute is not set.
        nllBgColor = typedArray.getColor(R.styleable.NumColumnLayout_nll_bg_color, ResourceUtils.getColor(context, R.color.homework_color_7ec900));
        // The TypedArray has to be recycled once its values have been read.
        typedArray.recycle();
        initLayout();
    }

    public NumColumnLayout(@NonNull Context context) {
        this(context, null);
    }

    public NumColumnLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initLayout() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.homework_item_num_column, null);
        tvBaiNumColumn = (TextView) view.findViewById(R.id.tv_bai_num_column);
        tvShiNumColumn = (TextView) view.findViewById(R.id.tv_shi_num_column);
        tvGeNumColumn = (TextView) view.findViewById(R.id.tv_ge_num_column);
        tvBaiNumColumn.setText("0");
        tvShiNumColumn.setText("0");
        tvGeNumColumn.setText("0");
        addView(view);
    }

    /**
     * 以百位、十位、个位三列显示数字：大于999时显示999，前导的0以浅色显示
     */
    public void setNum(int numColumn) {
        // Values above 999 show 999 rather than their low three digits. For example, 1234 shows 9
        // 9 9, not 2 3 4.
        if (numColumn > 999) {
            tvBaiNumColumn.setText("9");
            tvBaiNumColumn.setTextColor(ResourceUtils.getColor(mContext, R.color.white));
            tvShiNumColumn.setText("9");
            tvShiNumColumn.setTextColor(ResourceUtils.getColor(mContext, R.color.white));
            tvGeNumColumn.setText("9");
            tvGeNumColumn.setTextColor(ResourceUtils.getColor(mContext, R.color.white));


        } else if (numColumn <= 999 && numColumn >= 100) {
            // For 305: hundreds (305 % 1000) / 100 = 3, tens (305 % 100) / 10 = 0, units 5. The
            // middle 0 stays white because it is not a leading zero.
            tvBaiNumColumn.setText(String.valueOf(getBaiWei(numColumn)));
            tvBaiNumColumn.setTextColor(ResourceUtils.getColor(mContext, R.color.white));
            tvShiNumColumn.setText(String.valueOf(getShiWei(numColumn)));
            tvShiNumColumn.setTextColor(ResourceUtils.getColor(mContext, R.color.white));
            tvGeNumColumn.setText(String.valueOf(getGeWei(numColumn)));
            tvGeNumColumn.setTextColor(ResourceUtils.getColor(mContext, R.color.white));

        } else if (numColumn < 100 && numColumn >= 10) {
            // For 47, the hundreds box shows a dimmed 0, and tens and units show 4 and 7 in white.
            tvBaiNumColumn.setText("0");
            tvBaiNumColumn.setTextColor(ResourceUtils.getColor(mContext, R.color.homework_color_33ffffff));

            tvShiNumColumn.setText(String.valueOf(getShiWei(numColumn)));
            tvShiNumColumn.setTextColor(ResourceUtils.getColor(mContext, R.color.white));

            tvGeNumColumn.setText(String.valueOf(getGeWei(numColumn)));
            tvGeNumColumn.setTextColor(ResourceUtils.getColor(mContext, R.color.white));


        } else {
            // Covers 0 to 9 and any negative input. Java's % keeps the sign, so -7 shows a units
            // box of -7.
            tvBaiNumColumn.setText("0");
            tvShiNumColumn.setText("0");
            tvBaiNumColumn.setTextColor(ResourceUtils.getColor(mContext, R.color.homework_color_33ffffff));
            tvShiNumColumn.setTextColor(ResourceUtils.getColor(mContext, R.color.homework_color_33ffffff));
            tvGeNumColumn.setText(String.valueOf(getGeWei(numColumn)));
            tvGeNumColumn.setTextColor(ResourceUtils.getColor(mContext, R.color.white));
        }
    }

    /**
     * Returns white for a positive digit and the translucent white for zero or below.
     */
    private int getTextColor(int num) {
        int textColor;
        if (num > 0) {
            textColor = ResourceUtils.getColor(mContext, R.color.white);
        } else {
            textColor = ResourceUtils.getColor(mContext, R.color.homework_color_33ffffff);
        }
        return textColor;
    }


    private int getBaiWei(int num) {
        // The % 1000 only changes values above 999, and setNum calls this only for 100 to 999.
        return (num % 1000) / 100;
    }

    private int getShiWei(int num) {
        return (num % 100) / 10;
    }

    private int getGeWei(int num) {
        return num % 10;
    }
}
