/*
 * Exercises the share component under Robolectric: the platform dialog that ShareBuilder shows, a
 * QQ share tapped from it, a Weixin login, and the Weixin callback screen. Every callback appends
 * a line to events, so each test checks the exact order of the callbacks as a single string. Each
 * test lets posted work run with runFor before it checks the results.
 */
package com.elbevik.app.component.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;

import com.elbevik.app.component.share.callback.AuthCallback;
import com.elbevik.app.component.share.callback.ShareCallback;
import com.elbevik.app.component.share.config.ShareContent;
import com.elbevik.app.component.share.model.Platform;
import com.elbevik.app.component.share.util.ThirdPlatformLogin;
import com.elbevik.app.zjxt.AppTestBase;
import com.elbevik.app.zjxt.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ShareTest extends AppTestBase {

    /**
     * JUnit creates a new instance for each test method, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void dialogListsPlatformsAndTheTappedOneGetsTheContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareContent content = new ShareContent();
        content.setTitle("课后作业");
        content.setText("快来看看");
        content.setUrl("https://web-host.example/work/1");
        final ShareBuilder builder = new ShareBuilder();
        // onProgress stands for the tap here: it gets the platform number, and the test itself
        // calls shareTo with it, so sharing only starts after that call.
        builder.from(activity).withParams(content).withCallback(new ShareCallback() {
            @Override
            public void onStart(Platform platform) {
                events.add("onStart " + platform);
            }

            @Override
            public void onSuccess(Platform platform) {
                events.add("onSuccess " + platform);
            }

            @Override
            public void onFailure(Platform platform) {
                events.add("onFailure " + platform);
            }

            @Override
            public void onProgress(int platform) {
                events.add("tapped " + platform);
                builder.shareTo(platform);
            }
        }).share();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String shown = texts(dialog.getWindow().getDecorView());
        // The collected dialog text is the assertion message, so a failure prints what the dialog
        // showed.
        assertTrue(shown, shown.contains("微信") && shown.contains("朋友圈") && shown.contains("QQ空间") && shown.contains("取消"));

        // The QQ entry reports platform 4, as the expected "tapped 4" shows.
        dialog.findViewById(R.id.tv_qq).performClick();
        runFor(100);

        // The dialog is dismissed on the tap, before the share finishes.
        assertFalse(dialog.isShowing());
        // QQ is not installed: the stand-in answers onError, which ShareHandler hands on as
        // onSuccess (its caller reads onSuccess as "share failed", notes A M31).
        assertEquals("[tapped 4, onSuccess QQ]", events.toString());
    }

    @Test
    public void weixinLoginGetsTheStandInsAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no Weixin app present, only onStart and onError fire; none of the complete or
        // cancel callbacks are expected.
        ThirdPlatformLogin.loginWeixin(activity, new AuthCallback() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onError(Throwable throwable) {
                events.add("error " + throwable.getMessage());
            }

            @Override
            public void onComplete(Map<String, String> result) {
                events.add("complete");
            }

            @Override
            public void onWeixinComplete(Map<String, String> result) {
                events.add("weixin");
            }

            @Override
            public void onSinaComplete(Map<String, String> result) {
                events.add("sina");
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        runFor(100);

        // The error message text is part of the expected string, so a change to that message fails
        // this test.
        assertEquals("[start, error 没有安装应用]", events.toString());
    }

    @Test
    public void weixinCallbackScreenStartsAndFinishes() throws Exception {
        // Reads the manifest entry through PackageManager, which checks that the screen is
        // exported, not only that it runs.
        ActivityInfo info = app().getPackageManager().getActivityInfo(new ComponentName(app(), WXEntryActivity.class), 0);
        assertTrue(info.exported);

        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();

        // Started without any Weixin data, the screen finishes itself during setup.
        assertTrue(activity.isFinishing());
    }
}
