/*
 * Covers the checks that follow a password sign-in. In the first test, account 10001 has its
 * MailNum removed on the server, so signing in leads to AuthPhoneAct. There a wrong SMS code is
 * refused before the real one stores the phone, registers push and opens the main frame. In the
 * second test, AuthTrueNameAct is opened directly with the user and a LoginRequest. A too-long
 * name is refused, and a valid one is saved on the server and in the stored user.
 */
package com.elbevik.app.zjxt.account.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.zjxt.account.AccountTestBase;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.login.model.LoginRequest;
import com.elbevik.app.zjxt.account.login.view.activity.AuthPhoneAct;
import com.elbevik.app.zjxt.account.login.view.activity.AuthTrueNameAct;
import com.elbevik.app.zjxt.account.login.view.activity.KLXTLoginAct;
import com.elbevik.app.zjxt.account.login.view.activity.KLXTLoginByPhoneAct;
import com.elbevik.app.zjxt.common.model.UserInfo;

import org.junit.Test;

/** After sign-in, a user without a phone verifies one; a real name is entered. */
public class AuthChecksTest extends AccountTestBase {

    @Test
    public void userWithoutPhoneVerifiesOneAfterSignIn() throws Exception {
        // Without MailNum on the server, the sign-in of 10001 goes to the phone check instead of
        // straight to the main frame.
        server.accounts().byId("10001").remove("MailNum");
        KLXTLoginByPhoneAct byPhone = open(KLXTLoginByPhoneAct.class, new Intent());
        // The test starts from the phone-login screen and switches to password login, as a user
        // would.
        tap(find(byPhone, R.id.tv_login_by_pass));
        KLXTLoginAct login = openNext(KLXTLoginAct.class);
        type((EditText) find(login, R.id.et_login_username), "xiaoming");
        type((EditText) find(login, R.id.et_login_password), "123456");
        tap(find(login, R.id.btn_login));

        AuthPhoneAct auth = openNext(AuthPhoneAct.class);
        type((EditText) find(auth, R.id.et_account_phone), "13800000005");
        // The code is sent first, so the countdown text appears and the server holds a code for
        // this phone.
        tap(find(auth, R.id.tv_send_code));
        waitForCodeSent(auth, "13800000005");
        type((EditText) find(auth, R.id.et_code), "000000");
        tap(find(auth, R.id.btn_next));
        waitForToast("验证码错误");

        type((EditText) find(auth, R.id.et_code), server.lastSmsCode("13800000005"));
        tap(find(auth, R.id.btn_next));
        waitForSignedIn("10001");
        // The verified phone is saved on the server as the account's MailNum.
        assertEquals("13800000005", server.accounts().byId("10001").getString("MailNum"));
        assertPushRegistered("10001");
        assertMainFrameOpened();
    }

    @Test
    public void realNameIsSavedAndTheSignInGoesOn() throws Exception {
        // The phone-login screen is opened first and recorded, so it is closed with the other
        // screens after the test.
        open(KLXTLoginByPhoneAct.class, new Intent());
        UserInfo user = JSON.parseObject(server.accounts().view(server.accounts().byId("10002")).toJSONString(),
                UserInfo.class);
        LoginRequest request = new LoginRequest();
        request.from = 4;
        // AuthTrueNameAct takes the user under extra_userInfo and the LoginRequest under
        // extra_params.
        AuthTrueNameAct name = open(AuthTrueNameAct.class,
                new Intent().putExtra("extra_userInfo", user).putExtra("extra_params", request));
        // A six-character name is refused with a toast, and the screen stays open for another
        // entry.
        type((EditText) find(name, R.id.et_true_name), "欧阳小红同学");
        tap(find(name, R.id.btn_next));
        assertEquals("姓名最多5个字", lastToast());

        // The three-character name is accepted, ends up in both the stored user and the server
        // account, and lets the sign-in go on.
        type((EditText) find(name, R.id.et_true_name), "王晓红");
        tap(find(name, R.id.btn_next));
        assertEquals("王晓红", waitForSignedIn("10002").getTrueName());
        assertEquals("王晓红", server.accounts().byId("10002").getString("TrueName"));
        assertMainFrameOpened();
    }
}
