package com.elbevik.app.zjxt.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.zjxt.common.helper.ImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 可编辑的图片九宫格：显示已选图片（每张带删除按钮），不足 9 张时最后一格是添加按钮
 */
public class GridImageEditView extends LinearLayout {

    public static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    private final List<ImageItem> dataList = new ArrayList<>();
    private String addBtnText = "+";
    private OnItemViewClickListener onItemViewClickListener;

    public interface OnItemViewClickListener {
        void onItemClick(int position);

        void onAddClick();

        void onItemDelete(int position);
    }

    public GridImageEditView(Context context) {
        this(context, null);
    }

    public GridImageEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refresh();
    }

    public void setOnItemViewClickListener(OnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }

    public void setAddBtnText(String text) {
        addBtnText = text;
        refresh();
    }

    /**
     * 显示这些图片（复制一份，之后由 removeIndexImage 增删）
     */
    public void setDataList(List<ImageItem> images) {
        dataList.clear();
        if (images != null) {
            dataList.addAll(images);
        }
        refresh();
    }

    public List<ImageItem> getDataList() {
        return dataList;
    }

    public void removeIndexImage(int position) {
        if (position >= 0 && position < dataList.size()) {
            dataList.remove(position);
            refresh();
        }
    }

    private void refresh() {
        removeAllViews();
        int cells = dataList.size() < MAX_COUNT ? dataList.size() + 1 : dataList.size();
        int spacing = AppUtil.dip2px(getContext(), 6);
        LinearLayout row = null;
        for (int i = 0; i < COLUMNS * ((cells + COLUMNS - 1) / COLUMNS); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtil.dip2px(getContext(), 100));
                rowParams.topMargin = i == 0 ? 0 : spacing;
                addView(row, rowParams);
            }
            LayoutParams cellParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            cellParams.leftMargin = i % COLUMNS == 0 ? 0 : spacing;
            View cell = i < dataList.size() ? imageCell(i) : i == dataList.size() && cells > dataList.size() ? addCell() : new View(getContext());
            row.addView(cell, cellParams);
        }
    }

    private View imageCell(final int position) {
        FrameLayout cell = new FrameLayout(getContext());
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onItemClick(position);
                }
            }
        });
        cell.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ImageLoader.loadImage(getContext(), "file://" + dataList.get(position).getPath(), imageView, ImageOptions.getSmallPlaceholderOptions());

        TextView delete = new TextView(getContext());
        delete.setText("×");
        delete.setTextColor(Color.WHITE);
        delete.setBackgroundColor(0x99000000);
        delete.setGravity(Gravity.CENTER);
        delete.setContentDescription("删除");
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onItemDelete(position);
                }
            }
        });
        int size = AppUtil.dip2px(getContext(), 22);
        cell.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
        return cell;
    }

    private View addCell() {
        TextView add = new TextView(getContext());
        add.setText(addBtnText);
        add.setGravity(Gravity.CENTER);
        add.setTextColor(0xFF999999);
        add.setBackgroundColor(0xFFF2F3F5);
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onAddClick();
                }
            }
        });
        return add;
    }
}
