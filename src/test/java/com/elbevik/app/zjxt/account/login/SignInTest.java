/*
 * Covers each way into an existing account: phone plus SMS code with the account picker, username
 * and password, the SST password screen, and WeChat, where a new unionId is bound to a phone's
 * accounts and found again on the next attempt. Each test signs in against the server's seeded
 * accounts, then checks the stored user, push registration and the main frame. One test swaps
 * RxJava's computation scheduler for a `TestScheduler` so the resend countdown can be moved by
 * hand. The `After` method puts the real schedulers back.
 */
package com.elbevik.app.zjxt.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.elbevik.app.zjxt.account.AccountTestBase;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.login.model.PlatInfo;
import com.elbevik.app.zjxt.account.login.presenter.BindUserPresenter;
import com.elbevik.app.zjxt.account.login.view.activity.BindThirdPlatformInputPhoneAct;
import com.elbevik.app.zjxt.account.login.view.activity.KLXTLoginAct;
import com.elbevik.app.zjxt.account.login.view.activity.KLXTLoginByPhoneAct;
import com.elbevik.app.zjxt.account.login.view.activity.KLXTLoginCheckCodeAct;
import com.elbevik.app.zjxt.account.login.view.activity.SSTLoginAct;
import com.elbevik.app.zjxt.account.login.view.activity.UserListSelectorAct;
import com.elbevik.app.zjxt.common.helper.AccountStore;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/** Phone + SMS code, password, SST password, QQ / WeChat with phone binding. */
public class SignInTest extends AccountTestBase {

    /**
     * Runs after every test, even a failing one, so a `TestScheduler` installed by one test never
     * drives timers in the next. Tests that install none are unaffected by the reset.
     */
    @After
    public void realClock() {
        RxJavaPlugins.reset();
    }

    @Test
    public void phoneAndCodeSignInPicksOneOfTheAccountsOfThePhone() throws Exception {
        // Once this handler is set, timers on the computation scheduler run only when the test
        // moves this clock. The 60-second countdown then neither waits for real time nor ends
        // early.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        KLXTLoginByPhoneAct login = open(KLXTLoginByPhoneAct.class, new Intent());
        EditText phone = (EditText) find(login, R.id.et_login_phone);
        // 11 digits but starting with 12, which the phone format check rejects before any code is
        // sent.
        type(phone, "12000000001");
        tap(find(login, R.id.btn_login));
        assertEquals("手机号格式不正确", lastToast());

        type(phone, "13800000001");
        tap(find(login, R.id.btn_login));
        KLXTLoginCheckCodeAct check = openNext(KLXTLoginCheckCodeAct.class);
        waitUntil("code sent", () -> texts(check).contains("验证码已发送至"));
        // `triggerActions` runs only the actions already due at the clock's current time, without
        // moving it. The first countdown text is expected after that.
        clock.triggerActions();
        runFor(100);
        assertTrue(texts(check).contains("60秒后重新获取"));
        // 61 seconds goes one second past the 60-second countdown, so the label switches back to
        // the resend text.
        clock.advanceTimeBy(61, TimeUnit.SECONDS);
        runFor(100);
        assertTrue(texts(check).contains("重新获取验证码"));

        EditText code = (EditText) find(check, R.id.et_code);
        // A wrong code is refused with a toast, and the same field is then reused for the real
        // code.
        type(code, "000000");
        waitForToast("验证码错误");
        type(code, server.lastSmsCode("13800000001"));
        UserListSelectorAct picker = openNext(UserListSelectorAct.class);
        RecyclerView accounts = (RecyclerView) find(picker, R.id.recyclerview);
        assertTrue(texts(picker).contains("王小明") && texts(picker).contains("王小红"));
        // Position 1 is the second account in the list, which the sign-in below expects to be user
        // 10002.
        tap(accounts.findViewHolderForAdapterPosition(1).itemView);

        // `waitForSignedIn` returns the stored user, so the name shown in the picker can be
        // compared with what was actually signed in.
        assertEquals("王小红", waitForSignedIn("10002").getTrueName());
        assertPushRegistered("10002");
        assertMainFrameOpened();
    }

    @Test
    public void passwordSignIn() throws Exception {
        KLXTLoginByPhoneAct byPhone = open(KLXTLoginByPhoneAct.class, new Intent());
        tap(find(byPhone, R.id.tv_login_by_pass));
        KLXTLoginAct login = openNext(KLXTLoginAct.class);
        type((EditText) find(login, R.id.et_login_username), "xiaoming");
        type((EditText) find(login, R.id.et_login_password), "654321");
        tap(find(login, R.id.btn_login));
        // A wrong password only shows a toast. The same screen and fields are reused for the
        // retry.
        waitForToast("密码错误");

        type((EditText) find(login, R.id.et_login_password), "123456");
        tap(find(login, R.id.btn_login));
        waitForSignedIn("10001");
        // The stored login name is the username that was typed, not the user id.
        assertEquals("xiaoming", AccountStore.getLoginName(app()));
        assertTrue(server.accounts().isSignedIn("10001"));
        assertPushRegistered("10001");
        assertMainFrameOpened();
    }

    @Test
    public void sstPasswordSignIn() throws Exception {
        KLXTLoginAct login = open(KLXTLoginAct.class, new Intent());
        tap(find(login, R.id.layout_login_sst));
        SSTLoginAct sst = openNext(SSTLoginAct.class);
        type((EditText) find(sst, R.id.et_login_username), "sst_xiaoming");
        type((EditText) find(sst, R.id.et_login_password), "123456");
        tap(find(sst, R.id.btn_login));
        // The normal account's password is refused on the SST screen, so this screen signs in
        // against its own accounts.
        waitForToast("密码错误");

        type((EditText) find(sst, R.id.et_login_password), "sst123");
        tap(find(sst, R.id.btn_login));
        // The user stored after an SST sign-in carries its school name from the server.
        assertEquals("深时通实验学校", waitForSignedIn("S30001").getSchoolName());
        assertPushRegistered("S30001");
        assertMainFrameOpened();
    }

    @Test
    public void weixinSignInBindsThePhonesAccounts() throws Exception {
        KLXTLoginByPhoneAct login = open(KLXTLoginByPhoneAct.class, new Intent());
        tap(find(login, R.id.layout_login_wx));
        // Tapping WeChat here ends only in the failure toast, so the steps that follow
        // authorisation are entered directly below.
        waitForToast("获取授权信息失败");

        // what the screens do once WeChat has authorised: the unionId is bound to no account yet
        PlatInfo weixin = new PlatInfo();
        // The open id and union id are set as an authorised sign-in would leave them. The binding
        // screen reads this `PlatInfo` from the `mPlatInfo` extra.
        weixin.setWXInfo("wx-open-1", "wx-union-1");
        BindThirdPlatformInputPhoneAct bind = open(BindThirdPlatformInputPhoneAct.class,
                new Intent().putExtra("mPlatInfo", weixin));
        type((EditText) find(bind, R.id.et_login_phone), "13800000001");
        tap(find(bind, R.id.btn_login));
        KLXTLoginCheckCodeAct check = openNext(KLXTLoginCheckCodeAct.class);
        waitForCodeSent(check, "13800000001");
        type((EditText) find(check, R.id.et_code), server.lastSmsCode("13800000001"));
        UserListSelectorAct picker = openNext(UserListSelectorAct.class);
        // Position 0 picks the first account, which is user 10001, as the wait below expects.
        tap(((RecyclerView) find(picker, R.id.recyclerview)).findViewHolderForAdapterPosition(0).itemView);
        waitForSignedIn("10001");

        // the next WeChat sign-in finds both accounts of the phone by the unionId
        ((BindUserPresenter) login.getPresenter()).onSelectClassAndSchool("wx-union-1", "WX");
        // The lookup is started through the first screen's presenter, so no authorisation is
        // needed. Because the union id was bound above, the account picker opens again and lists
        // both of the phone's accounts.
        UserListSelectorAct again = openNext(UserListSelectorAct.class);
        assertTrue(texts(again).contains("王小明") && texts(again).contains("王小红"));
    }
}
