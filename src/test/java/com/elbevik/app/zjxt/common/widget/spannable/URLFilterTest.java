/*
 * Checks that URLFilter.addFilter replaces a URL inside the text with a tab-prefixed link label.
 * Only that label is clickable, and clicking it hands the original URL, query included, to the
 * callback.
 */
package com.elbevik.app.zjxt.common.widget.spannable;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class URLFilterTest {

    @Test
    public void urlBecomesClickableLinkLabel() {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda record the URL, since a captured local must be
        // effectively final.
        String[] opened = new String[1];
        URLFilter.addFilter(tv, "作业见 https://example.com/work?id=7 按时交", (view, url) -> opened[0] = url);

        Spanned text = (Spanned) tv.getText();
        // Only the URL is replaced; the spaces on either side of it remain.
        assertEquals("作业见 \t网页链接 按时交", text.toString());
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("\t网页链接", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(tv);
        assertEquals("https://example.com/work?id=7", opened[0]);
    }
}
