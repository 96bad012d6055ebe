/*
 * Walks a student's English report, its recorded answers and a classmate's report. The report
 * lists a summary row, chapter rows and a footer row. Tapping a chapter opens its answers, where a
 * recording is played through a shadow media player. The footer leads to the class scores and then
 * to one classmate's report.
 */
package com.elbevik.app.zjxt.homework.speech;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.zjxt.homework.HomeworkTestBase;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.HomeWorkListInfo;
import com.elbevik.app.zjxt.homework.view.activity.AchievementCheckAct;
import com.elbevik.app.zjxt.homework.view.activity.AnswerSeeAct;
import com.elbevik.app.zjxt.homework.view.activity.CheckStudentAct;
import com.elbevik.app.zjxt.homework.view.activity.EnglishWorkReportAct;
import com.elbevik.app.zjxt.homework.view.adapter.SubmitTextResultAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The report's score summary, the recorded answers played back, a classmate's report. */
public class EnglishReportTest extends HomeworkTestBase {

    @Test
    public void reportAnswersAndAClassmatesReport() throws Exception {
        HomeWorkListInfo work = new HomeWorkListInfo();
        work.setId(107);
        work.setUserMissionId("107-10001");
        // The report needs only the work, passed under "extra.data".
        EnglishWorkReportAct report = open(EnglishWorkReportAct.class,
                new Intent(app(), EnglishWorkReportAct.class).putExtra("extra.data", work));
        RecyclerView chapters = report.findViewById(R.id.recyclerview);
        waitUntil("report", () -> texts(report).contains("英语口语：Unit 1"));
        // Row 0 holds the personal summary; row 2 is the first chapter, whose subject layout opens
        // its answers.
        assertTrue(texts(row(chapters, 0)).contains("良好\n个人平均分"));
        assertTrue(texts(row(chapters, 2)).contains("Unit 1 单词\n单词跟读\n良好"));
        tap(row(chapters, 2).findViewById(R.id.subject_layout));

        AnswerSeeAct answers = openNext(AnswerSeeAct.class);
        RecyclerView list = answers.findViewById(R.id.recyclerview);
        waitUntil("answers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertTrue(texts(row(list, 1)).contains("hello\n优秀"));
        // Data item 0 is the answer shown in row 1, which follows a header row; its sound URL is
        // what the player will open.
        String recording = ((SubmitTextResultAdapter) list.getAdapter()).getData().get(0).getSoundUrl();
        // ShadowMediaPlayer must know the data source before preparing it; this one has a 1000 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording), new ShadowMediaPlayer.MediaInfo(1000, 0));
        tap(row(list, 1).findViewById(R.id.layout_audio));
        waitUntil("playing", () -> AudioPlayer.getInstance().isPlaying());

        // The report activity is still alive under the answers, so its last row, the footer, can
        // be tapped.
        tap(row(chapters, chapters.getAdapter().getItemCount() - 1).findViewById(R.id.layout_foot));
        CheckStudentAct classResults = openNext(CheckStudentAct.class);
        RecyclerView students = classResults.findViewById(R.id.recyclerview);
        // Three rows here as well, with the header row at 0 and the classmate at 1.
        waitUntil("class scores", () -> students.getAdapter() != null && students.getAdapter().getItemCount() == 3);
        assertTrue(texts(row(students, 1)).contains("张小刚"));
        tap(row(students, 1).findViewById(R.id.layout_root));

        AchievementCheckAct classmate = openNext(AchievementCheckAct.class);
        waitUntil("classmate's report", () -> texts(classmate).contains("Unit 1 句子"));
        String shown = texts(classmate);
        assertTrue(shown, shown.contains("张小刚") && shown.contains("良好"));
    }
}
