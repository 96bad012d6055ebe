/*
 * Checks read-after practice for a sentence question and a dialogue question. Each recording is
 * made with the simulated microphone, uploaded and kept through a SubmitEnglishTraining record.
 * The keeping shows up as a 1/2 progress count on the screen. Records pile up across the whole
 * test, so readAfter waits for a running total. Opening the sentence question again must show its
 * kept result.
 */
package com.elbevik.app.zjxt.homework.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.zjxt.homework.model.WorkVoiceSDK;
import com.elbevik.app.zjxt.homework.view.activity.EngReadingPracticeDetailAct;
import com.elbevik.app.zjxt.homework.view.activity.EngReadingPracticeDialogueDetailAct;

import org.junit.Test;

/** Read after a sentence and in a dialogue; each is scored, uploaded and kept, and shown when opened again. */
public class PracticeReadAfterTest extends SpeechTestBase {

    @Test
    public void sentenceAndDialogueReadScoredAndKept() throws Exception {
        EngReadingPracticeDetailAct sentences = open(EngReadingPracticeDetailAct.class, question(EngReadingPracticeDetailAct.class, 2103, "句子"));
        RecyclerView items = sentences.findViewById(R.id.recyclerview);
        // Two sentences; the first row's record button is used.
        waitUntil("sentences", () -> items.getAdapter() != null && items.getAdapter().getItemCount() == 2);
        readAfter(row(items, 0).findViewById(R.id.img_record), 1);
        waitUntil("sentence kept", () -> texts(sentences).contains("句子 1/2"));
        // The first record is the sentence's; its SoundUrl points at a file uploaded to the test
        // server before the record was sent.
        JSONObject kept = server.records("SubmitEnglishTraining").get(0);
        assertEquals(2103, kept.getIntValue("QuestionId"));
        assertTrue(kept.getString("SoundUrl").startsWith(server.getOrigin() + "/files/"));

        EngReadingPracticeDialogueDetailAct dialogue = open(EngReadingPracticeDialogueDetailAct.class,
                question(EngReadingPracticeDialogueDetailAct.class, 2101, "对话"));
        waitUntil("dialogue", () -> texts(dialogue).contains("What colour is it?"));
        // The dialogue has one record button on the screen; the total reaches 2 because the
        // sentence's record is still counted.
        readAfter(dialogue.findViewById(R.id.img_record), 2);
        waitUntil("line kept", () -> texts(dialogue).contains("对话 1/2"));

        EngReadingPracticeDetailAct again = open(EngReadingPracticeDetailAct.class, question(EngReadingPracticeDetailAct.class, 2103, "句子"));
        RecyclerView shown = again.findViewById(R.id.recyclerview);
        waitUntil("kept result shown", () -> texts(again).contains("句子 1/2"));
        // A fresh screen for the same question shows the result kept on the server, so the first
        // row's result layout is visible.
        assertEquals(View.VISIBLE, row(shown, 0).findViewById(R.id.erperl_laout).getVisibility());
    }

    /**
     * A tap starts recording, and the ripple beside the button confirms it. Three seconds of
     * speech follow, then a second tap stops recording. The method then waits until the number of
     * kept records reaches the given total.
     */
    private void readAfter(View recordButton, int kept) throws Exception {
        tap(recordButton);
        waitUntil("recording", () -> ((View) recordButton.getParent()).findViewById(R.id.img_record_ripple).getVisibility() == View.VISIBLE);
        speak(3000);
        tap(recordButton);
        waitUntil("kept", () -> server.records("SubmitEnglishTraining").size() == kept);
    }

    /**
     * Builds the intent both practice screens read: question id, chapter 30111, answer model type
     * 1, voice SDK type 2, edition 301 and a title.
     */
    private static Intent question(Class<? extends Activity> screen, int id, String title) {
        SubmitEnglishWorkQuestionInfo info = new SubmitEnglishWorkQuestionInfo();
        info.setQuestionId(id);
        info.setChapterId(30111);
        info.setAnswerModelType(1);
        WorkVoiceSDK sdk = new WorkVoiceSDK();
        sdk.setVoiceSDK(2);
        return new Intent(app(), screen).putExtra("extra.questionId", String.valueOf(id)).putExtra("extra.workVoiceSDKType", sdk)
                .putExtra("extra.editionId", "301").putExtra("extra.questionInfo", info).putExtra("extra.title", title);
    }
}
