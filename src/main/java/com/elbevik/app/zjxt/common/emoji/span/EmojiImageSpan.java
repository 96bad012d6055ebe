/*
 * Image span for face drawables that gives the line exactly the image's height and draws the image
 * centered vertically in the line.
 */
package com.elbevik.app.zjxt.common.emoji.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class EmojiImageSpan extends ImageSpan {

  public EmojiImageSpan(Drawable b) {

    super(b);
  }

  public EmojiImageSpan(Context context, int resourceId) {
    super(context, resourceId);
  }

  @Override
  public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
    Drawable d = getDrawable();
    Rect rect = d.getBounds();
    if (fm != null) {
      Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
      int fontHeight = fmPaint.bottom - fmPaint.top;
      int drHeight = rect.bottom - rect.top;

      int centerY = fontHeight / 2;
      int halfDrHeight = drHeight / 2;

      // Shifts the metrics up by a quarter of the font height while keeping the total equal to the
      // image height. For example, a font height of 40 and an image height of 36 give an ascent of
      // -28 and a descent of 8.
      fm.ascent = -(halfDrHeight + (centerY / 2));
      fm.top = fm.ascent;
      fm.bottom = halfDrHeight - (centerY / 2);
      fm.descent = fm.bottom;
    }
    // insertFaceSpan sets the bounds starting at 0, so the right edge is the width the image takes
    // in the text.
    return rect.right;
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    Drawable drawable = getDrawable();
    canvas.save();
    Rect rect = drawable.getBounds();
    // 在行内垂直居中绘制
    int transY = ((bottom - top - rect.bottom) / 2+top);
    canvas.translate(x, transY);

    drawable.draw(canvas);

    // Restoring undoes the translate, so later text and spans draw at their own positions.
    canvas.restore();
  }
}
