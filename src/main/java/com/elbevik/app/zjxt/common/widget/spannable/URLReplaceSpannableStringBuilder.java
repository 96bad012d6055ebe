/*
 * Builds spannable text in which each http, https, ftp or file link found in appended text is
 * replaced by a tab followed by a fixed label, with an optional image drawn over the tab. The
 * label and drawable are given once at construction and reused for every match.
 */
package com.elbevik.app.zjxt.common.widget.spannable;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URLReplaceSpannableStringBuilder extends SpannableStringBuilder {

    private String replaceText;
    private Drawable drawable;

    public URLReplaceSpannableStringBuilder(String replaceText, Drawable drawable) {
        this.replaceText = replaceText;
        this.drawable = drawable;
    }

    @Override
    public SpannableStringBuilder append(CharSequence text) {
        // Replacement for each link: a tab that the ImageSpan covers, then the label.
        String tmp = "\t" + replaceText;
        // Match offsets come from text, so they equal builder offsets only when the builder was
        // empty before this call.
        SpannableStringBuilder builder = super.append(text);
        Pattern p = Pattern.compile("([Hh]ttps?|[Ff]tp|[Ff]ile)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]", Pattern.CASE_INSENSITIVE);
        Matcher matcher = p.matcher(text);
        int start = 0;
        int end = 0;
        // count is the total shrink so far. Each replacement shortens the builder by the link
        // length minus the replacement length.
        int count = 0;
        while (matcher.find()) {
            String url = matcher.group(); // 链接
            start = matcher.start(); // 字符索引
            end = matcher.end(); // 字符索引
            int length = url.length();
            int pid = -1;
            for (int i = 0; i < length; i++) {
                char charAt = url.charAt(i);
                if (charAt >= 0x7f) {
                    pid = i;
                    break;
                }
            }
            if (pid > 0) {
                url = url.substring(0, pid);
                end = start + url.length();
            }
            // Shifts text offsets into builder offsets. For example, a 20-char link replaced by 3
            // chars gives count = 17, so a second link at 30 in the text starts at 13 in the
            // builder.
            int repace_start = start - count;
            int repace_end = end - count;
            builder.replace(repace_start, repace_end, tmp);
            if (drawable != null) {
                // One drawable object is reused for every match, sized to its intrinsic width and
                // height.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), repace_start, repace_start + "\t".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 使用 Span 显示图片
            }
            count += (url.length() - tmp.length());
        }
        return builder;
    }
}
