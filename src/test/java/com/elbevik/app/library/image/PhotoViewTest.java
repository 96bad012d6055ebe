/*
 * Drives the photo viewer from start to save. Two generated JPEGs are stored on the test server,
 * and the viewer is started through start2 with the strings that server.store returns. The test
 * then moves to the second page, long-presses its photo and taps the save entry in the dialog that
 * opens. It checks the toast text against the target file's folder and name. It also checks that
 * the file holds exactly the bytes that were stored, so it passes only if the save writes the
 * downloaded bytes unchanged.
 */
package com.elbevik.app.library.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.elbevik.app.library.support.StoragePaths;
import com.elbevik.app.zjxt.AppTestBase;
import com.elbevik.app.zjxt.common.view.activity.AppPhotoViewAct;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** View photos of the server, swipe, long-press one and save it to the gallery. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewTest extends AppTestBase {

    /**
     * Every pixel in a row gets rgb plus its x, so each colour gives different JPEG bytes. For
     * example, jpeg(0x3366CC) gives pixel (119, y) the value 0x3366CC + 0x77 = 0x336743, where the
     * blue byte carries into green.
     */
    private static byte[] jpeg(int rgb) throws Exception {
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 120; x++) {
                image.setRGB(x, y, rgb + x);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    @Test
    public void swipesAndSavesAPhoto() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The second photo's bytes are kept so the saved file can be compared with them byte for
        // byte.
        byte[] second = jpeg(0x3366CC);
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(
                server.store("homework", "one.jpg", jpeg(0xCC3333)), server.store("homework", "two.jpg", second)));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start2 only starts an intent from host, and Robolectric does not launch it. The viewer
        // is therefore built from the intent that the shadow recorded.
        AppPhotoViewAct.start2(host, urls, 0);
        AppPhotoViewAct viewer = Robolectric.buildActivity(AppPhotoViewAct.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The title counts pages from one, so starting at index 0 of two URLs reads 1/2.
        assertTrue(texts(viewer).startsWith("图片预览1/2"));

        ViewPager pager = viewer.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        assertTrue(texts(viewer).startsWith("图片预览2/2"));
        View page = pager.getChildAt(1);
        ImageView photo = page.findViewById(R.id.image);
        // The long press must land on a loaded image, so the test waits for the drawable fetched
        // from the server.
        waitUntil("the photo", () -> photo.getDrawable() != null);
        // Down and up share the same downTime, and the one-second runFor between them outlasts the
        // long-press timeout. The gesture is therefore taken as a long press, not a click.
        long down = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 60, 60, 0));
        runFor(1000);
        photo.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 60, 60, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save_photo).performClick();

        // The expected file is named after the last path segment of the second URL, inside the
        // DemoGallery pictures folder.
        File saved = new File(StoragePaths.getPicturesDir(app(), "DemoGallery"), new File(urls.get(1)).getName());
        // The save finishes asynchronously, and the toast is the sign that it is done.
        waitUntil("the saved photo", () -> ShadowToast.getLatestToast() != null);
        assertEquals("图片已保存到：" + saved.getParent() + saved.getName() + "\n", texts(ShadowToast.getLatestToast().getView()));
        assertArrayEquals(second, Files.readAllBytes(saved.toPath()));
    }
}
