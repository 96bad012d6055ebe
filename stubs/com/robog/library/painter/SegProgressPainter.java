// Stand-in for the robog SimpleLineView library (com.robog.library): a straight segment between the path's two
// points. Not the library.
package com.robog.library.painter;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.robog.library.PixelPath;

public class SegProgressPainter extends Painter {

    public SegProgressPainter(float[] range, PixelPath path, int duration, boolean reverse) {
        super(range, path, duration, reverse);
    }

    @Override
    public void draw(Canvas canvas, float progress, int width, int height, float inset) {
        float f = fraction(progress);
        if (f <= 0 || path.size() < 2) {
            return;
        }
        PointF from = path.point(reverse ? 1 : 0, width, height, inset);
        PointF to = path.point(reverse ? 0 : 1, width, height, inset);
        canvas.drawLine(from.x, from.y, from.x + (to.x - from.x) * f, from.y + (to.y - from.y) * f, paint);
    }
}
