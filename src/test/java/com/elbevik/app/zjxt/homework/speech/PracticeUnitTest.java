/*
 * Opens a unit of English practice and checks its parts, the questions under one part and a
 * question's audio. Tapping part A expands it in the same list. Tapping one of its questions opens
 * the detail screen, whose adapter data gives the first item's audio length and URL.
 */
package com.elbevik.app.zjxt.homework.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elbevik.app.zjxt.homework.HomeworkTestBase;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.DetailParagraphAudio;
import com.elbevik.app.zjxt.homework.view.activity.EngReadingPracticeDetailAct;
import com.elbevik.app.zjxt.homework.view.activity.EngReadingPracticeUnitAct;
import com.elbevik.app.zjxt.homework.view.adapter.PracticeDetailAdapter;

import org.junit.Test;

/** A unit's parts and questions, then a question with its audio. */
public class PracticeUnitTest extends HomeworkTestBase {

    @Test
    public void unitPartsQuestionsAndAudio() throws Exception {
        // The unit screen reads "extra.editionid" with a lower-case i, chapter 3011 and subject 3.
        EngReadingPracticeUnitAct unit = open(EngReadingPracticeUnitAct.class, new Intent(app(), EngReadingPracticeUnitAct.class)
                .putExtra("extra.editionid", "301").putExtra("extra.chapterId", "3011").putExtra("extra.subject", 3));
        RecyclerView parts = unit.findViewById(R.id.recyclerview);
        waitUntil("parts", () -> parts.getAdapter() != null && parts.getAdapter().getItemCount() == 2);
        assertTrue(texts(unit).contains("Part A\nPart B"));
        tap(row(parts, 0));
        // Expanding part A inserts its two questions after it, so the count goes from 2 to 4 and
        // row 2 is part A's second question.
        waitUntil("questions of part A", () -> parts.getAdapter().getItemCount() == 4);
        assertTrue(texts(row(parts, 2)).contains("Let's learn 单词"));
        tap(row(parts, 2).findViewById(R.id.ll_root));

        EngReadingPracticeDetailAct detail = openNext(EngReadingPracticeDetailAct.class);
        RecyclerView items = detail.findViewById(R.id.recyclerview);
        waitUntil("items", () -> items.getAdapter() != null && items.getAdapter().getItemCount() == 2);
        // "0/2" shows that neither of the two items has been read yet.
        assertTrue(texts(detail).contains("Let's learn 单词 0/2"));
        assertTrue(texts(row(items, 1)).contains("green\n绿色"));
        // The first item's first audio lasts 1 and is served from the test server's /files/speech/
        // path.
        DetailParagraphAudio audio = ((PracticeDetailAdapter) items.getAdapter()).getData().get(0).getAudioList().get(0);
        assertEquals(1, audio.getAudioTime());
        assertTrue(audio.getAudioUrl().startsWith(server.getOrigin() + "/files/speech/"));
    }
}
