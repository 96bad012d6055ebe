// Stand-in for the robog SimpleLineView library (com.robog.library): an arc of the oval whose corners are the
// path's two points, from startAngle over sweepAngle degrees (clockwise, 0 = three o'clock). Not the library.
package com.robog.library.painter;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.robog.library.PixelPath;

public class CircleProgressPainter extends Painter {

    private final int startAngle;
    private final int sweepAngle;
    private final RectF oval = new RectF();

    public CircleProgressPainter(float[] range, PixelPath path, int duration, int startAngle, int sweepAngle, boolean reverse) {
        super(range, path, duration, reverse);
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    @Override
    public void draw(Canvas canvas, float progress, int width, int height, float inset) {
        float f = fraction(progress);
        if (f <= 0 || path.size() < 2) {
            return;
        }
        PointF a = path.point(0, width, height, inset);
        PointF b = path.point(1, width, height, inset);
        oval.set(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
        float sweep = sweepAngle * f;
        float start = reverse ? startAngle + sweepAngle - sweep : startAngle;
        canvas.drawArc(oval, start, sweep, false, paint);
    }
}
