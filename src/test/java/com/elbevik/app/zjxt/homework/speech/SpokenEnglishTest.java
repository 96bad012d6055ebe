/*
 * Walks a spoken-English homework from its overview to a scored answer. The overview for work 107
 * loads six rows. Its fourth row, a sentence-reading question with no score yet, opens
 * OralEnglishAct. There two items are recorded, each submission is seen on the test server, and
 * the score dialog is confirmed. The reading screen's result goes back to the overview, whose row
 * then drops the no-score label. Before the items, the record button is redrawn with a fill, and a
 * touch that slides off before a long press must not start recording. A second test removes the
 * active network and expects the overview's retry prompt.
 */
package com.elbevik.app.zjxt.homework.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.zjxt.common.widget.CountdownProgressView;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.HomeWorkListInfo;
import com.elbevik.app.zjxt.homework.view.activity.OralEnglishAct;
import com.elbevik.app.zjxt.homework.view.activity.SpokenEnglishWorkAct;

import org.junit.Test;

/** A spoken-English question read after the audio item by item, scored, uploaded, submitted; the overview shows it. */
public class SpokenEnglishTest extends SpeechTestBase {

    @Test
    public void questionReadScoredSubmittedAndShownInTheOverview() throws Exception {
        HomeWorkListInfo work = new HomeWorkListInfo();
        // The id 107 is what the submitted answer later carries as WorkId "107".
        work.setId(107);
        work.setUserMissionId("107-10001");
        SpokenEnglishWorkAct overview = open(SpokenEnglishWorkAct.class,
                new Intent(app(), SpokenEnglishWorkAct.class).putExtra("extra.data", work));
        RecyclerView list = overview.findViewById(R.id.recyclerview);
        waitUntil("questions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        assertTrue(texts(row(list, 3)).contains("Unit 1 句子\n句子跟读\n无成绩"));
        // Row 3 is the sentence question whose text was just checked.
        tap(row(list, 3).findViewById(R.id.subject_layout));

        OralEnglishAct oral = openNext(OralEnglishAct.class);
        // the record button takes a filled background after it was made without one
        CountdownProgressView record = oral.findViewById(R.id.cpv_record);
        // Fill and background are switched on after the view exists, then it is measured to
        // exactly 270 by 270 and drawn into a bitmap of that size, so drawing runs with the
        // background enabled.
        record.setFillColor(0xFFE0F7EE);
        record.setBgEnable(true);
        record.measure(View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY));
        record.draw(new Canvas(Bitmap.createBitmap(270, 270, Bitmap.Config.ARGB_8888)));
        // a finger that slides off the button before the long press starts no recording
        waitUntil("item 0", () -> oral.findViewById(R.id.layout_progress).getVisibility() == View.VISIBLE);
        View button = oral.findViewById(R.id.cpv_record);
        // The down lands one pixel inside the button's top-left corner; the move then goes 500
        // pixels to its left, well outside it.
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, at[0] - 500, at[1] + 1, 0));
        // 600 ms is longer than the platform's default 500 ms long-press timeout, so a press that
        // stayed on the button would have fired by now.
        runFor(600);
        assertFalse(oral.getPresenter().isRecording());
        // The up shares the down time and ends the gesture outside the button.
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] - 500, at[1] + 1, 0));

        for (int item = 0; item < 2; item++) {
            // Effectively final copy for the lambdas: item 0 waits for "1/2" and one
            // SubmitHomeWork call, item 1 for "2/2" and two.
            int submitted = item + 1;
            waitUntil("item " + item, () -> texts(oral).contains(submitted + "/2")
                    && oral.findViewById(R.id.layout_progress).getVisibility() == View.VISIBLE);
            // Holds the record button for 3000 ms.
            holdAndSpeak(oral.findViewById(R.id.cpv_record), 3000);
            // Waiting for an exact count checks that each item submits once, and that the
            // play-back layout shows before moving on.
            waitUntil("item submitted", () -> server.records("SubmitHomeWork").size() == submitted
                    && oral.findViewById(R.id.layout_play_audio).getVisibility() == View.VISIBLE);
            tap(oral.findViewById(R.id.tv_next));
        }
        // Index 1 is the second item's submission.
        JSONObject answer = server.records("SubmitHomeWork").get(1);
        assertEquals("107", answer.getString("WorkId"));
        waitUntil("score dialog", () -> dialogView(oral, R.id.tv_confirm) != null);
        tap(dialogView(oral, R.id.tv_confirm));

        // -1 is Activity.RESULT_OK; the reading screen's result intent goes back to the overview.
        shadowOf(overview).receiveResult(new Intent(app(), OralEnglishAct.class), -1, shadowOf(oral).getResultIntent());
        // After the result, the overview starts the next question.
        waitUntil("next question opened", () -> nextStarted() != null);
        String row = texts(row(list, 3));
        assertTrue(row, row.contains("Unit 1 句子") && !row.contains("无成绩"));
    }

    @Test
    public void offlineTheOverviewOffersARetry() throws Exception {
        // With no active network info, the overview treats the device as offline.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SpokenEnglishWorkAct overview = open(SpokenEnglishWorkAct.class,
                new Intent(app(), SpokenEnglishWorkAct.class).putExtra("extra.data", new HomeWorkListInfo()));
        // The network message and the tap-to-retry line appear on consecutive lines.
        assertTrue(texts(overview).contains("网络未连接，请检查网络\n点击重试"));
    }
}
