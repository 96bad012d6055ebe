/*
 * Covers reading a text aloud from preview to page scores. The preview shows the text and plays
 * the original. The reader screen then takes a recording for each of two pages, each one scored
 * and sent as a SubmitHomeWork record. The summary screen hands the work in with
 * UpdateUserHomeWork. Results are passed back by hand from summary to reader to preview, and the
 * record screen that follows shows both pages read.
 */
package com.elbevik.app.zjxt.homework.speech;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.view.activity.ReadOriginalAct;
import com.elbevik.app.zjxt.homework.view.activity.ReadingPreviewAct;
import com.elbevik.app.zjxt.homework.view.activity.WorkRecordDetailAct;

import org.junit.Test;

/** Preview, read each page aloud (scored, uploaded, submitted), hand in, see the page scores. */
public class ReadAloudTest extends SpeechTestBase {

    @Test
    public void pagesReadScoredSubmittedAndShown() throws Exception {
        ReadingPreviewAct preview = open(ReadingPreviewAct.class,
                new Intent(app(), ReadingPreviewAct.class).putExtra("workId", "106"));
        // The preview's reading area becomes visible only once its content has loaded.
        waitUntil("preview", () -> preview.findViewById(R.id.layout_read_root).getVisibility() == View.VISIBLE);
        assertTrue(texts(preview).contains("我们的学校在小山脚下。"));
        tap(preview.findViewById(R.id.tv_play_original));
        waitUntil("original sound", () -> preview.findViewById(R.id.tv_progress_time).getVisibility() == View.VISIBLE);

        tap(preview.findViewById(R.id.tv_start_read));
        ReadOriginalAct reader = openNext(ReadOriginalAct.class);
        for (int page = 0; page < 2; page++) {
            // A per-page copy, because the lambda below needs an effectively final value.
            int submitted = page;
            waitUntil("page " + page, () -> reader.findViewById(R.id.mRecordAnimView).getVisibility() == View.VISIBLE);
            tap(reader.findViewById(R.id.layout_read));
            speak(4000);
            tap(reader.findViewById(R.id.layout_read));
            // The page counts as done when its submission is recorded and the play-back button has
            // appeared.
            waitUntil("page submitted", () -> server.records("SubmitHomeWork").size() > submitted
                    && reader.findViewById(R.id.layout_playaudio).getVisibility() == View.VISIBLE);
            tap(reader.findViewById(R.id.ibtn_next_pager));
        }
        // Re-parsing the second page's record gives a separate JSONObject to read its UserWorkId
        // from.
        JSONObject page = JSONObject.parseObject(server.records("SubmitHomeWork").get(1).toJSONString());
        assertTrue(page.getString("UserWorkId").startsWith("106-"));

        WorkRecordDetailAct summary = openNext(WorkRecordDetailAct.class);
        tap(summary.findViewById(R.id.tv_submit_now));
        waitUntil("handed in", () -> !server.records("UpdateUserHomeWork").isEmpty()
                && shadowOf(summary).getResultCode() == Activity.RESULT_OK);
        // Robolectric does not pass results between activities, so the summary's result is given
        // to the reader, and the reader's then to the preview.
        shadowOf(reader).receiveResult(new Intent(app(), WorkRecordDetailAct.class), Activity.RESULT_OK,
                shadowOf(summary).getResultIntent());
        shadowOf(preview).receiveResult(new Intent(app(), ReadOriginalAct.class), Activity.RESULT_OK,
                shadowOf(reader).getResultIntent());

        // The preview opens the record screen after receiving the result.
        WorkRecordDetailAct record = openNext(WorkRecordDetailAct.class);
        waitUntil("page scores", () -> texts(record).contains("第2页"));
        String shown = texts(record);
        assertTrue(shown, shown.contains("朗读记录") && shown.contains("第1页") && !shown.contains("未读"));
    }
}
