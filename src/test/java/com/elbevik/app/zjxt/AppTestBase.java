/*
 * Base class for the Robolectric tests. Each test gets a fresh BackendServer whose origin is put
 * in the system property zjxt.server.origin before the test and cleared after it. The helpers
 * drive the main looper's clock, so posted steps and replies from background requests run. Screens
 * opened through launch() or open() are recorded and closed in reverse order before the server
 * stops. The waiting helpers poll a condition after each 100 ms of looper time and consume the
 * queue of started intents, so a test sees each started screen once. The text helpers walk the
 * visible view tree and return what a user would read.
 */
package com.elbevik.app.zjxt;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.zjxt.common.enums.MessageType;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.BadgeNumberManager;
import com.elbevik.app.zjxt.common.helper.DataServiceLauncher;
import com.elbevik.app.zjxt.common.model.BadgeNumber;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.service.CoreDataService;

import com.elbevik.app.library.support.util.ClickUtils;

import standin.backend.BackendServer;

/**
 * Runs the app as its manifest declares it (AppContext) with the backend stand-in on loopback;
 * the origin setting points every request of the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * A new server is assigned for every test in startServer; subclasses read seeded accounts and
     * SMS codes from it.
     */
    protected BackendServer server;

    /**
     * Only launch() adds to this list; activities built directly with Robolectric.buildActivity
     * are not closed by closeScreens.
     */
    protected final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // the last-click time outlives a test while the clock starts again
        ClickUtils.release();
        server = new BackendServer();
        server.start();
        // The property is set only after start(), because the origin is known only once the server
        // runs.
        System.setProperty("zjxt.server.origin", server.getOrigin());
    }

    @After
    public void stopServer() {
        // Screens are closed first, while the server still runs and the origin property is still
        // set.
        closeScreens();
        System.clearProperty("zjxt.server.origin");
        server.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper and the clock run (timed steps, replies of background requests). */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // Up to 1000 rounds of 100 ms looper time plus 10 ms of real sleep give about 100 s of
        // clock and at least 10 s of wall time before the test fails. The real sleep gives
        // background threads time to post their replies.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets the clock run for the given time. */
    protected static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen the app started last, as the user sees it next. */
    protected static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call moves on, and it
        // gives null once the queue is empty.
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Closes every screen a test opened, last first (so no presenter still listens on the bus in the
     * next test), finishing it as a closed screen is (so a late reply no longer acts on it).
     */
    protected void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                // finish() comes before the lifecycle calls, so isFinishing() is already true
                // while the screen pauses, stops and is destroyed.
                screens.get(i).get().finish();
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app
            }
        }
        // runFor(0) runs only the tasks that are due now.
        runFor(0); // the dismissals that the destroyed screens posted, as the device runs them
        ClickUtils.release();
    }

    /** Opens a screen as the system does for this intent (or for the class when null). */
    protected <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; a null intent
        // gives the default intent for the class.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller;
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        return launch(screen, intent).get();
    }

    /** Opens the screen the app starts next under the given class (other starts are passed over). */
    protected <T extends Activity> T openNext(Class<T> screen) throws Exception {
        return open(screen, waitForStarted(screen.getName()));
    }

    /** The intent of the next screen started under this class name. */
    protected static Intent waitForStarted(String className) throws Exception {
        Intent[] found = new Intent[1];
        waitUntil(className + " started", () -> {
            // The whole queue is drained, so starts of other classes are consumed and lost to any
            // later wait.
            for (Intent next = nextStarted(); next != null; next = nextStarted()) {
                // An intent without a component is passed over rather than dereferenced.
                if (next.getComponent() != null && className.equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Stores the server's user as a finished sign-in leaves it. */
    protected UserInfo signedInAs(String userId) {
        UserInfo user = JSON.parseObject(server.accounts().view(server.accounts().byId(userId)).toJSONString(),
                UserInfo.class);
        AccountStore.saveUser(app(), user);
        return user;
    }

    /** One new message of this kind for the signed-in user on the server, counted by the app's polling. */
    protected void newMessagePolled(MessageType type) throws Exception {
        JSONObject notice = new JSONObject();
        notice.put("userId", AccountStore.getUserId(app()));
        notice.put("appId", type.getValue());
        // The notice is dated one minute after the current time, in the format yyyy-MM-dd
        // HH:mm:ss.
        notice.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 60000)));
        server.seed("main").getJSONArray("notices").add(notice);
        // startPolling only asks for the service to start; Robolectric records that intent without
        // running it.
        DataServiceLauncher.startPolling(app(), type);
        // The service is therefore built from the recorded intent, and startCommand is called by
        // hand with flags 0 and startId 1.
        Robolectric.buildService(CoreDataService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        // The badge type to read is the type of the first entry that BadgeNumber.getBadgeNumber
        // returns for this message kind.
        long badge = BadgeNumber.getBadgeNumber(null, type.getValue(), 0).get(0).getType();
        waitUntil("the new message counted", () -> unread(badge) == 1);
    }

    /** The stored unread count of a badge type, as the screens read it. */
    protected static int unread(long badgeType) throws Exception {
        // -1 means no answer yet, and any real count is 0 or more, so the wait ends as soon as the
        // callback delivers.
        int[] count = {-1};
        BadgeNumberManager.getInstance().getCount((int) badgeType, AccountStore.getUserId(app()), n -> count[0] = n);
        waitUntil("the count", () -> count[0] >= 0);
        return count[0];
    }

    /** A user's tap (after the app's double-tap guard has passed). */
    protected static void tap(View view) {
        // 600 ms of clock pass before the click so the double-tap guard accepts it, and 100 ms
        // after it so the click's posted work runs.
        runFor(600);
        assertNotNull(view);
        view.performClick();
        runFor(100);
    }

    /** The text of the last toast the app showed ("" when none). */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast with a custom view gives its trimmed view text; a plain toast gives the shadow's
        // recorded text.
        return toast == null ? "" : toast.getView() != null ? texts(toast.getView()).trim() : ShadowToast.getTextOfLatestToast();
    }

    /** All texts shown in the given view tree. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is invisible or gone is skipped along with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Every TextView with text adds that text and a newline, in tree order; Buttons and
        // EditTexts are TextViews too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
