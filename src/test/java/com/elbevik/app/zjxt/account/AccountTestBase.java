package com.elbevik.app.zjxt.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.zjxt.AppTestBase;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.PrefsHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Screens of the account area as a user goes through them: each screen the app starts is opened
 * from the intent it started, and every screen opened is closed after the test (so no presenter
 * of one test still listens on the bus in the next).
 */
public abstract class AccountTestBase extends AppTestBase {

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void freshState() {
        ClickUtils.release();
        MMKV.onExit();
        MMKV.initialize(app());
        // the app's start saves the device id (MainPresenter), which keys the device's guest
        PrefsHelper.saveDeviceId(app(), "test-device-1");
    }

    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app
            }
        }
        // dialogs of the closed screens report their dismissal (the app's dialog queue is static)
        runFor(100);
        // the guard's last tap is static and the next test's clock starts again
        ClickUtils.release();
    }

    protected static void grantStorageAndCamera() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Opens the screen the app starts next under the given class (other starts are passed over). */
    protected <T extends Activity> T openNext(Class<T> screen) throws Exception {
        return open(screen, waitForStarted(screen.getName()));
    }

    /** The intent of the next screen started under this class name. */
    protected static Intent waitForStarted(String className) throws Exception {
        Intent[] found = new Intent[1];
        waitUntil(className + " started", () -> {
            for (Intent next = nextStarted(); next != null; next = nextStarted()) {
                if (next.getComponent() != null && className.equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The main frame is opened (the end of every sign-in). */
    protected static void assertMainFrameOpened() throws Exception {
        waitForStarted("com.elbevik.app.zjxt.main.view.activity.MainFrameAct");
    }

    /** A user's tap (after the app's double-tap guard has passed). */
    protected static void tap(View view) {
        runFor(600);
        view.performClick();
        runFor(100);
    }

    protected static void type(EditText field, String text) {
        field.setText(text);
        runFor(100);
    }

    protected static View find(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        return view;
    }

    /** The text of the last toast the app showed ("" when none). */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : toast.getView() != null ? texts(toast.getView()).trim() : ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the app has shown a toast with this text (among all it showed). */
    protected void waitForToast(String text) throws Exception {
        waitUntil("toast " + text, () -> {
            for (Toast toast : shadowOf(app()).getShownToasts()) {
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
        waitUntil("code sent", () -> server.lastSmsCode(phone) != null && texts(screen).contains("秒后"));
    }

    /** Stores the server's user as a finished sign-in leaves it (for the screens reached after one). */
    protected UserInfo signedInAs(String userId) {
        UserInfo user = JSON.parseObject(server.accounts().view(server.accounts().byId(userId)).toJSONString(),
                UserInfo.class);
        AccountStore.saveUser(app(), user);
        return user;
    }

    /** Waits until the signed-in user stored by the app is the given one. */
    protected static UserInfo waitForSignedIn(String userId) throws Exception {
        waitUntil("user " + userId + " stored", () -> userId.equals(AccountStore.getUserId(app())));
        return AccountStore.loadUser(app());
    }

    protected void assertPushRegistered(String userId) throws Exception {
        waitUntil("SetUserToken of " + userId, () -> server.accounts().byId(userId).containsKey("push"));
        assertEquals("android", server.accounts().byId(userId).getJSONObject("push").getString("device"));
    }
}
