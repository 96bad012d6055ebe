/*
 * Holds the helpers shared by the main-module tests built on AppTestBase: a guest sign-in,
 * permission grants, opening the main frame under the server lock, finding fragments and visible
 * texts, tapping by text, and handing new intents to open screens. A test usually signs in first,
 * then calls openFrame, then waits with findText before it taps. newIntent works only on screens
 * kept in the base's screens list.
 */
package com.elbevik.app.zjxt.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.zjxt.AppTestBase;
import com.elbevik.app.zjxt.common.constants.AppConstants;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.PrefsHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;

import com.elbevik.app.zjxt.main.view.activity.MainFrameAct;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A signed-in user (as a sign-in leaves the store), the permissions the user allows, and screens
 * that are closed again after each test (so their presenters leave the shared event bus). A tall
 * screen, so a chapter list shows all its rows.
 */
@Config(qualifiers = "h900dp")
public abstract class MainTestBase extends AppTestBase {

    /** Hands an intent to a screen that is already open (a single-task screen started again). */
    protected void newIntent(Activity screen, Intent intent) {
        // Only screens opened through the base's controllers are in screens; an activity built
        // elsewhere fails here.
        for (ActivityController<?> controller : screens) {
            if (controller.get() == screen) {
                controller.newIntent(intent);
                return;
            }
        }
        throw new AssertionError("not open: " + screen);
    }

    /**
     * The main frame of the signed-in user, who allows the permissions. Its first replies wait
     * until the frame has laid out its tabs, as on a device, where the network is slower than the
     * first layout.
     */
    protected MainFrameAct openFrame() {
        allowPermissions();
        // The lock is released once open returns, after setup has laid out the frame, so replies
        // that were held back land on views that already exist.
        synchronized (server) {
            return open(MainFrameAct.class, null);
        }
    }

    /** The guest account of this device, as the guest sign-in leaves it. */
    protected UserInfo signInGuest() {
        // The same value serves as the device id, as the account's UserName and as the stored
        // guest name.
        PrefsHelper.saveDeviceId(app(), "device-1");
        // The true flag makes fastjson keep the fields in insertion order.
        JSONObject guest = new JSONObject(true);
        guest.put("kind", "youke");
        guest.put("UserName", "device-1");
        guest.put("TrueName", "游客");
        guest.put("UserType", 0);
        guest.put("Isautocreate", 1);
        guest.put("SchoolCode", "");
        guest.put("ClassList", new JSONArray());
        // The fake server assigns the UserId; signedInAs then stores that account as a sign-in
        // would.
        String id = server.accounts().add(guest).getString("UserId");
        AccountStore.saveYoukeName(app(), "device-1");
        return signedInAs(id);
    }

    /** The user taps Allow on every permission the app asks for. */
    protected static void allowPermissions() {
        shadowOf(app()).grantPermissions(AppConstants.STORAGE_LOCATION_PHONE_PERMISSIONS);
        shadowOf(app()).grantPermissions(AppConstants.READ_WRITE_STORAGE_PERMISSIONS);
        shadowOf(app()).grantPermissions(AppConstants.LOCATION_PERMISSIONS);
    }

    /** A plain screen that starts the screen under test, as the screen before it does. */
    protected static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the first fragment of the type among those the manager currently holds, so it must
     * be called after the parent has been set up.
     */
    protected static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The shown text view with exactly this text, or null. */
    protected static View findText(View root, String text) {
        // A match needs the whole text and the view's own VISIBLE flag. Parents are searched
        // whatever their visibility, so a visible view under a GONE parent still matches.
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView
                && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view with this id that holds (or is an ancestor of) the given text. */
    protected static void tap(View root, String text, int id) {
        View view = findText(root, text);
        // From the text view, looks for the id inside the current view and otherwise steps to its
        // parent. For a row that holds a title and an img_menu sibling, the title has no img_menu,
        // the row does, and that icon is clicked.
        while (view != null && view.getId() != id) {
            View inside = view.findViewById(id);
            view = inside != null ? inside : (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("nothing to tap at " + text);
        }
        view.performClick();
    }
}
