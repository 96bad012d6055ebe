package com.elbevik.app.library.image.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * A custom ImageView that is going to be square. Its height will match its width.
 */
@SuppressLint("Instantiatable")
public class SquaredImageView extends AppCompatImageView {

    public SquaredImageView(Context context) {
        super(context);
    }

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measure runs first so the measured width is known before it is reused.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 使高度拥有正方形的长度
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
