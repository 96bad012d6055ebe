/*
 * Draws a vertical dashed timeline in a left gutter beside a RecyclerView of chapters. Each
 * visible row gets a unit icon centered in the gutter, joined to the rows above and below by
 * dashed segments, and the row at selectedPosition gets a location marker on top. getItemOffsets
 * reserves the gutter, and onDraw paints under the items using chapterList's size to recognise the
 * last row. setSelectedPosition only stores the index; the marker moves on the next draw pass.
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

import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.ChapterInfoAtom;

import java.util.List;

public class ChapterTreeDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    /**
     * Gutter width in pixels, 34dp converted in the constructor.
     */
    private int itemOffset;
    /**
     * Decoded again for every child in onDraw.
     */
    private Bitmap circleBitmap;
    private Paint paint;
    /**
     * Only its size is used, to find the last row, so it must match the adapter's item count.
     */
    private List<ChapterInfoAtom> chapterList;
    private final Bitmap locationBitmap;
    /**
     * -1 never matches, because children with no adapter position are skipped, so no marker is
     * drawn.
     */
    private int selectedPosition = -1;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public ChapterTreeDecoration(Context context, List<ChapterInfoAtom> chapterList) {
        this.context = context;
        this.chapterList = chapterList;
        itemOffset = AppUtil.dip2px(context, 34.0F);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#ebeef2"));
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
        // Light grey strokes 4px wide, dashed 15px on and 10px off.
        paint.setPathEffect(new DashPathEffect(new float[]{15, 10}, 0));
        locationBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.homework_location);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only a left inset is added; at a density of 2, a 34dp gutter gives 68px.
        outRect.set(itemOffset, 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // onDraw runs before the children draw, so the lines and icons lie beneath the item
        // content.
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            // Skips children with no adapter position, such as views being removed.
            if (position != RecyclerView.NO_POSITION) {
                int leftOffset = parent.getPaddingLeft();
                circleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.homework_unit_icon);
                // Integer division centers the icon in the gutter: a 68px gutter with 10px left
                // padding gives x = 44.
                float circleCenterX = leftOffset + itemOffset / 2;
                float circleCenterY = view.getTop() + view.getHeight() / 2;
                // The first row draws the icon and a line down, the last row a line from its top
                // to the icon, and middle rows both. Together the segments join across rows. With
                // a single item, position 0 takes the first branch, so the line below it is still
                // drawn.
                if (position == 0) {
                    c.drawBitmap(circleBitmap, circleCenterX - circleBitmap.getWidth() / 2, circleCenterY - circleBitmap.getHeight() / 2, paint);
                    c.drawLine(circleCenterX, circleCenterY + circleBitmap.getHeight() / 2, circleCenterX, view.getBottom(), paint);
                } else if (position == chapterList.size() - 1) {
                    c.drawLine(circleCenterX, view.getTop(), circleCenterX, circleCenterY - circleBitmap.getHeight() / 2, paint);
                    c.drawBitmap(circleBitmap, circleCenterX - circleBitmap.getWidth() / 2, circleCenterY - circleBitmap.getHeight() / 2, paint);
                } else {
                    c.drawLine(circleCenterX, view.getTop(), circleCenterX, circleCenterY - circleBitmap.getHeight() / 2, paint);
                    c.drawBitmap(circleBitmap, circleCenterX - circleBitmap.getWidth() / 2, circleCenterY - circleBitmap.getHeight() / 2, paint);
                    c.drawLine(circleCenterX, circleCenterY + circleBitmap.getHeight() / 2, circleCenterX, view.getBottom(), paint);
                }
                // Drawn after the unit icon so the marker covers it.
                if (selectedPosition == position) {
                    c.drawBitmap(locationBitmap, circleCenterX - locationBitmap.getWidth() / 2, circleCenterY - locationBitmap.getHeight() / 2, paint);
                }
            }
        }
    }
}
