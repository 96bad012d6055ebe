/*
 * Turns raw text into text where each web, ftp or file link is swapped for a tab that carries a
 * link icon, followed by a replacement label, and shows that text in a TextView.
 * getURLSpannableStringBuilder wraps the text in URLSpannableString with the link colour and the
 * listener. It then passes that through URLReplaceSpannableStringBuilder.append and installs the
 * shared URLMovementMethod so taps on clickable spans are handled. addFilter puts the result on
 * the view and falls back to the plain text when building fails.
 */
package com.elbevik.app.zjxt.common.widget.spannable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.zjxt.common.R;

/**
 * 链接过滤器
 */
public class URLFilter {

    /**
     * Any exception, including one thrown by setText, is printed and swallowed, so the view may
     * keep its previous text.
     */
    public static void addFilter(TextView content_txv, CharSequence text, URLClickListener listener) {
        try {
            URLReplaceSpannableStringBuilder builder = getURLSpannableStringBuilder(content_txv, text, listener);
            // A null builder means building threw. The unfiltered text is shown instead.
            if (builder != null) {
                content_txv.setText(builder);
            } else {
                content_txv.setText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 链接过滤
     */
    public static URLReplaceSpannableStringBuilder getURLSpannableStringBuilder(TextView content_txv, CharSequence text, URLClickListener listener) {
        // Stays null if any step below throws, which addFilter uses as its signal to fall back.
        URLReplaceSpannableStringBuilder builder = null;
        try {
            Context context = content_txv.getContext();
            String replaceText = context.getString(R.string.common_text_link);
            int color = ResourceUtils.getColor(context, R.color.common_color_link);
            Drawable drawable = ResourceUtils.getDrawable(context, R.drawable.common_icon_link);
            URLSpannableString spannableString = new URLSpannableString(text, color, listener);

            // The builder starts empty, so the match positions that append finds in the text line
            // up with the builder's own positions.
            builder = new URLReplaceSpannableStringBuilder(replaceText, drawable);
            builder.append(spannableString);
            // getInstance returns one shared instance, so the pressed-highlight colour is fixed by
            // whichever call created it first.
            content_txv.setMovementMethod(URLMovementMethod.getInstance(ResourceUtils.getColor(context, R.color.common_color_cccccc)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }
}
