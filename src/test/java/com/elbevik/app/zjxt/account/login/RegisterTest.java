/*
 * Drives the registration screens end to end against the test server in `server`. A phone with no
 * account goes from the phone sign-in screen through code check, password and grade choice until a
 * user is stored and the main frame opens. A second path starts from the screen that takes phone
 * and code together. Each screen is reached with `openNext`, so the steps must run in the order
 * shown. `server.lastSmsCode` can only return a code after one was sent to that number.
 */
package com.elbevik.app.zjxt.account.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.elbevik.app.zjxt.account.AccountTestBase;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.login.view.activity.KLXTLoginByPhoneAct;
import com.elbevik.app.zjxt.account.login.view.activity.SelectGradeAct;
import com.elbevik.app.zjxt.account.register.view.activity.RegistSendCodeAct;
import com.elbevik.app.zjxt.account.register.view.activity.RegisterCheckCodeAct;
import com.elbevik.app.zjxt.account.register.view.activity.RegisterInputPassAct;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.model.UserInfo;

import org.junit.Test;

/** An unknown phone registers (code, password, grade) and is signed in. */
public class RegisterTest extends AccountTestBase {

    @Test
    public void unknownPhoneRegistersAndSignsIn() throws Exception {
        KLXTLoginByPhoneAct login = open(KLXTLoginByPhoneAct.class, new Intent());
        type((EditText) find(login, R.id.et_login_phone), "13900000001");
        tap(find(login, R.id.btn_login));
        RegisterCheckCodeAct check = openNext(RegisterCheckCodeAct.class);
        // The check screen requests the code on its own, so this wait ensures the server holds a
        // code for the number before `lastSmsCode` is read below.
        waitForCodeSent(check, "13900000001");
        // There is no tap after typing: the code is checked as soon as six digits are in. A wrong
        // code keeps the screen open and only shows the error toast.
        type((EditText) find(check, R.id.et_code), "000000");
        waitForToast("验证码错误或已失效");
        type((EditText) find(check, R.id.et_code), server.lastSmsCode("13900000001"));

        RegisterInputPassAct pass = openNext(RegisterInputPassAct.class);
        // This is 21 characters, one over the 20-character limit, so the tap stays on this screen
        // and only the length toast appears.
        type((EditText) find(pass, R.id.et_new_pass), "abcdefghijklmnopqrstu");
        tap(find(pass, R.id.btn_set_pwd));
        assertEquals("密码为6-20位", lastToast());
        // This is 6 characters, the lowest length allowed, so this tap moves on to the grade
        // screen.
        type((EditText) find(pass, R.id.et_new_pass), "abc123");
        tap(find(pass, R.id.btn_set_pwd));

        SelectGradeAct grade = openNext(SelectGradeAct.class);
        RecyclerView grades = (RecyclerView) find(grade, R.id.rcv_grades);
        // Adapter position 1 is the second grade. The stored grade below is the position plus one,
        // so it reads 2.
        tap(grades.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_category));
        tap(find(grade, R.id.btn_next));

        // Registration finishes asynchronously. Polling until a user is stored keeps the asserts
        // below from reading an empty store.
        waitUntil("new user stored", () -> AccountStore.loadUser(app()) != null);
        UserInfo user = AccountStore.loadUser(app());
        assertEquals("13900000001", user.getMailNum());
        assertEquals("2", user.getUserGrede());
        // The password is read from the server's account record, not from local storage, so this
        // proves the chosen password was sent.
        assertEquals("abc123", server.accounts().byId(user.getUserId()).getString("password"));
        assertPushRegistered(user.getUserId());
        assertMainFrameOpened();
    }

    @Test
    public void registrationStartedWithPhoneAndCodeOnOneScreen() throws Exception {
        RegistSendCodeAct start = open(RegistSendCodeAct.class, new Intent());
        // Ten digits, one short of a phone number, so the check rejects it and no code is sent.
        type((EditText) find(start, R.id.et_account_phone), "1390000000");
        tap(find(start, R.id.tv_send_code));
        assertEquals("请输入正确的手机号", lastToast());

        type((EditText) find(start, R.id.et_account_phone), "13900000002");
        tap(find(start, R.id.tv_send_code));
        // Unlike the first test, this screen sends the code only after the tap above, and the code
        // and next button are on the same screen.
        waitForCodeSent(start, "13900000002");
        type((EditText) find(start, R.id.et_code), server.lastSmsCode("13900000002"));
        tap(find(start, R.id.btn_next));
        openNext(RegisterInputPassAct.class);
    }
}
