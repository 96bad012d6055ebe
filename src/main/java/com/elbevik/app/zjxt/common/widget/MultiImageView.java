package com.elbevik.app.zjxt.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.zjxt.common.helper.ImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：每行三张正方形图片，点击告诉监听者是第几张
 */
public class MultiImageView extends LinearLayout {

    private static final int COLUMNS = 3;
    private static final int SPACING_DP = 4;

    private List<String> imageList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<String> getList() {
        return imageList;
    }

    /**
     * 显示图片地址列表中的前 count 张
     */
    public void setList(List<String> list, int count) {
        imageList = new ArrayList<>();
        if (list != null) {
            imageList.addAll(list.subList(0, Math.min(Math.max(count, 0), list.size())));
        }
        removeAllViews();
        int spacing = AppUtil.dip2px(getContext(), SPACING_DP);
        LinearLayout row = null;
        for (int i = 0; i < imageList.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = i == 0 ? 0 : spacing;
                addView(row, rowParams);
            }
            row.addView(createImage(i), cellParams(i % COLUMNS == 0 ? 0 : spacing));
        }
    }

    private ImageView createImage(final int position) {
        ImageView imageView = new SquareImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        ImageLoader.loadImage(getContext(), imageList.get(position), imageView, ImageOptions.getSmallPlaceholderOptions());
        return imageView;
    }

    private LayoutParams cellParams(int leftMargin) {
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        params.leftMargin = leftMargin;
        return params;
    }

    /**
     * 高度等于宽度的图片
     */
    private static class SquareImageView extends ImageView {

        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
