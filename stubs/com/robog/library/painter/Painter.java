// Stand-in for the robog SimpleLineView library (com.robog.library): draws its part of a line, as far as the
// view's progress has reached within the painter's range of it. Not the library.
package com.robog.library.painter;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.robog.library.PixelPath;

public abstract class Painter {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float[] range;
    protected final PixelPath path;
    /** Time (ms) this part takes when the line is drawn over time; here drawing follows setProgress instead. */
    protected final int duration;
    /** Drawn from the path's last point back to its first. */
    protected final boolean reverse;

    protected Painter(float[] range, PixelPath path, int duration, boolean reverse) {
        this.range = range;
        this.path = path;
        this.duration = duration;
        this.reverse = reverse;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public Paint getPaint() {
        return paint;
    }

    /** How much (0..1) of this part the overall progress (0..1) covers. */
    protected float fraction(float progress) {
        float span = range[1] - range[0];
        if (span <= 0) {
            return progress >= range[1] ? 1 : 0;
        }
        return Math.max(0, Math.min(1, (progress - range[0]) / span));
    }

    public abstract void draw(Canvas canvas, float progress, int width, int height, float inset);
}
