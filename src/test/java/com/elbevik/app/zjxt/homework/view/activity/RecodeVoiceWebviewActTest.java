/*
 * Drives the voice-recording web page from start to finish through its JavaScript bridge. The test
 * stores a user, grants storage and microphone permissions, fakes the microphone and has the
 * homework provider start the recording screen. An H5Page wrapper around the screen's web view
 * then calls bridge methods in order and reads each reply. The filename from startRecord is
 * carried through stopping, playback, upload and sharing. Each wait polls page.answer() until it
 * carries the key (time, url) that only the expected reply has.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.widget.h5webview.H5Page;
import com.elbevik.app.zjxt.AppTestBase;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.provider.HomeworkService;
import com.elbevik.app.zjxt.homework.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class RecodeVoiceWebviewActTest extends AppTestBase {

    @Test
    public void pageRecordsPlaysUploadsAndShares() throws Exception {
        AccountStore.saveUser(app(), JSON.parseObject(
                server.accounts().view(server.accounts().byId("10001")).toJSONString(), UserInfo.class));
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Each read sleeps 10 ms and then fills the requested range with a repeating 0..63 ramp,
        // so the recorder gets steady, non-silent data. For a 4096-byte request that is the ramp
        // 64 times over, and returning sizeInBytes reports the buffer as full.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(10); // the microphone hands over its buffer as it fills
                } catch (InterruptedException e) {
                    // Restores the interrupt status rather than swallowing it, so the recording
                    // thread that called read can still see it.
                    Thread.currentThread().interrupt();
                }
                for (int i = 0; i < sizeInBytes; i++) {
                    audioData[offsetInBytes + i] = (byte) (i % 64);
                }
                return sizeInBytes;
            }
        });
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The provider starts the recording screen from a plain host activity; nextStarted() hands
        // that same intent, with its extras, to the controller that builds the screen.
        ARouter.getInstance().navigation(HomeworkService.class)
                .publishHomework(home, server.url("/web/voice.html"), "朗读", "", true, false, "");
        RecodeVoiceWebviewAct screen = Robolectric.buildActivity(RecodeVoiceWebviewAct.class, nextStarted()).setup().get();
        H5Page page = new H5Page((WebView) screen.findViewById(R.id.bridge_webview));

        // The limits allow 1 to 60 seconds of recording; the two completion names are only for the
        // over-limit and cannot-record cases, which a 2.5 s run must not reach.
        page.call("startRecord", "{\"maxTime\":60,\"minTime\":1,\"maxTimeStopRecordCompletion\":\"onMax\","
                + "\"cannotRecordCompletion\":\"onCannot\"}");
        String file = page.answer().getString("filename");
        // 2.5 s of fake audio is well over the 1 s minimum, so stopRecord has to save the file and
        // not reject it.
        runFor(2500);
        page.call("stopRecord", "");
        waitUntil("recording saved", () -> page.answer() != null && page.answer().containsKey("time"));
        JSONObject saved = page.answer();
        assertEquals(1, saved.getIntValue("ret"));
        assertTrue(saved.toJSONString(), saved.getIntValue("time") >= 2); // the clock runs on while it saves
        assertEquals(file, saved.getString("filename"));
        assertTrue(new File(file).length() > 44);

        // ShadowMediaPlayer plays only sources it has media info for; registering the file with a
        // 2000 ms duration and a 0 ms preparation delay lets AudioPlayer start at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(2000, 0));
        page.call("playRecord", "{\"filename\":\"" + file + "\"}");
        runFor(100);
        assertTrue(AudioPlayer.getInstance().isPlaying());

        // The url in the reply must equal the first url the fake server recorded for its upload
        // endpoint, which ties the answer to the request that was really sent.
        page.call("startSaveFile", "{\"useHub\":1,\"filename\":\"" + file + "\"}");
        waitUntil("recording uploaded", () -> page.answer() != null && page.answer().containsKey("url"));
        String url = page.answer().getString("url");
        assertEquals(server.records("upload").get(0).getJSONArray("urls").getString(0), url);

        page.call("shareContent", "{\"type\":0,\"title\":\"我的朗读\",\"url\":\"" + url + "\",\"content\":\"听听我读的\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(com.elbevik.app.component.share.R.id.tv_qq).performClick();
        // Gives the share result time to reach the page before its reply is read.
        runFor(100);
        JSONObject shared = page.answer();
        assertEquals(0, shared.getIntValue("ret")); // QQ is missing: the content was not shared

        // These jumps open screens in other modules, so their targets are checked by class name as
        // strings.
        page.call("jumpLogin", "");
        assertEquals("com.elbevik.app.zjxt.account.login.view.activity.KLXTLoginByPhoneAct", nextStarted().getComponent().getClassName());
        page.call("jumpMagicPoetry", "");
        assertEquals("com.elbevik.app.zjxt.main.view.activity.GameActivityPortrait", nextStarted().getComponent().getClassName());
        // popBoard closes the recording screen itself.
        page.call("popBoard", "");
        assertTrue(screen.isFinishing());
    }
}
