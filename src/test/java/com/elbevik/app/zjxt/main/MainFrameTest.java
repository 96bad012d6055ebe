/*
 * Covers the main frame: the tab count and user name, the config and statistics requests made on
 * opening, the update dialog, exit on a second back press, the lost-network dialog, the title-bar
 * buttons and scanned codes. Each test signs in user 10001 and opens the frame through
 * MainTestBase, which grants permissions and holds the server lock until the frame is set up. Two
 * helpers find the title bar and its unnamed scan button.
 */
package com.elbevik.app.zjxt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.router.provider.AccountService;
import com.elbevik.app.zjxt.common.router.provider.HomeworkService;
import com.elbevik.app.zjxt.common.view.activity.CommonWebViewAct;
import com.elbevik.app.zjxt.main.view.activity.MainFrameAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainFrameTest extends MainTestBase {

    @Test
    public void frameShowsTheTabsAndTheUserAndLoadsTheUsersConfig() throws Exception {
        signedInAs("10001");
        MainFrameAct frame = openFrame();

        // There is one fixed tab plus one for each optional module whose provider ARouter can
        // find. With both the homework and account providers present the count is 3, and with
        // neither it is 1.
        int tabs = 1 + (ARouter.getInstance().navigation(HomeworkService.class) != null ? 1 : 0)
                + (ARouter.getInstance().navigation(AccountService.class) != null ? 1 : 0);
        assertEquals(tabs, ((HackyViewPager) frame.findViewById(R.id.vp)).getAdapter().getCount());
        assertTrue(texts(frame).contains("王小明"));
        // String.valueOf turns a url that is still null into "null", so the wait keeps polling
        // without throwing until the config arrives.
        waitUntil("the pay page of the user's config", () -> String.valueOf(AccountStore.getVipUrl(app())).endsWith("/pay.html"));
        waitUntil("the location statistics", () -> !server.records("AppStatistics").isEmpty());
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        signedInAs("10001");
        MainFrameAct frame = openFrame();

        // The expected text is built from the seeded version, so the check follows whatever
        // version the fake server offers.
        String version = "版本号:" + server.seed("account").getJSONObject("appVersion").getString("Version");
        // Only a DialogFragment whose view carries the version text counts; the other fragments in
        // the manager are pages.
        waitUntil("the update dialog", () -> frame.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DialogFragment && f.getView() != null && texts(f.getView()).contains(version)));
    }

    @Test
    public void secondBackPressWithinTwoSecondsExits() {
        signedInAs("10001");
        MainFrameAct frame = openFrame();

        // The first press only shows the toast and leaves the frame open. The second press, sent
        // at once, falls inside the two seconds and finishes the frame.
        frame.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(frame.isFinishing());
        frame.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(frame.isFinishing());
    }

    @Test
    public void lostNetworkShowsTheDialog() throws Exception {
        signedInAs("10001");
        MainFrameAct frame = openFrame();

        // Clearing the active network alone changes nothing on screen. The CONNECTIVITY_ACTION
        // broadcast is what makes the frame check the network again.
        shadowOf((ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // the update offer may show beside it
        waitUntil("the network dialog", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && texts(d.getWindow().getDecorView()).contains("网络连接已断开")));
    }

    @Test
    public void nameOpensTheProfileAndAScannedGoH5CodeOpensTheWebPage() throws Exception {
        signedInAs("10001");
        MainFrameAct frame = openFrame();

        // The left title button shows the user's name and opens the profile screen.
        bar(frame).getLeftCtv().performClick();
        assertEquals("com.elbevik.app.zjxt.account.view.activity.MyInfoAct", nextStarted().getComponent().getClassName());
        scanButton(frame).performClick();
        Intent scan = nextStarted();
        // For a goh5 code the frame takes the url parameter, decodes it and puts the signed-in id
        // in place of {userid}, so page?u={userid} becomes page?u=10001.
        Intent result = new Intent().putExtra(MainFrameAct.QRCODE_RESULT_KEY,
                "http://h5.example/go?action=goh5&url=http://h5.example/page?u={userid}");
        shadowOf(frame).receiveResult(scan, Activity.RESULT_OK, result);
        Intent page = nextStarted();
        assertEquals(CommonWebViewAct.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.example/page?u=10001", page.getStringExtra("extra.webUrl"));

        // a code that is no valid URL encoding is taken as it stands
        scanButton(frame).performClick();
        // Each scan result is paired with the fresh scan intent that its own click started.
        shadowOf(frame).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra(MainFrameAct.QRCODE_RESULT_KEY,
                "http://h5.example/go?action=goh5&url=http://h5.example/sale?off=100%"));
        assertEquals("http://h5.example/sale?off=100%", nextStarted().getStringExtra("extra.webUrl"));
    }

    @Test
    public void bellOpensTheMessages() {
        signedInAs("10001");
        MainFrameAct frame = openFrame();

        bar(frame).getRightCtv().performClick();
        assertEquals("com.elbevik.app.zjxt.message.view.activity.MessageListAct", nextStarted().getComponent().getClassName());
    }

    /**
     * The title bar's id lives in the common module, so that module's R is named in full.
     */
    private static BGATitleBar bar(MainFrameAct frame) {
        return frame.findViewById(com.elbevik.app.zjxt.common.R.id.titlebar);
    }

    /** The title bar's second right button (the scan icon). */
    private static View scanButton(MainFrameAct frame) {
        // The button is found by elimination: the first TextView child that is none of the left,
        // title or right views. If none matches, the error reports how many children there were.
        BGATitleBar bar = bar(frame);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof TextView && child != bar.getLeftCtv() && child != bar.getTitleCtv()
                    && child != bar.getRightCtv()) {
                return child;
            }
        }
        throw new AssertionError(((ViewGroup) bar).getChildCount() + " title bar children");
    }
}
