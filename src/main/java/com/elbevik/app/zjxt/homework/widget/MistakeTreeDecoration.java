/*
 * Draws a dashed tree line in a left gutter beside a RecyclerView of mixed-level items. Rows of
 * item type 0 get a coloured circle icon, cycling through six drawables by position, joined by
 * dashed segments. Other rows get an unbroken line through their full height. A marker is drawn on
 * the level-two or level-three row whose id equals selectedId. getItemOffsets reserves the gutter,
 * and onDraw looks up each visible row in dataList to choose what to draw.
 */
package com.elbevik.app.zjxt.homework.widget;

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
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.MistakeTextBookLevelThree;
import com.elbevik.app.zjxt.homework.model.MistakeTextBookLevelTwo;

import java.util.List;

public class MistakeTreeDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    private int itemOffset;
    private Bitmap circleBitmap;
    private Paint paint;
    /**
     * Indexed by adapter position, so it must line up with the adapter. Rows of type 1 and 2 must
     * be MistakeTextBookLevelTwo and MistakeTextBookLevelThree, because onDraw casts them.
     */
    private List<MultiItemEntity> dataList;
    private final Bitmap locationBitmap;
    /**
     * Fixed at construction. equals is called on it for every type 1 or 2 row drawn, so it must
     * not be null.
     */
    private String selectedId;

    public MistakeTreeDecoration(Context context, List<MultiItemEntity> dataList, String selectedId) {
        this.context = context;
        this.dataList = dataList;
        this.selectedId = selectedId;
        // Gutter width: 34dp in pixels.
        itemOffset = AppUtil.dip2px(context, 34.0F);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#ebeef2"));
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(new DashPathEffect(new float[]{15, 10}, 0));
        locationBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.homework_location);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only a left inset, reserving the gutter.
        outRect.set(itemOffset, 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            if (position != RecyclerView.NO_POSITION) {
                int leftOffset = parent.getPaddingLeft();
                // The colour follows the overall row index, counting rows of every level: position
                // 7 gives remainder 1, so icon2; position 6 gives 0, so icon1.
                int remainder = position % 6;
                circleBitmap = BitmapFactory.decodeResource(context.getResources(), circleIconFor(remainder));
                MultiItemEntity entity = dataList.get(position);
                float circleCenterX = leftOffset + itemOffset / 2;
                float circleCenterY = view.getTop() + view.getHeight() / 2;
                // Type 0 at position 0 draws the icon and a line down. Any other type 0 row draws
                // a line above, the icon and a line below. Rows of other types draw one line from
                // top to bottom. There is no last-row case, so a type 0 row at the end still draws
                // its line below.
                if (position == 0 && entity.getItemType() == 0) {//一级itemType==0
                    c.drawBitmap(circleBitmap, circleCenterX - circleBitmap.getWidth() / 2, circleCenterY - circleBitmap.getHeight() / 2, paint);
                    c.drawLine(circleCenterX, circleCenterY + circleBitmap.getHeight() / 2, circleCenterX, view.getBottom(), paint);
                } else if (position != 0 && entity.getItemType() == 0) {
                    c.drawLine(circleCenterX, view.getTop(), circleCenterX, circleCenterY - circleBitmap.getHeight() / 2, paint);
                    c.drawBitmap(circleBitmap, circleCenterX - circleBitmap.getWidth() / 2, circleCenterY - circleBitmap.getHeight() / 2, paint);
                    c.drawLine(circleCenterX, circleCenterY + circleBitmap.getHeight() / 2, circleCenterX, view.getBottom(), paint);
                } else {
                    c.drawLine(circleCenterX, view.getTop(), circleCenterX, view.getBottom(), paint);
                }

                // Only type 1 and 2 rows are checked for the marker; type 0 rows never get one.
                if (entity.getItemType() == 1) {
                    MistakeTextBookLevelTwo levelTwo = (MistakeTextBookLevelTwo) entity;
                    if (selectedId.equals(levelTwo.getId()))
                        c.drawBitmap(locationBitmap, circleCenterX - locationBitmap.getWidth() / 2, circleCenterY - locationBitmap.getHeight() / 2, paint);
                }
                if (entity.getItemType() == 2) {
                    MistakeTextBookLevelThree levelThree = (MistakeTextBookLevelThree) entity;
                    if (selectedId.equals(levelThree.getId()))
                        c.drawBitmap(locationBitmap, circleCenterX - locationBitmap.getWidth() / 2, circleCenterY - locationBitmap.getHeight() / 2, paint);
                }
            }
        }
    }

    /**
     * Remainders 1 to 5 map to icon2 through icon6; 0 and any other value fall to icon1. A
     * non-negative position modulo 6 always gives 0 to 5.
     */
    private int circleIconFor(int remainder) {
        switch (remainder) {
            case 1:
                return R.drawable.homework_circle_icon2;
            case 2:
                return R.drawable.homework_circle_icon3;
            case 3:
                return R.drawable.homework_circle_icon4;
            case 4:
                return R.drawable.homework_circle_icon5;
            case 5:
                return R.drawable.homework_circle_icon6;
            default:
                return R.drawable.homework_circle_icon1;
        }
    }
}
