/*
 * Looks HomeworkService up through ARouter by its interface and checks each method in turn.
 * openHomeworkHome starts WorkNoticeAct, and openHomeworkWithIds starts PublishedMissionDetailAct
 * with both ids as extras. getHomeworkFragment gives a MistakeBookFragment, which once attached to
 * a host shows the signed-in student's "语文错题" content.
 */
package com.elbevik.app.zjxt.homework.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.zjxt.common.router.provider.HomeworkService;
import com.elbevik.app.zjxt.homework.HomeworkTestBase;
import com.elbevik.app.zjxt.homework.view.activity.PublishedMissionDetailAct;
import com.elbevik.app.zjxt.homework.view.activity.WorkNoticeAct;
import com.elbevik.app.zjxt.homework.view.fragment.MistakeBookFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The homework provider other modules find at /homework/service. */
public class HomeworkServiceTest extends HomeworkTestBase {

    @Test
    public void eachMethodOpensItsScreenOrGivesItsFragment() throws Exception {
        // Navigation by interface gives null when no provider is found, which the next assertion
        // turns into a clear failure.
        HomeworkService homework = ARouter.getInstance().navigation(HomeworkService.class);
        assertNotNull(homework);
        // A fully set-up host is needed, because the methods start activities from it and the
        // fragment must be attached to it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        homework.openHomeworkHome(host);
        // Waits until an intent naming that activity has been started, and returns it for checking
        // its extras.
        waitForStarted(WorkNoticeAct.class.getName());

        homework.openHomeworkWithIds(host, "104", "104-10001");
        Intent detail = waitForStarted(PublishedMissionDetailAct.class.getName());
        assertEquals("104", detail.getStringExtra("missionId"));
        assertEquals("104-10001", detail.getStringExtra("userMissionId"));

        // the main frame's tab: the mistake book, showing the signed-in student's book
        MistakeBookFragment tab = (MistakeBookFragment) homework.getHomeworkFragment();
        // commitNow attaches the fragment synchronously, so getView() is non-null right after it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertTrue(texts(tab.getView()).contains("语文错题"));
    }
}
