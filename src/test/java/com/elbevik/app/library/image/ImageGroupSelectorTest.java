/*
 * Drives the date-grouped image picker under Robolectric. A bare host activity asks
 * ImageSelectorHelper to start the picker, and the intent it fires is used to build the picker
 * directly. The first test seeds two pictures from today and one from three days back. It checks
 * both day headers, selects today's pair through the header's select-all box, confirms, and parses
 * the result intent back into paths and compressed files. The second test registers a camera
 * activity, fills a one-picture selection, takes a photo and checks the grid grows while the
 * camera tile stays shown. Each test resets the click throttle and installs a fresh media store
 * before opening the picker.
 */
package com.elbevik.app.library.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.image.activity.ImageGroupSelectorAct;
import com.elbevik.app.library.image.bridge.ImageSelectorHelper;
import com.elbevik.app.library.image.constant.SelectMode;
import com.elbevik.app.library.image.model.ImageConfig;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.zjxt.AppTestBase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

/** The date-grouped picker, a whole day selected by its header, the result parsed back; a photo taken in it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageGroupSelectorTest extends AppTestBase {

    /**
     * Builds a throwaway host, lets the helper start the picker from it with request code 8, then
     * reads the host's next started-for-result intent to build the picker. This depends on
     * startSelector launching for a result; otherwise getNextStartedActivityForResult has nothing
     * to give back.
     */
    private static ImageGroupSelectorAct open(ImageConfig config) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageSelectorHelper.getInstance().startSelector(host, config, 8);
        return Robolectric.buildActivity(ImageGroupSelectorAct.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void selectsAWholeDay() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ClickUtils.release(); // the last tap of an earlier test is on another clock
        // Installed before any add, so the pictures below go into the store the picker then reads.
        MediaImages.install();
        // Times are seconds since the epoch, which is why they are multiplied by 1000 again when
        // formatted into day strings.
        long today = System.currentTimeMillis() / 1000;
        // Three days is 259200 seconds before now, so c always falls on a different calendar day
        // and gets its own header.
        long earlier = today - 3 * 24 * 3600;
        String a = MediaImages.add("Pictures/Class/", "a.jpg", 200, 200, today);
        // b is one second older than a, and the final path assertion expects a ahead of b.
        String b = MediaImages.add("Pictures/Class/", "b.jpg", 200, 200, today - 1);
        MediaImages.add("Pictures/Class/", "c.jpg", 200, 200, earlier);

        // Compression is on, so each result entry must also carry a compressPath that exists as a
        // file.
        ImageConfig config = new ImageConfig.Builder().setSelectCountMode(SelectMode.MODE_MULTI.getValue())
                .setEnableCompress(true).build();
        ImageGroupSelectorAct picker = open(config);
        RecyclerView grid = picker.findViewById(R.id.grid);
        // two day headers, the camera tile, three pictures
        waitUntil("the pictures", () -> grid.getAdapter().getItemCount() == 6);
        // Gives the bound rows a further 100 ms after the count matches, before their texts and
        // positions are read.
        runFor(100);
        // Day strings use the default locale with pattern yyyy-MM-dd; the check only needs each
        // one to appear somewhere in the grid's text.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String shown = texts(grid);
        assertTrue(shown, shown.contains(day.format(new Date(today * 1000))) && shown.contains(day.format(new Date(earlier * 1000))));

        // Position 0 is today's header: its select-all box picks a and b but not c, which the
        // two-entry result confirms.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_select_all).performClick();
        runFor(100);
        // The done label must count 2 selected against 9, although the config never sets a
        // maximum.
        assertTrue(texts(picker).contains("完成(2/9)"));
        picker.findViewById(R.id.btn_ok).performClick();
        // The result intent is read only once the picker is finishing.
        waitUntil("the result", picker::isFinishing);

        // parseSelectResult yields one JSONObject per picked image, with path and compressPath
        // keys.
        ArrayList<JSONObject> result = ImageSelectorHelper.getInstance().parseSelectResult(shadowOf(picker).getResultIntent());
        assertEquals(2, result.size());
        assertEquals(a + " " + b, result.get(0).getString("path") + " " + result.get(1).getString("path"));
        assertTrue(new File(result.get(0).getString("compressPath")).isFile() && new File(result.get(1).getString("compressPath")).isFile());
    }

    @Test
    public void aPhotoTakenOnANewDayKeepsTheCameraTile() throws Exception {
        // Camera permission is added because this test taps the camera tile.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ClickUtils.release();
        MediaImages.install();
        // The only picture is three days old, so the photo taken now belongs to a new day.
        MediaImages.add("Pictures/Class/", "c.jpg", 200, 200, System.currentTimeMillis() / 1000 - 3 * 24 * 3600);
        // Registers an activity with a DEFAULT-category filter for ACTION_IMAGE_CAPTURE, so the
        // picker's capture intent resolves to something in the package manager shadow.
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        ShadowPackageManager packages = shadowOf(app().getPackageManager());
        packages.addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(camera, capture);

        // A maximum of one means the selection is full after the single picture is tapped.
        ImageConfig config = new ImageConfig.Builder().setSelectCountMode(SelectMode.MODE_MULTI.getValue())
                .setMaxSelectCount(1).build();
        ImageGroupSelectorAct picker = open(config);
        RecyclerView grid = picker.findViewById(R.id.grid);
        // the day's header, the camera tile, the picture
        waitUntil("the picture", () -> grid.getAdapter().getItemCount() == 3);
        runFor(100);
        // Rows are header 0, camera tile 1, picture 2; tapping the picture fills the one-item
        // selection.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image).performClick();
        runFor(1000);
        // The camera tile is at position 1 at this point.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.list_item_camera).performClick();
        runFor(100);
        // Answers the capture request as if the camera app returned RESULT_OK with no data.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        runFor(100);

        // the selection is full, so the photo joins the grid under today's header, after the camera tile
        assertEquals(5, grid.getAdapter().getItemCount());
        // Measuring and laying out at 1080 by 4000 gives every row a bound holder, so the camera
        // tile's isShown reflects a laid-out view.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        assertTrue(grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.list_item_camera).isShown());
    }
}
