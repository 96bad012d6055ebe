/*
 * Covers the plain picker on Robolectric's media store. The first test filters out a tiny image,
 * shows the camera tile failing, switches folders, stops at a maximum of two, and finishes through
 * the preview. The second cuts a landscape photo square for an avatar. Screens the picker starts
 * are built by hand from the intents it records, and their results are fed back with
 * receiveResult.
 */
package com.elbevik.app.library.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.app.library.image.activity.ImageSelectorEditAct;
import com.elbevik.app.library.image.activity.ImageSelectorPreviewAct;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.StoragePaths;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.zjxt.AppTestBase;
import com.elbevik.app.zjxt.common.view.activity.AppPhotoSelectorAct;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Pick pictures of the media store (folders, multiple with a maximum, preview, crop). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSelectorTest extends AppTestBase {

    /**
     * Each test starts with storage and camera permission, a fresh fake media provider, and the
     * click throttle reset.
     */
    @Before
    public void pictures() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MediaImages.install();
        ClickUtils.release(); // the last tap of an earlier test is on another clock
    }

    @SuppressWarnings("unchecked")
    private static List<ImageItem> result(Activity picker) {
        return (ArrayList<ImageItem>) shadowOf(picker).getResultIntent().getSerializableExtra("select_result2");
    }

    @Test
    public void picksTwoThroughThePreview() throws Exception {
        // Times are in seconds and spaced apart, so the order of the pictures is fixed: c newest,
        // a oldest.
        long now = System.currentTimeMillis() / 1000;
        MediaImages.add("Pictures/Class/", "a.jpg", 200, 200, now - 30);
        MediaImages.add("Pictures/Class/", "b.jpg", 200, 200, now - 20);
        // 8 x 8 noise stays far below 20 KB, so the picker must leave this picture out.
        MediaImages.add("Pictures/Class/", "tiny.jpg", 8, 8, now - 10);
        MediaImages.add("DCIM/Camera/", "c.jpg", 200, 200, now);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The picker allows at most two pictures here, as the toast and the 2/2 counter below
        // show.
        AppPhotoSelectorAct.startSelector(host, true, 2, 1, false, false, null, false, 0, 0f, 7);
        AppPhotoSelectorAct picker = Robolectric.buildActivity(AppPhotoSelectorAct.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        GridView grid = picker.findViewById(R.id.grid);
        // the camera tile and three pictures: the one under 20 KB is left out
        waitUntil("the pictures", () -> grid.getAdapter().getCount() == 4);
        shadowOf(grid).populateItems();
        // Cell 0 is the camera tile; Robolectric offers no camera, so the tap only shows a toast.
        grid.getChildAt(0).performClick();
        assertEquals("没有可用的相机\n", texts(ShadowToast.getLatestToast().getView()));

        // The 600 ms waits keep the next tap from being dropped by the tap throttle.
        runFor(600);
        picker.findViewById(R.id.category_btn).performClick();
        ListView folders = picker.findViewById(R.id.ablum_arrow);
        shadowOf(folders).populateItems();
        // The first folder entry is all pictures.
        assertTrue(texts(folders), texts(folders).startsWith("全部图片\n"));
        // Position 2 is the Class folder, as the button title checked below confirms.
        shadowOf(folders).performItemClick(2);
        runFor(200);
        assertEquals("Class", ((TextView) picker.findViewById(R.id.category_btn)).getText().toString());
        // 3 = camera tile plus a and b; tiny.jpg stays filtered out inside its folder too.
        assertEquals(3, grid.getAdapter().getCount());
        // Cells 1 and 2 hold the folder's two pictures; cell 0 is the camera tile again.
        for (int cell = 1; cell <= 2; cell++) {
            shadowOf(grid).populateItems();
            grid.getChildAt(cell).findViewById(R.id.ly_checkmark).performClick();
            runFor(600);
        }
        shadowOf(folders).performItemClick(0);
        waitUntil("all pictures", () -> grid.getAdapter().getCount() == 4);
        shadowOf(grid).populateItems();
        // A third pick is refused with a toast, and the counter stays at 2/2.
        grid.getChildAt(1).findViewById(R.id.ly_checkmark).performClick();
        assertEquals("最多只能选择2张图片\n", texts(ShadowToast.getLatestToast().getView()));
        assertTrue(texts(picker).contains("完成(2/2)"));

        runFor(600);
        picker.findViewById(R.id.preview).performClick();
        // The preview runs as a separate activity; its result is handed back to the picker with
        // receiveResult.
        Intent preview = shadowOf(picker).getNextStartedActivityForResult().intent;
        ImageSelectorPreviewAct previewAct = Robolectric.buildActivity(ImageSelectorPreviewAct.class, preview).setup().get();
        // The preview title shows page 2 of 2 followed by the same 2/2 counter.
        assertTrue(texts(previewAct).startsWith("图片预览2/2\n完成(2/2)"));
        previewAct.findViewById(R.id.btn_ok).performClick();
        shadowOf(picker).receiveResult(preview, Activity.RESULT_OK, shadowOf(previewAct).getResultIntent());
        waitUntil("the result", picker::isFinishing);

        // Every returned path and compressed path must be an existing file under the app's temp
        // image folder.
        String root = StoragePaths.getAppDataPath(app(), "medias/image/temp/");
        TreeSet<String> names = new TreeSet<>();
        for (ImageItem item : result(picker)) {
            names.add(item.getName());
            assertTrue(item.getPath().startsWith(root) && new File(item.getPath()).isFile());
            assertTrue(item.getCompressPath().startsWith(root) && new File(item.getCompressPath()).isFile());
        }
        assertEquals("[a.jpg, b.jpg]", names.toString());
        // The two picks must be separate copies with different paths.
        assertTrue(!result(picker).get(0).getPath().equals(result(picker).get(1).getPath()));
    }

    @Test
    public void avatarIsCutSquare() throws Exception {
        // A 300 x 180 landscape picture, so a square cut must come from the 180-pixel side.
        MediaImages.add("DCIM/Camera/", "me.jpg", 300, 180, System.currentTimeMillis() / 1000);
        // as the profile screen asks for an avatar: one picture, edited, cut square
        Intent intent = new Intent(app(), AppPhotoSelectorAct.class)
                .putExtra("select_count_mode", 0).putExtra("edit_image", true)
                .putExtra("extra.imageRootDir", "medias/image/temp/").putExtra("edit_show_clip", true)
                .putExtra("extra_edit_clip_crop_x", 1f).putExtra("extra_edit_clip_crop_y", 1f)
                .putExtra("extra.imageCompressDir", "medias/image/temp/").putExtra("extra_enable_compress", false);
        AppPhotoSelectorAct picker = Robolectric.buildActivity(AppPhotoSelectorAct.class, intent).setup().get();
        GridView grid = picker.findViewById(R.id.grid);
        // 2 = camera tile plus me.jpg.
        waitUntil("the pictures", () -> grid.getAdapter().getCount() == 2);
        shadowOf(grid).populateItems();
        // In single-pick mode with editing enabled, tapping the image opens the editor instead of
        // selecting.
        grid.getChildAt(1).findViewById(R.id.image).performClick();

        Intent edit = shadowOf(picker).getNextStartedActivityForResult().intent;
        ImageSelectorEditAct editor = Robolectric.buildActivity(ImageSelectorEditAct.class, edit).setup().get();
        UCropView crop = editor.findViewById(R.id.ucrop);
        // The editor loads the picture asynchronously, so the test waits for the drawable first.
        waitUntil("the picture to edit", () -> crop.getCropImageView().getDrawable() != null);
        // A right rotate turns 300 x 180 into 180 x 300; the 1:1 cut then gives 180 x 180.
        editor.findViewById(R.id.photosedit_right_rotate).performClick();
        runFor(600);
        editor.findViewById(R.id.btn_ok).performClick();
        waitUntil("the cut", editor::isFinishing);
        shadowOf(picker).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        waitUntil("the result", picker::isFinishing);

        assertEquals(1, result(picker).size());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(result(picker).get(0).getCompressPath(), bounds);
        // Compression is off, yet compressPath holds the cut file, decoded here for its bounds
        // only.
        assertEquals("180x180", bounds.outWidth + "x" + bounds.outHeight);
    }
}
