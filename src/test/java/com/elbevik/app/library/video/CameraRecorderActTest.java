/*
 * Records a clip through the video picker's camera screen and checks that it comes back as the
 * picker's result; a second test opens the camera screen with no extras. In the first test a host
 * starts the picker through MediaFileHelper, and the picker's first cell opens CameraRecorderAct.
 * Flash and camera switch are toggled there, five simulated seconds are recorded, and the
 * recorder's result is handed back to the picker, whose own result intent is then read. The
 * written file's duration is supplied through the metadata retriever shadow.
 */
package com.elbevik.app.library.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.video.activity.CameraRecorderAct;
import com.elbevik.app.library.video.activity.VideoSelectorsAct;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.zjxt.AppTestBase;
import com.elbevik.app.zjxt.common.CommonConstants;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Flash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;

public class CameraRecorderActTest extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void recordsWithFlashAndTimerAndTheClipReachesThePicker() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The clip is later taken as the first file listed in this folder, so the recorder's
        // output must be the only file there.
        String dir = CommonConstants.getStoragePath(app(), "medias/video/temp/");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MediaFileHelper.startVideoSelector(host, 1004, dir, 0, 180000, 60000, false, true);
        // The picker is launched with startActivity, so it is read with getNextStartedActivity
        // rather than the for-result variant.
        VideoSelectorsAct picker = Robolectric.buildActivity(VideoSelectorsAct.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final RecyclerView grid = picker.findViewById(R.id.picture_recycler);
        waitUntil("the grid", () -> grid.getAdapter() != null);
        // RecyclerView returns null from findViewHolderForAdapterPosition for rows that were never
        // laid out, hence the measure and layout at 1080 by 1920 before position 0 is read.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Kept because the same intent builds the recorder and later tells the picker which
        // request the result answers.
        Intent started = shadowOf(picker).getNextStartedActivity();
        CameraRecorderAct screen = Robolectric.buildActivity(CameraRecorderAct.class, started).setup().get();
        ImageView flash = screen.findViewById(R.id.iv_recorder_flash);
        // One tap turns flash on, and the icon then shows the flash-off drawable.
        flash.performClick();
        assertEquals(Flash.ON, ((CameraView) screen.findViewById(R.id.camera)).getFlash());
        assertEquals(R.drawable.video_ic_flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());
        runFor(600);
        screen.findViewById(R.id.iv_recorder_switch).performClick();
        runFor(600);
        // First shoot tap starts recording; the file appears in dir right away and is picked up
        // below.
        screen.findViewById(R.id.sb_recorder_shoot).performClick();
        // What the camera writes: a 5 s clip.
        String clip = new File(dir).listFiles()[0].getPath();
        // The shadow keys metadata by path, and it must be registered before the second shoot tap
        // so that reading the clip's duration finds 5000.
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        runFor(5000);
        // After 5000 ms the timer reads 00:55, so it counts down from one minute.
        assertEquals("00:55", ((TextView) screen.findViewById(R.id.tv_recorder_timer)).getText().toString());
        screen.findViewById(R.id.sb_recorder_shoot).performClick();

        waitUntil("the clip", screen::isFinishing);
        // Hands the recorder's result to the picker under the original intent.
        shadowOf(picker).receiveResult(started, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // The picker returns a serializable ArrayList of VideoInfo under this key; the unchecked
        // cast is why the method suppresses the warning.
        ArrayList<VideoInfo> picked = (ArrayList<VideoInfo>) shadowOf(picker).getResultIntent()
                .getSerializableExtra("extra.output.select.video");
        assertEquals(clip, picked.get(0).getPath());
        // The thumbnail is expected beside the clip, with the same name and .jpg in place of .mp4.
        assertEquals(clip.replace(".mp4", ".jpg"), picked.get(0).getThumbPath());
        assertEquals(5000, picked.get(0).getDuration());
    }

    @Test
    public void withoutATargetFolderTheScreenCloses() {
        // Built with no intent, so the target folder extra is absent.
        CameraRecorderAct screen = Robolectric.buildActivity(CameraRecorderAct.class).setup().get();

        assertTrue(screen.isFinishing());
        // The toast names the missing extra key.
        assertEquals("参数[extra.media.targetDir]必传", lastToast());
    }
}
