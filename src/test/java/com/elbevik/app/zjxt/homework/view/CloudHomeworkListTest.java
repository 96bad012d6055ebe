/*
 * Exercises HomeworkAct's tabbed lists. The first fragment holds unfinished work loaded 15 rows at
 * a time, and the second holds finished work. Pulling up appends the second page, and tapping a
 * row opens either the H5 activity or the mission detail, depending on the task. A fresh screen
 * opened after the server stops must still show the first page from the local homework database.
 */
package com.elbevik.app.zjxt.homework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.elbevik.app.zjxt.homework.HomeworkTestBase;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.view.activity.HomeworkAct;
import com.elbevik.app.zjxt.homework.view.activity.KeHouHomeworkH5Act;
import com.elbevik.app.zjxt.homework.view.activity.PublishedMissionDetailAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;

/** The cloud homework list (three tabs by state, paged, page one kept offline). */
public class CloudHomeworkListTest extends HomeworkTestBase {

    /**
     * Tabs are looked up by their index among the fragment manager's fragments, so index 0 means
     * the unfinished list only while fragments are added in tab order. getView() is null until the
     * fragment has built its view.
     */
    private static RecyclerView listOf(HomeworkAct screen, int tab) {
        Fragment page = screen.getSupportFragmentManager().getFragments().get(tab);
        return page.getView().findViewById(R.id.recyclerview);
    }

    @Test
    public void unfinishedWorkPagedThenShownOffline() throws Exception {
        HomeworkAct screen = open(HomeworkAct.class, new Intent(app(), HomeworkAct.class));
        RecyclerView unfinished = listOf(screen, 0);
        waitUntil("page one", () -> unfinished.getAdapter() != null && unfinished.getAdapter().getItemCount() == 15);
        assertTrue(texts(row(unfinished, 0)).contains("拍一张你画的春天"));

        // pulling up loads the second (last) page
        SmartRefreshLayout refresh = screen.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.refresh_layout);
        // Load-more starts only after the first refresh has settled back to RefreshState.None, so
        // the two requests never overlap.
        waitUntil("refresh done", () -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        // 15 rows from page one plus 6 from page two give 21.
        waitUntil("page two", () -> unfinished.getAdapter().getItemCount() == 21);

        // the done tab holds the finished work with its score
        RecyclerView done = listOf(screen, 1);
        waitUntil("done tab", () -> done.getAdapter() != null && done.getAdapter().getItemCount() == 2);

        // an after-class task opens its H5 page, a photo task its detail
        tap(row(unfinished, 3).findViewById(R.id.layout_root));
        // Row 3 is an after-class task and must start KeHouHomeworkH5Act.
        waitForStarted(KeHouHomeworkH5Act.class.getName());
        tap(row(unfinished, 0).findViewById(R.id.layout_root));
        // Row 0 is the photo task, and its id 101 must reach PublishedMissionDetailAct as the
        // missionId extra.
        assertEquals("101", waitForStarted(PublishedMissionDetailAct.class.getName()).getStringExtra("missionId"));

        // with the server gone, page one still shows from the homework database
        server.stop();
        HomeworkAct offline = open(HomeworkAct.class, new Intent(app(), HomeworkAct.class));
        RecyclerView cached = listOf(offline, 0);
        // The offline list holds 15 rows, the first page, not the 21 seen after paging online.
        waitUntil("cached page", () -> cached.getAdapter() != null && cached.getAdapter().getItemCount() == 15);
    }
}
