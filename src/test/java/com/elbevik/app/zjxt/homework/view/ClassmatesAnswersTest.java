/*
 * Opens the classmates' answers screen for mission 101 in a fixed class and expects two answers.
 * The second answer is a teacher's reply whose prefix is coloured. The first answer is praised,
 * then a fresh screen for the same mission must load the praise again from the server.
 */
package com.elbevik.app.zjxt.homework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.elbevik.app.zjxt.homework.HomeworkTestBase;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.view.activity.MissionCompleteAct;

import org.junit.Test;

/** Classmates' answers to a task, and praising one. */
public class ClassmatesAnswersTest extends HomeworkTestBase {

    /**
     * Each call builds a new activity with the given mission id and the class code S001-3-1.
     */
    private MissionCompleteAct answersTo(String missionId) {
        return open(MissionCompleteAct.class, new Intent(app(), MissionCompleteAct.class)
                .putExtra("missionId", missionId).putExtra("classCode", "S001-3-1"));
    }

    @Test
    public void answersListedAndOnePraised() throws Exception {
        MissionCompleteAct screen = answersTo("101");
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitUntil("two answers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(list, 0)).contains("李小华"));
        assertTrue(texts(row(list, 1)).contains("画得真好！"));
        // a teacher's reply names its target in colour
        Spanned reply = (Spanned) ((TextView) row(list, 1).findViewById(R.id.tv_common_content)).getText();
        assertTrue(reply.toString().startsWith("回复"));
        // The span covering the first two characters, the reply prefix, must be the colour
        // 0xff5d73ad.
        assertEquals(0xff5d73ad, reply.getSpans(0, 2, ForegroundColorSpan.class)[0].getForegroundColor());

        // This icon's tap is what marks the answer as praised.
        tap(row(list, 0).findViewById(R.id.iv_share_pop));
        waitUntil("praised", () -> texts(row(list, 0)).contains("已赞"));

        // a later read sees the praise
        RecyclerView again = answersTo("101").findViewById(R.id.recyclerview);
        // A separate activity reloads the list, so the praise must come from the server's data
        // rather than the first screen's views.
        waitUntil("reloaded", () -> again.getAdapter() != null && again.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(again, 0)).contains("已赞"));
    }
}
