/*
 * Runs the SMS password-reset flow from the login screen for an app account and an SST account.
 * The helper codeToNewPassword goes from the phone screen to the code check, trying a wrong code
 * first and then the server's last code for that phone. It then reaches the account list, where
 * Next without a choice must toast, and picks the item at position 1. Each test sets a new
 * password, checks that only the chosen account's password changed, and follows the sign-in to the
 * main frame.
 */
package com.elbevik.app.zjxt.account.findpwd;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.elbevik.app.zjxt.account.AccountTestBase;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.findpwd.view.activity.FindPwdByCheckCodeAct;
import com.elbevik.app.zjxt.account.findpwd.view.activity.FindPwdInputNewPassAct;
import com.elbevik.app.zjxt.account.findpwd.view.activity.FindPwdInputPhoneAct;
import com.elbevik.app.zjxt.account.findpwd.view.activity.KLXTFindPwdListAct;
import com.elbevik.app.zjxt.account.findpwd.view.activity.SSTFindPwdListAct;
import com.elbevik.app.zjxt.account.login.model.LoginRequest;
import com.elbevik.app.zjxt.account.login.view.activity.KLXTLoginAct;
import com.elbevik.app.zjxt.account.login.view.activity.SSTLoginAct;

import org.junit.Test;

/** A new password by SMS code, for an app account (kind 0) and an SST one (kind 1). */
public class FindPasswordTest extends AccountTestBase {

    /**
     * accountList is the list screen expected for the account kind, either KLXTFindPwdListAct or
     * SSTFindPwdListAct.
     */
    private FindPwdInputNewPassAct codeToNewPassword(String phone, Class<?> accountList) throws Exception {
        // No phone is typed on this screen, so the number must come from the login screen's
        // username field; the codes below are read for that phone.
        FindPwdInputPhoneAct byPhone = openNext(FindPwdInputPhoneAct.class);
        tap(find(byPhone, R.id.btn_next));
        FindPwdByCheckCodeAct check = openNext(FindPwdByCheckCodeAct.class);
        // "000000" is a code the server refuses, so the screen must show the error toast.
        type((EditText) find(check, R.id.et_code), "000000");
        waitForToast("验证码错误");
        // The real code is taken from the server's last SMS for this phone.
        type((EditText) find(check, R.id.et_code), server.lastSmsCode(phone));
        android.app.Activity list = openNext(accountList.asSubclass(android.app.Activity.class));
        tap(find(list, R.id.btn_next));
        // Next without a selected account stays on the list and toasts.
        assertEquals("请选择一个账号", lastToast());
        RecyclerView accounts = (RecyclerView) find(list, R.id.account_recycler_view);
        // Position 1 is the account that receives the new password: in the app-account test that
        // is 10002, while 10001 keeps "123456".
        tap(accounts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_root));
        tap(find(list, R.id.btn_next));
        return openNext(FindPwdInputNewPassAct.class);
    }

    @Test
    public void appAccountGetsANewPasswordAndSignsInWithIt() throws Exception {
        // The login screen is recorded so it is closed after the test like the screens that follow
        // it.
        KLXTLoginAct login = open(KLXTLoginAct.class, new Intent());
        type((EditText) find(login, R.id.et_login_username), "13800000001");
        tap(find(login, R.id.btn_forgot_pwd));
        FindPwdInputNewPassAct newPass = codeToNewPassword("13800000001", KLXTFindPwdListAct.class);
        type((EditText) find(newPass, R.id.et_new_pass), "newpass2");
        tap(find(newPass, R.id.btn_set_pwd));

        waitForSignedIn("10002");
        assertEquals("newpass2", server.accounts().byId("10002").getString("password"));
        // Account 10001, which has the same phone, keeps its old password, so only the chosen
        // account was changed.
        assertEquals("123456", server.accounts().byId("10001").getString("password"));
        assertMainFrameOpened();
    }

    @Test
    public void sstAccountGetsANewPasswordAndSignsInWithIt() throws Exception {
        LoginRequest request = new LoginRequest();
        request.from = 1;
        // The SST login screen takes its LoginRequest under extra_login_request_params.
        SSTLoginAct login = open(SSTLoginAct.class, new Intent().putExtra("extra_login_request_params", request));
        type((EditText) find(login, R.id.et_login_username), "13800000003");
        tap(find(login, R.id.btn_forgot_pwd));
        FindPwdInputNewPassAct newPass = codeToNewPassword("13800000003", SSTFindPwdListAct.class);
        type((EditText) find(newPass, R.id.et_new_pass), "sstnew1");
        tap(find(newPass, R.id.btn_set_pwd));

        waitForSignedIn("S30002");
        assertEquals("sstnew1", server.accounts().byId("S30002").getString("password"));
        assertMainFrameOpened();
    }
}
