/*
 * Opens a lesson's detail screen with its subject, chapter, book and grade keys, then checks its
 * resource cards. A content card opens its web page, and a practice card opens GameActivity with a
 * param built from the resource, the user and the data file url. Opening a resource is reported to
 * the server, so after a pause and resume the lesson shows as complete.
 */
package com.elbevik.app.zjxt.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.elbevik.app.zjxt.common.view.activity.CommonWebViewAct;
import com.elbevik.app.zjxt.main.view.activity.GameActivity;
import com.elbevik.app.zjxt.main.view.activity.SubjectDetailAct;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class LessonDetailTest extends MainTestBase {

    @Test
    public void resourcesOpenAsWebPageOrGameAndOpeningThemCompletesTheLesson() throws Exception {
        signedInAs("10001");
        SubjectDetailAct.start(host(), "数学", "1 数一数", "sx-rj-3a-1-1", "3", "sx-rj-3a-1", "数学|人教版|三年级上册");
        ActivityController<SubjectDetailAct> detail = launch(SubjectDetailAct.class, nextStarted());
        View screen = detail.get().getWindow().getDecorView();
        waitUntil("the resource cards", () -> findText(screen, "10以内加法") != null);
        // The done mark starts out hidden, which gives the later VISIBLE check its meaning.
        assertEquals(View.GONE, screen.findViewById(R.id.img_complete).getVisibility());

        screen.findViewById(R.id.img_content).performClick();
        Intent page = nextStarted();
        assertEquals(CommonWebViewAct.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url("/files/main/donghua.html"), page.getStringExtra("extra.webUrl"));

        tap(screen, "10以内加法", R.id.tv_title);
        Intent game = nextStarted();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // The fields are joined with bars, and the empty field between the user id and the name
        // keeps its place, which gives the double bar.
        assertEquals("KouSuan|10001||王小明|" + server.url("/files/main/kousuan.json"), game.getStringExtra("param"));

        waitUntil("the opening recorded", () -> !server.records("KeiWenIsComplete").isEmpty());
        // Pausing and resuming stands in for coming back from the game; the test relies on resume
        // asking the server for the completion state again.
        detail.pause().resume();
        waitUntil("the lesson shown as done", () -> screen.findViewById(R.id.img_complete).getVisibility() == View.VISIBLE);
    }
}
