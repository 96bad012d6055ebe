/*
 * Opens WorkNoticeAct after a HOMEWORK_NOTICE message was polled and taps the first of two
 * notices. Three effects must follow: the presenter's item turns read, the notice badge count
 * reaches 0, and PublishedMissionDetailAct starts for mission 104. A second screen opened with the
 * server stopped must still list both notices from the local database.
 */
package com.elbevik.app.zjxt.homework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elbevik.app.zjxt.common.enums.MessageType;
import com.elbevik.app.zjxt.common.model.BadgeNumber;
import com.elbevik.app.zjxt.homework.HomeworkTestBase;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.HomeWorkListInfo;
import com.elbevik.app.zjxt.homework.view.activity.PublishedMissionDetailAct;
import com.elbevik.app.zjxt.homework.view.activity.WorkNoticeAct;

import org.junit.Test;

/** Homework notices; a row opens the notice and is marked read, its unread count cleared. */
public class WorkNoticeTest extends HomeworkTestBase {

    @Test
    public void noticesListedCachedAndOpened() throws Exception {
        newMessagePolled(MessageType.HOMEWORK_NOTICE);
        WorkNoticeAct screen = open(WorkNoticeAct.class, new Intent(app(), WorkNoticeAct.class));
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitUntil("two notices", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(list, 0)).contains("明天请带彩笔和画纸"));

        // The presenter's own list item is kept so isRead() can be read before and right after the
        // tap; that flag is checked at once, while the badge count is waited for.
        HomeWorkListInfo unread = screen.getPresenter().getHomeWorkList().get(0);
        assertFalse(unread.isRead());
        tap(row(list, 0).findViewById(R.id.layout_root));
        assertTrue(unread.isRead());
        waitUntil("notice count cleared", () -> unread(BadgeNumber.TYPE_HOMEWORK_NOTICE) == 0);
        Intent detail = waitForStarted(PublishedMissionDetailAct.class.getName());
        // Both ids, 104 and 104-10001, must reach the detail's extras.
        assertEquals("104", detail.getStringExtra("missionId"));
        assertEquals("104-10001", detail.getStringExtra("userMissionId"));

        // offline, the notices come from the homework database
        server.stop();
        WorkNoticeAct offline = open(WorkNoticeAct.class, new Intent(app(), WorkNoticeAct.class));
        RecyclerView cached = offline.findViewById(R.id.recyclerview);
        // Both notices must come back offline, the same 2 shown online.
        waitUntil("cached notices", () -> cached.getAdapter() != null && cached.getAdapter().getItemCount() == 2);
    }
}
