/*
 * Drives the launcher screen AppStartAct against the local backend and checks where each kind of
 * start leads. A first start registers exactly one account of kind "youke" and stores it as a
 * signed-in visitor. A stored user with a saved version code is reused without registering. A link
 * with user and app_token extras signs that account in, while a refused token toasts and closes
 * the screen. Denied permissions are asked for again. Every test except the denial one grants the
 * permissions before setup(), then lets the clock run until the next started intent appears.
 */
package com.elbevik.app.zjxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.zjxt.common.constants.AppConstants;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.main.view.activity.AppStartAct;
import com.elbevik.app.zjxt.main.view.activity.MainFrameAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The app's start: the launcher screen, its permissions and the sign-in it leads to. */
public class AppStartTest extends AppTestBase {

    /**
     * Granting before the activity is built means the screen already holds these permissions when
     * it checks them.
     */
    private static void allow() {
        shadowOf(app()).grantPermissions(AppConstants.STORAGE_LOCATION_PHONE_PERMISSIONS);
    }

    /** Lets the clock run until the app opens another screen. */
    private static Intent nextScreen() throws Exception {
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand the found intent back out.
        Intent[] next = new Intent[1];
        // nextStarted() removes each intent it returns, so the first non-null poll is the screen
        // the start opened.
        waitUntil("the next screen", () -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    @Test
    public void firstStartSignsInAGuestAndOpensTheMainFrame() throws Exception {
        allow();
        AppStartAct start = Robolectric.buildActivity(AppStartAct.class).setup().get();

        assertEquals(MainFrameAct.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(start.isFinishing());
        // The server-side count proves the first start created exactly one account of kind
        // "youke".
        assertEquals(1, server.accounts().find(u -> "youke".equals(u.getString("kind"))).size());
        UserInfo guest = AccountStore.loadUser(app());
        assertTrue(AccountStore.isVisitor(app()));
        assertTrue(server.accounts().isSignedIn(guest.getUserId()));
    }

    @Test
    public void startWhenSignedInOpensTheMainFrameWithoutRegistering() throws Exception {
        allow();
        // The server's view of account 10001 is turned into a UserInfo through JSON, the shape a
        // finished sign-in stores.
        UserInfo user = JSON.parseObject(server.accounts().view(server.accounts().byId("10001")).toJSONString(), UserInfo.class);
        AccountStore.saveUser(app(), user);
        // The user and the version code are both stored before the activity is built, as an
        // earlier completed start would leave them.
        AccountStore.saveVersionCode(app());
        // This count is taken before the start, so the later equality shows the start registered
        // no new "youke" account.
        int guests = server.accounts().find(u -> "youke".equals(u.getString("kind"))).size();

        Robolectric.buildActivity(AppStartAct.class).setup();

        assertEquals(MainFrameAct.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(guests, server.accounts().find(u -> "youke".equals(u.getString("kind"))).size());
        assertEquals("10001", AccountStore.getUserId(app()));
    }

    @Test
    public void linkWithAppTokenSignsThatUserIn() throws Exception {
        allow();
        // The server accepts "link-token-10001" for account 10001, as the assertion below on the
        // stored user id shows.
        Intent link = new Intent(app(), AppStartAct.class)
                .putExtra("user", "xiaoming").putExtra("app_token", "link-token-10001");
        Robolectric.buildActivity(AppStartAct.class, link).setup();

        assertEquals(MainFrameAct.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("10001", AccountStore.getUserId(app()));
    }

    @Test
    public void refusedLinkTokenShowsTheErrorAndCloses() throws Exception {
        allow();
        Intent link = new Intent(app(), AppStartAct.class)
                .putExtra("user", "xiaoming").putExtra("app_token", "stolen");
        AppStartAct start = Robolectric.buildActivity(AppStartAct.class, link).setup().get();

        // waitUntil runs the looper until the refusal reply has been handled and the screen
        // finishes.
        waitUntil("the screen to close", start::isFinishing);
        // This toast has a custom view, so its text is gathered from the view tree with texts().
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains(app().getString(R.string.main_auth_login_error)));
        assertFalse(AccountStore.isLoggedIn(app()));
    }

    @Test
    public void deniedPermissionIsAskedAgainAndNothingElseRuns() throws Exception {
        // allow() is not called here, so setup() makes the screen request the permissions.
        AppStartAct start = Robolectric.buildActivity(AppStartAct.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(start).getLastRequestedPermission();
        assertEquals(1018, asked.requestCode);

        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Every requested permission is answered with PERMISSION_DENIED under the same request
        // code, as when a user taps deny.
        start.onRequestPermissionsResult(1018, asked.requestedPermissions, denied);

        ShadowActivity.PermissionsRequest again = shadowOf(start).getLastRequestedPermission();
        // Reference inequality shows that a new request object was made, so the screen asked
        // again.
        assertTrue(again != asked);
        assertEquals(1018, again.requestCode);
        // Five seconds of clock give any timed step time to run; the loop then drains every intent
        // started meanwhile.
        runFor(5000);
        for (Intent started; (started = nextStarted()) != null; ) {
            // Only the system permission dialog may have been started; any app screen in the queue
            // fails here.
            assertEquals("org.robolectric.permissioncontroller", started.getPackage());
        }
        assertFalse(AccountStore.isLoggedIn(app()));
    }
}
