/*
 * Draws a dashed timeline with icons in a left-hand margin beside every list item except adapter
 * position 0. getItemOffsets reserves the margin and onDraw paints into it, so the two must use
 * the same leftOffset. Adapter position p is matched to items[p - 1]. Item type 0 gets a round
 * icon that splits the line, and other types get a plain line segment. Type 1 and type 2 items
 * whose id equals a code stored in AccountStore are also marked with a location icon.
 */
package com.elbevik.app.zjxt.main.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.main.R;
import com.elbevik.app.zjxt.main.model.TextBookLevelThree;
import com.elbevik.app.zjxt.main.model.TextBookLevelTwo;

import java.util.List;

/**
 * 画教材时间轴
 */
public class TimelineItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    private Paint linePaint;
    /**
     * Must stay in step with the adapter: it holds one entry fewer, because position 0 has no
     * entry.
     */
    private List<MultiItemEntity> items;
    /**
     * Holds the icon decoded for the child that was drawn last. Its height also sets the gap in
     * the line for type 0 items.
     */
    private Bitmap currentIcon;
    /**
     * Decoded once in the constructor and reused for every location mark.
     */
    private final Bitmap locationIcon;
    private int leftOffset;

    public TimelineItemDecoration(Context context, List<MultiItemEntity> list) {
        this.context = context;
        this.items = list;

        // Converts 54 dp to pixels. At density 2 this gives 108 px, and the line is then centred
        // 54 px into that strip.
        leftOffset = AppUtil.dip2px(context, 54); //时间轴进度条距离左侧的距离

        linePaint = new Paint();
        linePaint.setAntiAlias(true); //抗锯齿
        linePaint.setColor(Color.parseColor("#ebeef2")); //颜色
        linePaint.setStrokeWidth(4); //线宽
        linePaint.setStyle(Paint.Style.STROKE); //空心虚线
        linePaint.setPathEffect(new DashPathEffect(new float[]{15, 10,}, 0)); //画虚线

        locationIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.main_location);
    }

    //画线段前设置偏移量
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Position 0 gets no offset, so it spans the full width. A detached view has position
        // NO_POSITION and still gets the margin.
        if (position != 0) {
            outRect.set(leftOffset, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Only children currently laid out are visited, not every adapter item.
        int itemCount = parent.getChildCount();
        for (int i = 0; i < itemCount; i++) { //跳过第一个和标题
            View view = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(view);
            // Skips the first row and any view the adapter no longer tracks.
            if (adapterPosition != 0 && adapterPosition != RecyclerView.NO_POSITION) {
                int left = parent.getPaddingLeft(); //getChildAt 不包括padding值,需要单独给定
                // The icon cycles through six drawables by position. For example, 7 % 6 = 1
                // selects main_circle_icon2, and 6 % 6 = 0 selects main_circle_icon1.
                currentIcon = BitmapFactory.decodeResource(context.getResources(), circleIconRes(adapterPosition % 6));
                // Adapter position 1 reads items[0]. A position past items.size() would throw.
                MultiItemEntity item = items.get(adapterPosition - 1); //跳过第一个view
                // leftOffset / 2 uses integer division before the padding is added.
                float x = left + leftOffset / 2;
                // This is the child's vertical center. The views' decoration offset is zero at the
                // top, so getTop matches the item's own top.
                float y = view.getTop() + view.getHeight() / 2; //这里单独获取y坐标
                // The first timeline row has no line above its icon, so the line starts below the
                // icon.
                if (adapterPosition == 1 && item.getItemType() == 0) { //顶部的线段，第一个view或者item是年级时
                    c.drawBitmap(currentIcon, x - currentIcon.getWidth() / 2, y - currentIcon.getHeight() / 2, linePaint);
                    c.drawLine(x, y + currentIcon.getHeight() / 2, x, view.getBottom(), linePaint);
                } else if (adapterPosition != 1 && item.getItemType() == 0) { //跳过第一个view的年级
                    c.drawLine(x, view.getTop(), x, y - currentIcon.getHeight() / 2, linePaint);
                    c.drawBitmap(currentIcon, x - currentIcon.getWidth() / 2, y - currentIcon.getHeight() / 2, linePaint);
                    c.drawLine(x, y + currentIcon.getHeight() / 2, x, view.getBottom(), linePaint);
                } else { //是不是子项
                    c.drawLine(x, view.getTop(), x, view.getBottom(), linePaint);
                }
                //用户当前语文班级位置
                if (item.getItemType() == 1) {
                    TextBookLevelTwo json = (TextBookLevelTwo) item;
                    if (AccountStore.getChineseChildrenCode() != null && AccountStore.getChineseChildrenCode().equals(json.getId())) {
                        c.drawBitmap(locationIcon, x - locationIcon.getWidth() / 2, y - locationIcon.getHeight() / 2, linePaint);
                    }
                    //用户当前英语班级位置
                    if (AccountStore.getEnglishChildrenCode() != null && AccountStore.getEnglishChildrenCode().equals(json.getId())) {
                        c.drawBitmap(locationIcon, x - locationIcon.getWidth() / 2, y - locationIcon.getHeight() / 2, linePaint);
                    }
                    //用户当前数学班级位置
                    if (AccountStore.getMathChildrenCode() != null && AccountStore.getMathChildrenCode().equals(json.getId())) {
                        c.drawBitmap(locationIcon, x - locationIcon.getWidth() / 2, y - locationIcon.getHeight() / 2, linePaint);
                    }
                }
                //用户当前英语单元位置
                if (item.getItemType() == 2) {
                    TextBookLevelThree texBook = (TextBookLevelThree) item;
                    if (AccountStore.getEnglishChildrenCode() != null && AccountStore.getEnglishChildrenCode().equals(texBook.getId())) {
                        c.drawBitmap(locationIcon, x - locationIcon.getWidth() / 2, y - locationIcon.getHeight() / 2, linePaint);
                    }
                }
            }
        }
    }

    //循环应用背景作为刻度上的小图标
    private int circleIconRes(int ienglishpos) {
        // Any value outside 1–5, including 0 and negatives, falls back to the first icon.
        switch (ienglishpos) {
            case 1:
                return R.drawable.main_circle_icon2;
            case 2:
                return R.drawable.main_circle_icon3;
            case 3:
                return R.drawable.main_circle_icon4;
            case 4:
                return R.drawable.main_circle_icon5;
            case 5:
                return R.drawable.main_circle_icon6;
            case 0:
            default:
                return R.drawable.main_circle_icon1;
        }
    }
}
