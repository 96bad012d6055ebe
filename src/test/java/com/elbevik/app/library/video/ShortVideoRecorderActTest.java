/*
 * Checks press-and-hold recording. A one-second hold is refused with the too-short text and leaves
 * no file. A four-second hold, with a duration and a first frame registered for the new file,
 * produces a clip. After confirm, the caller receives the clip's path, an existing thumbnail and
 * its length.
 */
package com.elbevik.app.library.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elbevik.app.library.video.activity.ShortVideoRecorderAct;
import com.elbevik.app.zjxt.AppTestBase;
import com.elbevik.app.zjxt.common.CommonConstants;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

public class ShortVideoRecorderActTest extends AppTestBase {

    @Test
    public void holdingRecordsTooShortIsRefusedAndTheClipReachesTheCaller() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MediaFileHelper.startShortVideoRecorder(host, 7);
        Intent started = shadowOf(host).getNextStartedActivity();
        ShortVideoRecorderAct screen = Robolectric.buildActivity(ShortVideoRecorderAct.class, started).setup().get();
        View shoot = screen.findViewById(R.id.video_shoot);
        File dir = new File(CommonConstants.getStoragePath(app(), "medias/video/temp/"));

        // A one-second hold is refused. The empty directory also means the later listFiles()[0]
        // can only find the second recording.
        touch(shoot, MotionEvent.ACTION_DOWN);
        runFor(1000);
        touch(shoot, MotionEvent.ACTION_UP);
        assertTrue(texts(screen).contains("录制时间过短"));
        assertEquals(0, dir.list().length);

        touch(shoot, MotionEvent.ACTION_DOWN);
        // What the camera writes: a 4 s clip whose first frame is a picture.
        String clip = dir.listFiles()[0].getPath();
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        // A 48×64 frame at time 0 is registered for the clip, and the result must name a thumbnail
        // file that exists.
        ShadowMediaMetadataRetriever.addFrame(clip, 0, Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888));
        runFor(4000);
        touch(shoot, MotionEvent.ACTION_UP);
        screen.findViewById(R.id.video_confirm).performClick();

        waitUntil("the result", screen::isFinishing);
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(clip, result.getStringExtra("record_video_path"));
        assertTrue(new File(result.getStringExtra("record_video_thumbnail")).exists());
        // The length returned is the 4000 ms registered for the clip, read back as a long.
        assertEquals(4000L, result.getLongExtra("record_video_length", 0));
    }

    /**
     * Each event opens its own gesture with downTime and eventTime both set to now, at (10, 10) in
     * the view's coordinates.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }
}
