/*
 * Covers regional (HJY) sign-in from the phone-login screen, which loads two regions and caches
 * them in AccountDatabase. Picking a region in its dialog opens either the scan screen HJYLoginAct
 * or the web screen HjyLoginWebAct. On the scan path, scan results are delivered by hand with
 * receiveResult: a URL without a login key is refused, and a login URL carrying a key signs in
 * 10001. On the web path, bridge messages are fed to the page's BridgeWebView: an unsigned account
 * is refused, and a correctly signed one signs in 10002.
 */
package com.elbevik.app.zjxt.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.Md5Utils;
import com.elbevik.app.zjxt.account.AccountDatabase;
import com.elbevik.app.zjxt.account.AccountTestBase;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.login.model.HjyItem;
import com.elbevik.app.zjxt.account.login.view.activity.HJYListTypeAct;
import com.elbevik.app.zjxt.account.login.view.activity.HJYLoginAct;
import com.elbevik.app.zjxt.account.login.view.activity.HjyLoginWebAct;
import com.elbevik.app.zjxt.account.login.view.activity.KLXTLoginByPhoneAct;
import com.elbevik.app.zjxt.account.login.view.activity.QRCodeScanAct;

import java.util.List;
import java.util.concurrent.Executors;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Regional (HJY) sign-in by scanning the code of its PC page. */
public class HjyLoginTest extends AccountTestBase {

    private static List<HjyItem> cachedRegions() throws Exception {
        // The cache is read on a separate thread and awaited with get(), so the query never runs
        // on the main thread.
        return Executors.newSingleThreadExecutor()
                .submit(() -> AccountDatabase.getDatabase(app()).getHjyInfoDao().getAll()).get();
    }

    @Test
    public void regionalSignInByScanningThePcPagesCode() throws Exception {
        grantStorageAndCamera();
        KLXTLoginByPhoneAct login = open(KLXTLoginByPhoneAct.class, new Intent());
        // Opening the login screen fills the region cache, and the first cached entry is checked
        // by name.
        waitUntil("regions cached", () -> cachedRegions().size() == 2);
        assertEquals("北京和教育", cachedRegions().get(0).getName());
        // The region list screen is opened on its own to check that it shows the second region.
        HJYListTypeAct list = open(HJYListTypeAct.class, new Intent());
        waitUntil("region list", () -> texts(list).contains("广东和教育"));

        tap(find(login, R.id.layout_login_hjy));
        // The region picker is a dialog, so it is taken from ShadowDialog rather than from the
        // activity's views.
        Dialog regions = ShadowDialog.getLatestDialog();
        RecyclerView items = (RecyclerView) regions.findViewById(R.id.rv_select_hjy);
        // 100 ms lets the RecyclerView lay out its items, so findViewHolderForAdapterPosition
        // returns a holder.
        runFor(100);
        tap(items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_hjy));
        HJYLoginAct hjy = openNext(HJYLoginAct.class);
        assertTrue(texts(hjy).contains("北京和教育用户"));

        tap(find(hjy, R.id.btn_scan));
        Intent scanning = waitForStarted(QRCodeScanAct.class.getName());
        // The first result is delivered without opening the scanner; this URL has no login key, so
        // the screen refuses it with a toast.
        shadowOf(hjy).receiveResult(scanning, Activity.RESULT_OK,
                new Intent().putExtra(QRCodeScanAct.RESULT_QRCODE, "http://bj.hjy.example/about"));
        assertEquals("无法识别的二维码", lastToast());

        // The scanner is then opened from the same intent and must hold its fragment in
        // fl_my_container.
        QRCodeScanAct scan = open(QRCodeScanAct.class, scanning);
        assertNotNull(scan.getSupportFragmentManager().findFragmentById(R.id.fl_my_container));
        // the camera (a stand-in: no frames) would hand the decoded code to the screen
        scan.onAnalyzeSuccess(null, "http://bj.hjy.example/login?key=hjy-key-10001");
        // The scanner's result intent is handed back as the result for the scan request, which
        // completes the sign-in.
        shadowOf(hjy).receiveResult(scanning, Activity.RESULT_OK, shadowOf(scan).getResultIntent());

        waitForSignedIn("10001");
        assertPushRegistered("10001");
        assertMainFrameOpened();
    }

    /** What the regional H5 login page hands to the app through the bridge after its sign-in. */
    private static String pageSignIn(JSONObject account, boolean signed) {
        // Ticks are seconds taken from DateUtils, the app's clock, rather than from the system
        // clock.
        long ticks = DateUtils.currentTimeMillis() / 1000;
        String json = account.toJSONString();
        // An ordered JSONObject keeps the insertion order, so the data JSON reads Ticks, then
        // Sign.
        JSONObject data = new JSONObject(true);
        data.put("Ticks", ticks);
        // A signed message carries the MD5 of the account JSON followed by the ticks and a fixed
        // suffix; an unsigned one carries "0000".
        data.put("Sign", signed ? Md5Utils.md5(json + ticks + "YOUR_SIGN_SALT") : "0000");
        JSONObject call = new JSONObject(true);
        call.put("handlerName", "gotoApp");
        // The account is spliced in as raw text by replacing the closing brace, so the Account
        // text is exactly the json that was signed. With ticks 123, the data
        // {"Ticks":123,"Sign":"s"} becomes {"Ticks":123,"Sign":"s","Account":{…}}. This works
        // because the data holds only plain values and so contains a single "}".
        call.put("data", data.toJSONString().replace("}", "," + "\"Account\":" + json + "}"));
        call.put("callbackId", "cb_1");
        JSONArray queue = new JSONArray();
        queue.add(call);
        // The bridge expects the queue of handler calls as a JSON array after this return prefix,
        // and handlerReturnData parses it in that form.
        return "yy://return/_fetchQueue/" + queue.toJSONString();
    }

    @Test
    public void regionalWebPageSignsInWithASignedAccount() throws Exception {
        grantStorageAndCamera();
        KLXTLoginByPhoneAct login = open(KLXTLoginByPhoneAct.class, new Intent());
        // This wait is on the presenter's loaded region list rather than on the database cache.
        waitUntil("regions loaded", () -> ((com.elbevik.app.zjxt.account.login.presenter.BindUserPresenter)
                login.getPresenter()).getAccounts().size() == 2);
        tap(find(login, R.id.layout_login_hjy));
        RecyclerView items = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_select_hjy);
        runFor(100);
        // The region at position 1 opens the web sign-in page instead of the scan screen.
        tap(items.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_hjy));
        HjyLoginWebAct web = openNext(HjyLoginWebAct.class);
        BridgeWebView page = (BridgeWebView) find(web, R.id.bridge_webview);

        JSONObject account = server.accounts().view(server.accounts().byId("10002"));
        account.remove("ClassList");
        // The unsigned message must be refused with a toast before the signed one is sent, so the
        // sign-in below can only come from the valid signature.
        page.handlerReturnData(pageSignIn(account, false));
        waitForToast("登录信息已失效");
        page.handlerReturnData(pageSignIn(account, true));
        waitForSignedIn("10002");
        assertPushRegistered("10002");
        assertMainFrameOpened();
    }
}
