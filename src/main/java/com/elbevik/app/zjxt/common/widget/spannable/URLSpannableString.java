/*
 * Scans the text once, at construction, with URL. Each match gets a ClickableSpan that colors it
 * without an underline and passes the matched text to the listener. Text outside the matches gets
 * no span.
 */
package com.elbevik.app.zjxt.common.widget.spannable;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字中的链接可点击：每个链接以给定颜色显示，点击时回调 URLClickListener
 */
public class URLSpannableString extends SpannableString {

    private static final Pattern URL = Pattern.compile("([Hh]ttps?|[Ff]tp|[Ff]ile)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]", Pattern.CASE_INSENSITIVE);

    public URLSpannableString(CharSequence source, final int color, final URLClickListener listener) {
        super(source);
        Matcher matcher = URL.matcher(source);
        while (matcher.find()) {
            final String url = matcher.group();
            // Inclusive, so the span stays on the label that URLReplaceSpannableStringBuilder puts
            // in the link's place.
            setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // A null listener leaves the link colored but inert.
                    if (listener != null) {
                        listener.onUrlClick(widget, url);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }
}
