/*
 * Loads a bundled drawable through GlideHelper's request manager into a 48×48 view and waits for a
 * drawable with a positive width. The layout call gives the view a size before into() is called.
 */
package com.elbevik.app.library.support.util.image;

import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.elbevik.app.library.support.R;
import com.elbevik.app.zjxt.AppTestBase;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** GlideHelper's request manager (the generated GlideRequests) loads an image into a view. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideHelperTest extends AppTestBase {

    @Test
    public void loadsAnImageIntoAView() throws Exception {
        ImageView view = new ImageView(app());
        view.layout(0, 0, 48, 48);
        GlideHelper.getRequestManager(app()).load(R.drawable.btn_pic_def).into(view);
        waitUntil("the image", () -> view.getDrawable() != null);
        assertTrue(view.getDrawable().getIntrinsicWidth() > 0);
    }
}
