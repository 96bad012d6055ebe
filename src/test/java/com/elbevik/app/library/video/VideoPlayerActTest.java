/*
 * Opens VideoPlayerAct through startVideoPlayer with a cache-dir path the test never writes, an
 * empty second argument and a title. It checks that the player shows the title, holds the path as
 * its current URL and is in the preparing state. It then checks that the back button finishes the
 * screen.
 */
package com.elbevik.app.library.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.elbevik.app.library.video.activity.VideoPlayerAct;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.zjxt.AppTestBase;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class VideoPlayerActTest extends AppTestBase {

    @Test
    public void opensTheGivenVideoUnderItsTitleAndStartsIt() throws Exception {
        File video = new File(app().getCacheDir(), "lesson.mp4");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        MediaFileHelper.startVideoPlayer(host, video.getPath(), "", "第一课");
        VideoPlayerAct screen = Robolectric.buildActivity(VideoPlayerAct.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final VideoPlayerAware player = screen.findViewById(R.id.videoplayer);

        assertEquals("第一课", player.titleTextView.getText().toString());
        assertEquals(video.getPath(), player.jzDataSource.getCurrentUrl());
        // The screen starts the video itself; it stays preparing, as this host shows no surface.
        assertEquals(VideoPlayerAware.STATE_PREPARING, player.state);
        // A click on the player's own back button is expected to finish the activity.
        player.backButton.performClick();
        assertTrue(screen.isFinishing());
    }
}
