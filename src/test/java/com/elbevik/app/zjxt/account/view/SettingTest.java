/*
 * Runs through the settings screen for a signed-in user: cache size and clearing, the version
 * check, the agreement page, the personal-info entry and sign-out. The cache test writes a file of
 * known size into the app's caches folder before opening the screen. Sign-out is expected to leave
 * the device's guest signed in rather than no user at all.
 */
package com.elbevik.app.zjxt.account.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.app.zjxt.account.AccountTestBase;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.view.activity.MyInfoAct;
import com.elbevik.app.zjxt.account.view.activity.SettingAct;
import com.elbevik.app.zjxt.common.CommonConstants;
import com.elbevik.app.zjxt.common.helper.AccountStore;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Settings. */
public class SettingTest extends AccountTestBase {

    @Test
    public void settingsShowEntriesVersionAgreementAndClearTheCache() throws Exception {
        signedInAs("10101");
        grantStorageAndCamera();
        // The file is written before the screen opens, so the size the screen shows includes it.
        File cached = new File(CommonConstants.getStoragePath(app(), "caches/"), "page.html");
        cached.getParentFile().mkdirs();
        // 2048 zero bytes make 2 KB, which the screen shows with two decimals as 2.00KB.
        Files.write(cached.toPath(), new byte[2048]);
        SettingAct settings = open(SettingAct.class, new Intent());
        TextView size = (TextView) find(settings, R.id.tv_clear_cache);
        waitUntil("cache size", () -> "2.00KB".equals(size.getText().toString()));

        tap(find(settings, R.id.layout_cache));
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // Item 1 of the dialog's list is the clear choice. `performItemClick` with a null view
        // goes straight to the list's item listener.
        choices.performItemClick(null, 1, 0);
        // After clearing, the size reads 0KB, with no decimals, unlike the earlier value.
        waitUntil("cache cleared", () -> "0KB".equals(size.getText().toString()));
        assertEquals("缓存已清除", lastToast());

        tap(find(settings, R.id.layout_version));
        // The server's seeded version is newer than the app, so the update dialog appears and
        // shows its version.
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("版本号:3.6.0"));
        // The seed is changed on the running server, so the next check sees a version no newer
        // than the app and shows only the up-to-date toast.
        server.seed("account").getJSONObject("appVersion").put("Versioncode", "2019080200");
        tap(find(settings, R.id.layout_version));
        waitForToast("已是最新版本");

        tap(find(settings, R.id.layout_setting_linces));
        assertEquals("http://www.service-site.example/agreement.htm",
                waitForStarted("com.elbevik.app.zjxt.common.view.activity.CommonWebViewAct").getStringExtra("extra.webUrl"));
        tap(find(settings, R.id.tv_personal_info));
        waitForStarted(MyInfoAct.class.getName());
    }

    @Test
    public void signOutSignsInTheDevicesGuest() throws Exception {
        signedInAs("10001");
        SettingAct settings = open(SettingAct.class, new Intent());
        assertTrue(texts(settings).contains("退出登录"));
        tap(find(settings, R.id.tv_exit_login));
        // The latest dialog is the sign-out confirmation that the tap above just opened.
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.confirm_btn));

        // Both conditions must hold: the device is signed in, and the user is a visitor.
        waitUntil("guest stored", () -> AccountStore.isVisitor(app()) && AccountStore.isLoggedIn(app()));
        // The guest's user name is the device id set up for the tests.
        assertEquals("test-device-1", AccountStore.loadUser(app()).getUserName());
        assertMainFrameOpened();
    }
}
