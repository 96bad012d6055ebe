/*
 * Checks `FaceTextHelper.setFaceText` on a plain `TextView` under Robolectric with a bare
 * `Application`. Known face tags become `ImageSpan`s sized to the text's line height, while
 * unknown tags are left as text.
 */
package com.elbevik.app.zjxt.common.emoji;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.elbevik.app.zjxt.common.emoji.span.EmojiTextWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceTextHelperTest {

    @Test
    public void faceTagsBecomeImagesUnknownTagsStayText() {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        // The text holds two tags: face12 is turned into an image and face99 is not, so exactly
        // one span is found.
        FaceTextHelper.setFaceText(tv, "好[//face12]了[//face99]");
        Spanned text = (Spanned) tv.getText();
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, images.length);
        // The span covers the whole tag, brackets and slashes included, so the text underneath
        // still holds the tag.
        assertEquals("[//face12]", text.subSequence(text.getSpanStart(images[0]), text.getSpanEnd(images[0])).toString());
        // the image is as high as a line of the view's text
        assertEquals(EmojiTextWatcher.measureLineHeight(tv), images[0].getDrawable().getBounds().height());
    }
}
