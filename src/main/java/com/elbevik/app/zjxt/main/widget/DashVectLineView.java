package com.elbevik.app.zjxt.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 竖直虚线
 */
public class DashVectLineView extends View {
    /**
     * Shared Paint created by init() and read by onDraw(), so it must not be null before the first
     * draw.
     */
    private Paint linePaint;

    public DashVectLineView(Context context) {
        this(context, null);
    }

    public DashVectLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashVectLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here. The dash pattern is 15 px drawn, then 10 px skipped, starting
     * at phase 0.
     */
    private void init() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true); //抗锯齿
        linePaint.setColor(Color.parseColor("#ebeef2")); //颜色
        linePaint.setStrokeWidth(4); //线宽
        linePaint.setStyle(Paint.Style.STROKE); //空心虚线
        linePaint.setPathEffect(new DashPathEffect(new float[]{15, 10,}, 0)); //画虚线
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer half of the width, so a 101 px wide view puts the line at x = 50.
        int width = getWidth() / 2;
        // The view is switched to a software layer before the line is drawn.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null); //关闭硬件加速
        canvas.drawLine(width, 0, width, getHeight(), linePaint);
    }
}
