package com.elbevik.app.zjxt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.router.provider.AccountService;
import com.elbevik.app.zjxt.common.router.provider.HomeworkService;
import com.elbevik.app.zjxt.main.view.activity.MainFrameAct;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainFrameTest extends MainTestBase {

    @Test
    public void mainFrameShowsTheTabsAndTheUserAndLoadsTheUsersConfig() throws Exception {
        signIn("10001");
        allowPermissions();
        MainFrameAct frame = Robolectric.buildActivity(MainFrameAct.class).setup().get();

        int tabs = 1 + (ARouter.getInstance().navigation(HomeworkService.class) != null ? 1 : 0)
                + (ARouter.getInstance().navigation(AccountService.class) != null ? 1 : 0);
        assertEquals(tabs, ((HackyViewPager) frame.findViewById(R.id.vp)).getAdapter().getCount());
        assertTrue(texts(frame).contains("王小明"));
        waitUntil("the pay page of the user's config", () -> AccountStore.getVipUrl(app()).endsWith("/files/main/pay.html"));
        waitUntil("the location statistics", () -> !server.records("AppStatistics").isEmpty());
    }
}
