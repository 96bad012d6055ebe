package com.elbevik.app.zjxt.homework;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.zjxt.AppTestBase;
import com.elbevik.app.zjxt.common.helper.AccountStore;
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
 * Homework screens as a student goes through them, signed in as 王小明 (10001, class S001-3-1)
 * unless a test says otherwise; screens opened are closed after the test.
 */
public abstract class HomeworkTestBase extends AppTestBase {

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void signIn() {
        ClickUtils.release();
        MMKV.onExit();
        MMKV.initialize(app());
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        signedInAs("10001");
    }

    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // the app finished it already
            }
        }
    }

    protected UserInfo signedInAs(String userId) {
        UserInfo user = JSON.parseObject(server.accounts().view(server.accounts().byId(userId)).toJSONString(),
                UserInfo.class);
        AccountStore.saveUser(app(), user);
        return user;
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Opens the screen the app started last under this class (others are passed over). */
    protected <T extends Activity> T openNext(Class<T> screen) throws Exception {
        return open(screen, waitForStarted(screen.getName()));
    }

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

    /** A user's tap, after the app's double-tap guard has passed. */
    protected static void tap(View view) {
        runFor(600);
        assertNotNull(view);
        view.performClick();
        runFor(100);
    }

    /** The row of a list at this position, laid out as the user sees it. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The row of a plain list at this position, laid out as the user sees it. */
    protected static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position, row);
        return row;
    }

    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast();
    }
}
