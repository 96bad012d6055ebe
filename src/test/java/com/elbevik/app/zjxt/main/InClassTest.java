/*
 * Covers the in-class tab of the main frame. The math page, a child fragment of InClassFragment,
 * lists apps from the fake server; a pull to refresh reloads the list, a tapped app opens
 * GameActivity, and the banner opens the recording page. Fragments are looked up first in the
 * frame's manager and then in the in-class fragment's child manager.
 */
package com.elbevik.app.zjxt.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.zjxt.main.view.activity.GameActivity;
import com.elbevik.app.zjxt.main.view.activity.MainFrameAct;
import com.elbevik.app.zjxt.main.view.fragment.InClassFragment;
import com.elbevik.app.zjxt.main.view.fragment.MathSubjectFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

public class InClassTest extends MainTestBase {

    @Test
    public void pullToRefreshReloadsTheAppsAndAnAppOpensItsGame() throws Exception {
        signedInAs("10001");
        MainFrameAct frame = openFrame();
        InClassFragment inClass = fragment(frame.getSupportFragmentManager(), InClassFragment.class);
        MathSubjectFragment math = fragment(inClass.getChildFragmentManager(), MathSubjectFragment.class);
        // Waiting for the first list makes sure the first load has finished before the seed
        // changes. Otherwise the new app could arrive with that load, and the refresh would prove
        // nothing.
        waitUntil("the math apps", () -> findText(math.getView(), "同步课堂") != null);
        JSONObject app = new JSONObject();
        app.put("Id", 7);
        app.put("AppName", "口算天天练");
        app.put("Subject", "数学");
        // Adding to the seeded appList changes what the next request returns; autoRefresh then
        // sends the same request a user's pull does.
        server.seed("main").getJSONArray("appList").add(app);
        ((SmartRefreshLayout) inClass.getView().findViewById(R.id.refresh_layout)).autoRefresh();
        waitUntil("the new app after the pull", () -> findText(math.getView(), "口算天天练") != null);

        // tap starts at the app's title and moves up until an ancestor holds img_menu, so the menu
        // icon in the same row is clicked.
        tap(math.getView(), "同步课堂", R.id.img_menu);
        Intent game = nextStarted();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // The game param is the subject key and the signed-in user id joined with a bar.
        assertEquals("math|10001", game.getStringExtra("param"));
    }

    @Test
    public void bannerOpensItsPage() throws Exception {
        signedInAs("10001");
        InClassFragment inClass = fragment(openFrame().getSupportFragmentManager(), InClassFragment.class);
        View banner = inClass.getView().findViewById(R.id.iv_poetry_activity);
        // The banner stays hidden until its activity data arrives, and clicking it earlier would
        // start nothing.
        waitUntil("the activity banner", () -> banner.getVisibility() == View.VISIBLE);

        banner.performClick();
        assertEquals("com.elbevik.app.zjxt.homework.view.activity.RecodeVoiceWebviewAct",
                nextStarted().getComponent().getClassName());
    }
}
