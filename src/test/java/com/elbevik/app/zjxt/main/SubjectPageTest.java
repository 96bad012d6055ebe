/*
 * Covers the Chinese subject page for the signed-in user and for a guest. chinesePage opens the
 * frame and waits until the book's chapter tree is shown. A chapter tap opens the lesson with its
 * key, modify opens the picker with the current grade, and a guest's tap on a paid chapter leads
 * to a sign-in instead of a screen.
 */
package com.elbevik.app.zjxt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.main.view.activity.MainFrameAct;
import com.elbevik.app.zjxt.main.view.activity.SelectTeachingMaterialAct;
import com.elbevik.app.zjxt.main.view.activity.SubjectDetailAct;
import com.elbevik.app.zjxt.main.view.fragment.ChineseSubjectFragment;
import com.elbevik.app.zjxt.main.view.fragment.InClassFragment;

import org.junit.Test;

public class SubjectPageTest extends MainTestBase {

    private ChineseSubjectFragment chinesePage() throws Exception {
        MainFrameAct frame = openFrame();
        InClassFragment inClass = fragment(frame.getSupportFragmentManager(), InClassFragment.class);
        ChineseSubjectFragment chinese = fragment(inClass.getChildFragmentManager(), ChineseSubjectFragment.class);
        waitUntil("the chapter tree", () -> findText(chinese.getView(), "1 秋天") != null);
        return chinese;
    }

    @Test
    public void theUsersBookShowsItsChaptersAChapterOpensItsLessonAndModifyOpensThePicker() throws Exception {
        signedInAs("10001");
        ChineseSubjectFragment chinese = chinesePage();
        assertTrue(texts(chinese.getView()).contains("三年级上册 · 人教版"));

        // tap moves up from the chapter title to its ll_level_two row and clicks that.
        tap(chinese.getView(), "3 江南", R.id.ll_level_two);
        Intent lesson = nextStarted();
        assertEquals(SubjectDetailAct.class.getName(), lesson.getComponent().getClassName());
        // The lesson receives the chapter key of the tapped row.
        assertEquals("yw-rj-3a-1-3", lesson.getStringExtra("extra.data"));

        chinese.getView().findViewById(R.id.tv_modify).performClick();
        Intent picker = nextStarted();
        assertEquals(SelectTeachingMaterialAct.class.getName(), picker.getComponent().getClassName());
        // The picker is told the user's current grade name, so it can open on that grade.
        assertEquals("三年级上册", picker.getStringExtra("extra.data.grade.name"));
    }

    @Test
    public void paidChapterSendsAGuestToSignIn() throws Exception {
        UserInfo guest = signInGuest();
        ChineseSubjectFragment chinese = chinesePage();

        tap(chinese.getView(), "3 江南", R.id.ll_level_two);
        // For a guest the tap signs the guest account in on the server instead of opening the
        // lesson.
        waitUntil("the guest sign-in", () -> server.accounts().isSignedIn(guest.getUserId()));
        // No screen may have been started by the tap.
        assertNull(nextStarted());
    }
}
