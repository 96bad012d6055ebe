/*
 * Changes a signed-in user's password on the change screen, then proves the effect by signing in
 * with the old and then the new password. Each save fills all three fields and taps the title
 * bar's right button. A mismatch is caught on the device and a wrong old password by the server.
 * Only the correct old password updates both the server record and the stored password.
 */
package com.elbevik.app.zjxt.account.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elbevik.app.zjxt.account.AccountTestBase;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.login.view.activity.KLXTLoginAct;
import com.elbevik.app.zjxt.account.view.activity.PasswordChangeAct;
import com.elbevik.app.zjxt.account.view.activity.SettingAct;
import com.elbevik.app.zjxt.common.helper.AccountStore;

import org.junit.Test;

/** Change password, checked by the server; the next sign-in needs the new one. */
public class PasswordChangeTest extends AccountTestBase {

    /**
     * Focus is put on the confirm field before the save tap, as it would be after typing there.
     * The back test covers the case where nothing is focused.
     */
    private void save(PasswordChangeAct change, String old, String fresh, String again) {
        type((EditText) find(change, R.id.et_pwd_old), old);
        type((EditText) find(change, R.id.et_pwd_new), fresh);
        type((EditText) find(change, R.id.et_pwd_confirm), again);
        shadowOf(change).setCurrentFocus(find(change, R.id.et_pwd_confirm));
        tap(((BGATitleBar) find(change, R.id.titlebar)).getRightCtv());
    }

    @Test
    public void passwordIsChangedWithTheOldOne() throws Exception {
        signedInAs("10101");
        SettingAct settings = open(SettingAct.class, new Intent());
        tap(find(settings, R.id.tv_change_password));
        PasswordChangeAct change = openNext(PasswordChangeAct.class);
        // New and confirm differ in their last character, so the screen refuses the save before
        // any request is made.
        save(change, "123456", "newpass9", "newpass8");
        assertEquals("两次输入的密码不一致", lastToast());
        // Matching new fields with a wrong old password reach the server, which refuses. The
        // record keeps the old password.
        save(change, "654321", "newpass9", "newpass9");
        waitForToast("密码修改失败");
        assertEquals("123456", server.accounts().byId("10101").getString("password"));

        save(change, "123456", "newpass9", "newpass9");
        // On success the screen closes itself, so `isFinishing` marks the end of the save.
        waitUntil("closed", change::isFinishing);
        assertEquals("newpass9", server.accounts().byId("10101").getString("password"));
        assertEquals("newpass9", AccountStore.getPassword(app()));

        KLXTLoginAct login = open(KLXTLoginAct.class, new Intent());
        type((EditText) find(login, R.id.et_login_username), "xiaogang");
        // The old password now fails for the same username, and the new one then signs in.
        type((EditText) find(login, R.id.et_login_password), "123456");
        tap(find(login, R.id.btn_login));
        waitForToast("密码错误");
        type((EditText) find(login, R.id.et_login_password), "newpass9");
        tap(find(login, R.id.btn_login));
        assertMainFrameOpened();
    }

    @Test
    public void backClosesTheScreenWithNoInputFocused() throws Exception {
        signedInAs("10101");
        PasswordChangeAct change = open(PasswordChangeAct.class, new Intent());
        // With no field focused, the left title button closes the screen at once.
        tap(((BGATitleBar) find(change, R.id.titlebar)).getLeftCtv());
        assertTrue(change.isFinishing());
    }
}
