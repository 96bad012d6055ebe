/*
 * Shows `MineFragment` inside a bare `FragmentActivity` and checks what it renders for a signed-in
 * user and for a device guest. For the signed-in user, the tab follows RxBus posts: events 3 and
 * 19 carry a changed `UserInfo` and both redraw the name. Event 21 carries a comma-separated
 * string whose last field becomes the learning-report link. For a guest, the sign-in prompt shows
 * and the settings row leads to the phone sign-in screen.
 */
package com.elbevik.app.zjxt.account.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.zjxt.account.AccountTestBase;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.login.view.activity.KLXTLoginByPhoneAct;
import com.elbevik.app.zjxt.account.view.activity.SettingAct;
import com.elbevik.app.zjxt.account.view.fragment.MineFragment;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.PrefsHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;

import org.junit.Test;

/** The 'me' tab. */
public class MineFragmentTest extends AccountTestBase {

    /**
     * `commitNow` adds the fragment at once, so its view exists on return. The short sleep and
     * `runFor` give work started in its lifecycle time to finish before callers read the view.
     */
    private View showMeTab() throws Exception {
        FragmentActivity host = open(FragmentActivity.class, new Intent());
        MineFragment mine = MineFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        Thread.sleep(100);
        runFor(100);
        return mine.getView();
    }

    @Test
    public void meTabShowsTheUserTheReportAndSettings() throws Exception {
        UserInfo user = signedInAs("10001");
        View me = showMeTab();
        assertTrue(texts(me).contains("王小明"));
        // A signed-in user is not offered the sign-in-or-renew prompt.
        assertEquals(View.GONE, me.findViewById(R.id.tv_login_or_renew).getVisibility());

        // The same `UserInfo` object is changed and posted each time. The tab must redraw from the
        // posted value for the new name to appear.
        user.setTrueName("王大明");
        RxBus.getInstance().post(3, user);
        waitUntil("refresh 3", () -> texts(me).contains("王大明"));
        user.setTrueName("王明");
        RxBus.getInstance().post(19, user);
        waitUntil("refresh 19", () -> texts(me).contains("王明"));

        String report = server.url("/report/10001.html");
        // The string holds four comma-separated fields: the user id, a VIP page URL, a third
        // field, and the report URL. The report row is expected to open the fourth field.
        RxBus.getInstance().post(21, "10001," + server.url("/vip.html") + ",S001-3-1," + report);
        runFor(100);
        tap(me.findViewById(R.id.rl_learning_report));
        // The web screen is named by string, and the report URL must arrive in its `extra.webUrl`
        // extra.
        assertEquals(report, waitForStarted("com.elbevik.app.zjxt.common.view.activity.CommonWebViewAct")
                .getStringExtra("extra.webUrl"));
        tap(me.findViewById(R.id.rl_setting));
        waitForStarted(SettingAct.class.getName());
    }

    @Test
    public void guestIsOfferedTheSignIn() throws Exception {
        // A guest is a user whose user name is the device id. Both the user and the guest name are
        // saved, so the tab treats this user as a guest.
        UserInfo guest = new UserInfo();
        guest.setUserId("20099");
        guest.setUserName(PrefsHelper.getDeviceId(app()));
        guest.setTrueName("游客");
        AccountStore.saveUser(app(), guest);
        AccountStore.saveYoukeName(app(), guest.getUserName());
        View me = showMeTab();
        assertTrue(texts(me).contains("立即登录"));
        // For a guest, the settings row opens the phone sign-in screen instead of settings.
        tap(me.findViewById(R.id.rl_setting));
        waitForStarted(KLXTLoginByPhoneAct.class.getName());
    }
}
