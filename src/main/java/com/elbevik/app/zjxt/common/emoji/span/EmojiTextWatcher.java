/*
 * Finds face tags in text with one regex built from the FaceResources keys and covers each match
 * with an EmojiImageSpan sized to the text's line height. The static methods render a whole
 * TextView text at once. onFaceTextChanged handles one edit by clearing and rebuilding the face
 * spans from the change start to the end of the text. DEFAULT_SIZE asks for the drawable's own
 * size instead of a line height.
 */
package com.elbevik.app.zjxt.common.emoji.span;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.elbevik.app.zjxt.common.emoji.FaceResources;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiTextWatcher extends EmojiInputListener {
  public static final int DEFAULT_SIZE = -1;

  /**
   * Built on the first findFaces call and shared by every caller after that.
   */
  private static Pattern pattern;

  /**
   * Minus one means not yet measured. The first change measures the EditText, and later changes
   * reuse that value.
   */
  private int lineHeight = -1;

  public static Matcher findFaces(CharSequence s) {
    if (pattern == null) {
      final StringBuilder patternString = new StringBuilder();
      final Set<String> face = FaceResources.faces.keySet();
      patternString.append("(");
      for (final String faceKey : face) {
        // Quoting is needed because the brackets in each tag are regex metacharacters.
        patternString.append(Pattern.quote(faceKey));
        patternString.append("|");
      }
      // Swaps the trailing bar for a closing parenthesis, so the keys a and b give "(a|b)".
      patternString.replace(patternString.length() - 1, patternString.length(), ")");
      pattern = Pattern.compile(patternString.toString());
    }
    return pattern.matcher(s);
  }

  @Override
  public void onFaceTextChanged(EditText editText, CharSequence s, int start, int before, int count) {
    lineHeight = lineHeight == -1 ? measureLineHeight(editText) : lineHeight;

    // Clears the old face spans first, so an edited or deleted tag does not keep its image before
    // the new spans are added.
    clearFaceSpans(editText.getText(), start, s.toString().length());

    // 处理表情
    final Matcher matcher = findFaces(s.toString().substring(start, s.toString().length()));
    if (matcher != null) {
      while (matcher.find()) {
        String url = matcher.group();
        if (!TextUtils.isEmpty(url)) {
          insertFaceSpan(editText.getContext(), editText.getText(), url, lineHeight, start + matcher.start(), start + matcher.end());// 替换文字, 改变样式
        }
      }
    }
  }

  public static int measureLineHeight(TextView tv) {
    Paint paint = new Paint();
    paint.setTextSize(tv.getTextSize());
    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
    int lineHeight = (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
    return lineHeight;
  }

  public static void setFaceText(TextView tv, CharSequence source) {
    if (TextUtils.isEmpty(source)) {
      return;
    }

    try {
      SpannableStringBuilder builder = new SpannableStringBuilder(source);
      final Spannable text = applyFaces(tv.getContext(), builder, source, measureLineHeight(tv));
      tv.setText(text);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void setFaceTextWithBuilder(TextView tv, CharSequence source, SpannableStringBuilder spannableStringBuilder) {
    if (TextUtils.isEmpty(source)) {
      return;
    }

    // A given builder must hold the same text as source, because matches found in source are
    // applied at the same offsets in the builder.
    if (spannableStringBuilder != null) {
      final Spannable text = applyFaces(tv.getContext(), spannableStringBuilder, source, measureLineHeight(tv));
      tv.setText(text);
    } else {
      setFaceText(tv, source);
    }
  }

  /**
   * Adds spans onto span in place and returns that same object. On an error the exception is
   * printed, and any spans already added stay.
   */
  public static Spannable applyFaces(Context ctx, Spannable span, CharSequence s, int lineHeight) {
    try {
      final Matcher matcher = findFaces(s);
      if (matcher != null) {
        while (matcher.find()) {
          String url = matcher.group();
          if (!TextUtils.isEmpty(url)) {
            insertFaceSpan(ctx, span, url, lineHeight, matcher.start(), matcher.end());
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return span;
  }

  private void clearFaceSpans(Spannable text, int start, int end) {
    // Returns early for an empty range, such as a change that starts at the end of the text.
    if (start == end) {
      return;
    }

    EmojiImageSpan[] imgSpans = text.getSpans(start, end, EmojiImageSpan.class);
    for (EmojiImageSpan span : imgSpans) {
      text.removeSpan(span);
    }
  }

  public static void insertFaceSpan(final Context ctx, final Spannable span, final String faceTxt, int lineHeight, final int start, final int end) {
    try {
      final Drawable faceDrawable = FaceResources.getFaceDrawable(ctx, faceTxt);
      if (faceDrawable != null) {
        int boundsBottom;
        // 未指定大小时使用图片原始尺寸
        if (lineHeight == DEFAULT_SIZE) {
          lineHeight = faceDrawable.getIntrinsicHeight();
          boundsBottom = faceDrawable.getIntrinsicWidth();
        } else {
          // A given line height makes the image a square of that size.
          boundsBottom = lineHeight;
        }

        faceDrawable.setBounds(0, 0, lineHeight, boundsBottom);

        final ImageSpan imageSpan = new EmojiImageSpan(faceDrawable);
        // The inclusive start and exclusive end mean that text typed right after a face does not
        // join its span.
        span.setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
