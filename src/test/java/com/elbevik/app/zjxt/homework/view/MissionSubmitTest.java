/*
 * Four tests of answering a published mission. In the recording path, the detail opens
 * AudioRecordAct, the recording returns to the detail, and MissionSubmitAct uploads the file and
 * posts SubmitHomeWork before the detail shows the audio. In the video path, a media-store
 * provider is seeded with one mp4, which is picked in VideoSelectorsAct from the submit screen and
 * submitted. The detail's play button must then launch VideoPlayerAct with the uploaded URL. Two
 * recorder-only tests cover a one-second limit that stops itself, and a microphone that returns
 * errors. Results between activities are handed back by calling receiveResult on the shadow of the
 * activity that launched them.
 */
package com.elbevik.app.zjxt.homework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.video.VideoSelectorsActTest;
import com.elbevik.app.library.video.activity.VideoPlayerAct;
import com.elbevik.app.library.video.activity.VideoSelectorsAct;
import com.elbevik.app.zjxt.homework.HomeworkTestBase;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.view.activity.AudioRecordAct;
import com.elbevik.app.zjxt.homework.view.activity.MissionSubmitAct;
import com.elbevik.app.zjxt.homework.view.activity.PublishedMissionDetailAct;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;

/** Record an answer (or pick a video), upload it and submit it; the detail then shows it. */
public class MissionSubmitTest extends HomeworkTestBase {

    @Test
    public void recordedAnswerUploadedSubmittedAndShown() throws Exception {
        Intent intent = new Intent(app(), PublishedMissionDetailAct.class)
                .putExtra("missionId", "109").putExtra("userMissionId", "109-10001");
        PublishedMissionDetailAct detail = open(PublishedMissionDetailAct.class, intent);
        // The upload entry exists only while the mission shows as not submitted.
        waitUntil("not submitted yet", () -> detail.findViewById(R.id.layout_mission_not_submitted).getVisibility() == View.VISIBLE);
        tap(detail.findViewById(R.id.tv_mission_upload));

        // record three seconds, stop, finish
        AudioRecordAct recorder = openNext(AudioRecordAct.class);
        // First tap starts recording, 3000 ms pass, and the second tap stops it.
        tap(recorder.findViewById(R.id.iv_mission_record));
        runFor(3000);
        tap(recorder.findViewById(R.id.iv_mission_record));
        waitUntil("saved", () -> lastToast().contains("录音已保存"));
        // The title bar's right button finishes the recorder with its result.
        tap(((BGATitleBar) recorder.findViewById(R.id.titlebar)).getRightCtv());
        Intent recording = shadowOf(recorder).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        // The file must be longer than 44 bytes, not merely exist.
        assertTrue(new File(recording.getStringExtra("audioPath")).length() > 44);

        // back on the detail, the recording goes to the submit screen, which uploads and submits it
        shadowOf(detail).receiveResult(new Intent(app(), AudioRecordAct.class), Activity.RESULT_OK, recording);
        // Receiving the recording makes the detail start the submit screen.
        MissionSubmitAct submit = openNext(MissionSubmitAct.class);
        tap(((BGATitleBar) submit.findViewById(R.id.titlebar)).getRightCtv());
        waitUntil("submitted", () -> !server.records("SubmitHomeWork").isEmpty());
        JSONObject answer = server.records("SubmitHomeWork").get(0);
        // SoundUrl begins with the server origin plus /files/, so the upload ran first and its
        // returned address went into the submit body.
        assertTrue(answer.getString("SoundUrl").startsWith(server.getOrigin() + "/files/"));
        waitUntil("submit screen done", submit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode());

        // The detail refreshes on RESULT_OK alone; no data is needed.
        shadowOf(detail).receiveResult(new Intent(app(), MissionSubmitAct.class), Activity.RESULT_OK, null);
        waitUntil("answer shown", () -> detail.findViewById(R.id.ll_music).getVisibility() == View.VISIBLE);
    }

    @Test
    public void videoPickedFromTheGalleryUploadedAndSubmitted() throws Exception {
        // Marking external storage mounted lets the app use its external files folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the provider from VideoSelectorsActTest under MediaStore.AUTHORITY, so media
        // queries through the content resolver reach it.
        Robolectric.setupContentProvider(VideoSelectorsActTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        File clip = new File(app().getExternalFilesDir("DCIM"), "rope.mp4");
        // Writes 2048 bytes so the clip exists with a real length, which the row's SIZE then
        // matches.
        Files.write(clip.toPath(), new byte[2048]);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, clip.getPath());
        row.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // Duration is given in milliseconds, 20000 for a 20 s clip.
        row.put(MediaStore.Video.Media.DURATION, 20000);
        row.put(MediaStore.Video.Media.SIZE, clip.length());
        app().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);

        Intent intent = new Intent(app(), PublishedMissionDetailAct.class)
                .putExtra("missionId", "103").putExtra("userMissionId", "103-10001");
        PublishedMissionDetailAct detail = open(PublishedMissionDetailAct.class, intent);
        waitUntil("not submitted yet", () -> detail.findViewById(R.id.layout_mission_not_submitted).getVisibility() == View.VISIBLE);
        // For mission 103 the upload tap opens the submit screen directly, with no recorder in
        // between.
        tap(detail.findViewById(R.id.tv_mission_upload));
        MissionSubmitAct submit = openNext(MissionSubmitAct.class);
        ArrayList<View> add = new ArrayList<>();
        // The add-video control is found by its visible text.
        submit.getWindow().getDecorView().findViewsWithText(add, "添加视频", View.FIND_VIEWS_WITH_TEXT);
        tap(add.get(0));

        VideoSelectorsAct selector = openNext(VideoSelectorsAct.class);
        RecyclerView grid = selector.findViewById(com.elbevik.app.library.video.R.id.picture_recycler);
        // One inserted video gives two cells; the clip is at position 1, since position 0 is the
        // cell that opens the camera in the recorder test.
        waitUntil("the videos", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        // Ticking the clip's check box finishes the selector with it as the result.
        tap(row(grid, 1).findViewById(com.elbevik.app.library.video.R.id.checked_imageviews));
        waitUntil("picked", selector::isFinishing);
        shadowOf(submit).receiveResult(new Intent(app(), VideoSelectorsAct.class), Activity.RESULT_OK, shadowOf(selector).getResultIntent());

        tap(((BGATitleBar) submit.findViewById(R.id.titlebar)).getRightCtv());
        waitUntil("submitted", () -> !server.records("SubmitHomeWork").isEmpty());
        String video = server.records("SubmitHomeWork").get(0).getString("VideoUrl");
        assertTrue(video.startsWith(server.getOrigin() + "/files/"));

        // back on the detail, the answer's video plays
        waitUntil("submit screen done", submit::isFinishing);
        shadowOf(detail).receiveResult(new Intent(app(), MissionSubmitAct.class), Activity.RESULT_OK, null);
        waitUntil("video shown", () -> detail.findViewById(R.id.rl_video).getVisibility() == View.VISIBLE);
        tap(detail.findViewById(R.id.iv_video_play));
        // The player's extras, turned into a string, must contain the submitted video URL.
        assertTrue(String.valueOf(waitForStarted(VideoPlayerAct.class.getName()).getExtras()).contains(video));
    }

    @Test
    public void recordingStopsItselfAtTheLimitAndBackAsksBeforeDroppingIt() throws Exception {
        // A limit of 1 second makes the recording stop by itself.
        AudioRecordAct recorder = open(AudioRecordAct.class,
                new Intent(app(), AudioRecordAct.class).putExtra("limittime", 1));
        tap(recorder.findViewById(R.id.iv_mission_record));
        waitUntil("stopped at 1 s", () -> lastToast().contains("录音已保存"));
        // The stopped length reads 00:01, the limit.
        assertEquals("00:01", ((TextView) recorder.findViewById(R.id.tv_mission_audio_time)).getText().toString());
        // Back with a saved recording asks first, so the screen stays open.
        recorder.onBackPressed();
        assertTrue(!recorder.isFinishing());
    }

    @Test
    public void aMicrophoneThatGivesNothingIsNotReportedAsSaved() throws Exception {
        // Every read from the shadowed AudioRecord returns AudioRecord.ERROR, so no samples
        // arrive.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                return AudioRecord.ERROR;
            }
        });
        try {
            AudioRecordAct recorder = open(AudioRecordAct.class, new Intent(app(), AudioRecordAct.class));
            tap(recorder.findViewById(R.id.iv_mission_record));
            runFor(1000);
            tap(recorder.findViewById(R.id.iv_mission_record));
            waitUntil("no recording", () -> lastToast().contains("没有录音文件"));
        } finally {
            ShadowAudioRecord.clearSource();
        }
    }
}
