/*
 * Drives the web screen through one visit and checks what it shows and sends. The screen is
 * launched from a plain activity with a title, a test-server URL and a module path. It first opens
 * with no active network and must show its title, back and close buttons and the offline message.
 * Once the network returns, retry loads the same URL and the offline text goes when the page
 * reports finished. Going back and tearing the screen down must send exactly one Duration record
 * that carries the module path.
 */
package com.elbevik.app.zjxt.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elbevik.app.zjxt.AppTestBase;
import com.elbevik.app.zjxt.common.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

public class CommonWebViewActTest extends AppTestBase {

    @Test
    public void pageWithTitleErrorRetryAndStudyTimeLogged() throws Exception {
        String url = server.url("/web/report.html");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CommonWebViewAct.startWithModulePath(from, url, "学习报告", "", true, "mine/report");
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network before the screen is built makes setup see no connection, so
        // the offline message is what first appears.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // nextStarted() hands over the intent that startWithModulePath queued, so the screen
        // receives the same URL, title and module path extras.
        ActivityController<CommonWebViewAct> controller = Robolectric.buildActivity(CommonWebViewAct.class, nextStarted()).setup();
        CommonWebViewAct page = controller.get();
        String shown = texts(page);
        assertTrue(shown, shown.contains("学习报告") && shown.contains("返回") && shown.contains("关闭"));
        assertTrue(shown, shown.contains("网络未连接，请检查网络"));

        // The network is restored before the retry tap, so the retry is expected to load the page
        // rather than show the offline text again.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        clickText(page, "点击重试");
        WebView webView = page.findViewById(R.id.bridge_webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // Robolectric's WebView does not run pages, so the client's finish callback is called by
        // hand, and the offline text is checked only after it.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertFalse(texts(page).contains("网络未连接"));

        page.findViewById(R.id.tv_back).performClick();
        assertTrue(page.isFinishing());
        // Pause, stop and destroy complete the lifecycle after finishing; the Duration record is
        // polled for because it arrives after these calls return.
        controller.pause().stop().destroy();
        waitUntil("study time sent", () -> server.records("Duration").size() == 1);
        assertEquals("mine/report", server.records("Duration").get(0).getString("ModelPath"));
    }

    /**
     * Searches every touchable view in the window and clicks the first TextView whose text equals
     * the given string exactly, spans ignored by contentEquals; the test fails if none matches.
     */
    private static void clickText(Activity activity, String text) {
        for (View view : activity.getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
