/*
 * Thin entry points that hand face rendering to EmojiTextWatcher, optionally after URLFilter has
 * turned links in the text into clickable spans.
 */
package com.elbevik.app.zjxt.common.emoji;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import com.elbevik.app.zjxt.common.emoji.span.EmojiTextWatcher;
import com.elbevik.app.zjxt.common.widget.spannable.URLClickListener;
import com.elbevik.app.zjxt.common.widget.spannable.URLFilter;

/**
 * 特殊文字相关的处理Helper
 * 
 * <br>
 * 包括：
 * <br>
 * 1. 表情(Face)相关
 * <br>
 * 2. 超链接(URL)相关
 *
 */
public class FaceTextHelper {

  /**
   * 为TextView设置文本，并将其中的表情标签替换为表情图片
   *
   * @param tv
   * @param faceTxt
   */
  public static void setFaceText(TextView tv, CharSequence faceTxt) {
    EmojiTextWatcher.setFaceText(tv, faceTxt);
  }

	/**
	 * 设置表情和超链接
	 *
	 * @param tv
	 * @param source
	 * @param listener
	 */
  public static void setFaceTextWithUrls(TextView tv, CharSequence source, URLClickListener listener) {
		// URLFilter builds the link spans from source first, and the face spans are then added
		// onto that same builder, so links and faces end up in one Spannable.
		EmojiTextWatcher.setFaceTextWithBuilder(tv, source, URLFilter.getURLSpannableStringBuilder(tv, source, listener));
  }

  /**
   * 生成带表情图片的文本，文本为空时返回null
   *
   * @param tv
   * @param text
   * @return
   */
  public static Spannable buildFaceText(TextView tv, String text) {
    if (TextUtils.isEmpty(text)) {
      return null;
    }

    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
		// The image height comes from the TextView's text size, so the view's text size should be
		// set before this is called.
		return EmojiTextWatcher.applyFaces(tv.getContext(), spannableStringBuilder, text, EmojiTextWatcher.measureLineHeight(tv));
	}
}
