// Stand-in for the robog SimpleLineView library (com.robog.library): points on a grid of columns x rows, given as
// 1-based cell numbers counted row by row (cell 1 is the top-left corner, cell columns the top-right one). Not the
// library.
package com.robog.library;

import android.graphics.PointF;

public class PixelPath {

    private final int columns;
    private final int rows;
    private final int[] cells;

    public PixelPath(int columns, int rows, int[] cells) {
        this.columns = columns;
        this.rows = rows;
        this.cells = cells;
    }

    public int size() {
        return cells.length;
    }

    /** Where point i falls in a view of that size, keeping inset pixels from each edge. */
    public PointF point(int i, float width, float height, float inset) {
        int cell = cells[i] - 1;
        int column = cell % columns;
        int row = cell / columns;
        float x = inset + (columns > 1 ? column * (width - 2 * inset) / (columns - 1) : 0);
        float y = inset + (rows > 1 ? row * (height - 2 * inset) / (rows - 1) : 0);
        return new PointF(x, y);
    }
}
