// Stand-in for the robog SimpleLineView library (com.robog.library): a view that draws a line made of painters
// (segments and arcs on a grid) up to its progress, 0 to 100. Not the library.
package com.robog.library;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.robog.library.painter.Painter;

import java.util.ArrayList;
import java.util.List;

public class SimpleLineView extends View {

    private final List<Painter> painters = new ArrayList<>();
    private int progress;
    private boolean onMain;

    public SimpleLineView(Context context) {
        super(context);
    }

    public SimpleLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimpleLineView addPainter(Painter painter) {
        painters.add(painter);
        invalidate();
        return this;
    }

    /** Progress is set on the main thread from now on, so each change redraws at once. */
    public void onMain() {
        onMain = true;
    }

    /** 0 draws nothing, 100 the whole line. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        if (onMain && Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = 0;
        for (Painter painter : painters) {
            inset = Math.max(inset, painter.getPaint().getStrokeWidth() / 2);
        }
        for (Painter painter : painters) {
            painter.draw(canvas, progress / 100f, getWidth(), getHeight(), inset);
        }
    }
}
