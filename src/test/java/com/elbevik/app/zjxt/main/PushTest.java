/*
 * Feeds push-service broadcasts to the app and checks what follows: the registration id stored on
 * the user's account, a receipt and a homework badge for a received notification, and the in-class
 * tab for an opened one. push sends the broadcast and lets the receiver run. Robolectric only
 * records the service the receiver starts, so push runs CoreDataService with that intent by hand.
 */
package com.elbevik.app.zjxt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.elbevik.app.zjxt.common.service.CoreDataService;
import com.elbevik.app.zjxt.main.view.activity.MainFrameAct;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends MainTestBase {

    /** The push service hands the app a broadcast; the app's data service runs what it asks for. */
    private void push(Intent broadcast) {
        app().sendBroadcast(broadcast);
        runFor(10);
        Intent work = shadowOf(app()).getNextStartedService();
        if (work != null) {
            // Runs one command on a fresh service built for the recorded intent, as the system
            // would for a started service.
            Robolectric.buildService(CoreDataService.class, work).create().startCommand(0, 1);
        }
    }

    @Test
    public void registrationIdIsBoundToTheUser() throws Exception {
        signedInAs("10001");
        push(new Intent("cn.jpush.android.intent.REGISTRATION")
                .putExtra("cn.jpush.android.REGISTRATION_ID", "reg-7"));
        // The push object is missing until the token is bound, so it is checked for null before
        // its token is read.
        waitUntil("the token on the server", () -> server.accounts().byId("10001").getJSONObject("push") != null
                && "reg-7".equals(server.accounts().byId("10001").getJSONObject("push").getString("token")));
    }

    @Test
    public void receivedNotificationIsConfirmedAndBadgesItsTab() throws Exception {
        signedInAs("10001");
        MainFrameAct frame = openFrame();
        // Custom is itself a JSON string nested in the extra, so its quotes are escaped twice; the
        // test expects Module 1 to badge the homework tab.
        push(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.MSG_ID", "m-1")
                .putExtra("cn.jpush.android.EXTRA", "{\"PushTime\":\"2019-09-05 10:00:00\",\"Custom\":\"{\\\"Module\\\":1}\"}"));

        waitUntil("the receipt on the server", () -> server.records("SubmitPushValidate").toString().contains("m-1"));
        BottomNavigationViewEx tabs = frame.findViewById(R.id.bnve);
        View homeworkTab = tabs.getBottomNavigationItemView(1);
        // The badge view is kept as the tab item's tag and is shown when the count arrives.
        waitUntil("the badge on the homework tab", () -> homeworkTab.getTag() instanceof View
                && ((View) homeworkTab.getTag()).getVisibility() == View.VISIBLE);
    }

    @Test
    public void openedNotificationShowsTheTabItNames() throws Exception {
        signedInAs("10001");
        MainFrameAct frame = openFrame();
        BottomNavigationViewEx tabs = frame.findViewById(R.id.bnve);
        // A different tab is selected first, so a switch to the in-class tab can be seen.
        tabs.setSelectedItemId(R.id.i_tab_wd);
        push(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"Custom\":\"{\\\"Module\\\":10000}\"}"));

        Intent opened = nextStarted();
        assertEquals(MainFrameAct.class.getName(), opened.getComponent().getClassName());
        // The frame is already open, so the intent it started for itself is delivered with
        // newIntent, as to a single-task screen started again.
        newIntent(frame, opened);
        waitUntil("the in-class tab", () -> tabs.getSelectedItemId() == R.id.i_tab_kn);
        assertTrue(frame.findViewById(R.id.vp).isShown());
    }
}
