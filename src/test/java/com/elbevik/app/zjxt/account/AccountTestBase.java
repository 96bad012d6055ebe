/*
 * Shared setup and helpers for the account-screen tests. Before each test it resets the click
 * guard, restarts MMKV storage and stores a fixed device id. After each test it closes the screens
 * and runs 100 ms more, so dialog dismissals posted by the closed screens are processed. The
 * helpers type into fields and look up views with a non-null check. They also wait on visible
 * results: a toast text, an SMS code on the server together with the countdown text, the stored
 * user id, or a push registration on the server account.
 */
package com.elbevik.app.zjxt.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.zjxt.AppTestBase;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.PrefsHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/**
 * Screens of the account area as a user goes through them: each screen the app starts is opened
 * from the intent it started, and every screen opened is closed after the test (so no presenter
 * of one test still listens on the bus in the next).
 */
public abstract class AccountTestBase extends AppTestBase {

    @Before
    public void freshState() {
        ClickUtils.release();
        // MMKV is shut down and initialized again against this test's application instance.
        MMKV.onExit();
        MMKV.initialize(app());
        // the app's start saves the device id (MainPresenter), which keys the device's guest
        PrefsHelper.saveDeviceId(app(), "test-device-1");
    }

    /** Dialogs of the closed screens report their dismissal (the app's dialog queue is static). */
    @Override
    protected void closeScreens() {
        super.closeScreens();
        // An extra 100 ms runs the dismissal callbacks that the closed screens' dialogs posted.
        runFor(100);
        ClickUtils.release();
    }

    protected static void grantStorageAndCamera() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** The main frame is opened (the end of every sign-in). */
    protected static void assertMainFrameOpened() throws Exception {
        // This consumes the started intents up to the main frame, so a test cannot open it
        // afterwards with openNext.
        waitForStarted("com.elbevik.app.zjxt.main.view.activity.MainFrameAct");
    }

    protected static void type(EditText field, String text) {
        field.setText(text);
        // 100 ms of clock lets the work that the text change posted run.
        runFor(100);
    }

    protected static View find(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        return view;
    }

    /** Waits until the app has shown a toast with this text (among all it showed). */
    protected void waitForToast(String text) throws Exception {
        waitUntil("toast " + text, () -> {
            for (Toast toast : shadowOf(app()).getShownToasts()) {
                // Every toast shown is searched; a toast with a custom view is matched by its view
                // text, and one without is matched by the latest toast's text.
                if (toast.getView() != null ? texts(toast.getView()).contains(text)
                        : String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Waits until the code was sent to the phone and the screen counts down to the next one. */
    protected void waitForCodeSent(Activity screen, String phone) throws Exception {
        // The wait ends only when the server has issued a code for this phone and the screen shows
        // its countdown text.
        waitUntil("code sent", () -> server.lastSmsCode(phone) != null && texts(screen).contains("秒后"));
    }

    /** Waits until the signed-in user stored by the app is the given one. */
    protected static UserInfo waitForSignedIn(String userId) throws Exception {
        waitUntil("user " + userId + " stored", () -> userId.equals(AccountStore.getUserId(app())));
        return AccountStore.loadUser(app());
    }

    protected void assertPushRegistered(String userId) throws Exception {
        // The wait lasts until the server account gains a "push" object, whose device must then be
        // "android".
        waitUntil("SetUserToken of " + userId, () -> server.accounts().byId(userId).containsKey("push"));
        assertEquals("android", server.accounts().byId(userId).getJSONObject("push").getString("device"));
    }
}
