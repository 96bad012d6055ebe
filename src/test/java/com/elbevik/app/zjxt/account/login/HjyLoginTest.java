package com.elbevik.app.zjxt.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elbevik.app.zjxt.account.AccountDatabase;
import com.elbevik.app.zjxt.account.AccountTestBase;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.login.model.HjyItem;
import com.elbevik.app.zjxt.account.login.view.activity.HJYListTypeAct;
import com.elbevik.app.zjxt.account.login.view.activity.HJYLoginAct;
import com.elbevik.app.zjxt.account.login.view.activity.KLXTLoginByPhoneAct;
import com.elbevik.app.zjxt.account.login.view.activity.QRCodeScanAct;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Issue 5, job 5: regional (HJY) sign-in by scanning the code of its PC page. */
public class HjyLoginTest extends AccountTestBase {

    private static List<HjyItem> cachedRegions() throws Exception {
        return Executors.newSingleThreadExecutor()
                .submit(() -> AccountDatabase.getDatabase(app()).getHjyInfoDao().getAll()).get();
    }

    @Test
    public void regionalSignInByScanningThePcPagesCode() throws Exception {
        grantStorageAndCamera();
        KLXTLoginByPhoneAct login = open(KLXTLoginByPhoneAct.class, new Intent());
        waitUntil("regions cached", () -> cachedRegions().size() == 2);
        assertEquals("北京和教育", cachedRegions().get(0).getName());
        HJYListTypeAct list = open(HJYListTypeAct.class, new Intent());
        waitUntil("region list", () -> texts(list).contains("广东和教育"));

        tap(find(login, R.id.layout_login_hjy));
        Dialog regions = ShadowDialog.getLatestDialog();
        RecyclerView items = (RecyclerView) regions.findViewById(R.id.rv_select_hjy);
        runFor(100);
        tap(items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_hjy));
        HJYLoginAct hjy = openNext(HJYLoginAct.class);
        assertTrue(texts(hjy).contains("北京和教育用户"));

        tap(find(hjy, R.id.btn_scan));
        Intent scanning = waitForStarted(QRCodeScanAct.class.getName());
        shadowOf(hjy).receiveResult(scanning, Activity.RESULT_OK,
                new Intent().putExtra(QRCodeScanAct.RESULT_QRCODE, "http://bj.hjy.example/about"));
        assertEquals("无法识别的二维码", lastToast());

        QRCodeScanAct scan = open(QRCodeScanAct.class, scanning);
        assertNotNull(scan.getSupportFragmentManager().findFragmentById(R.id.fl_my_container));
        // the camera (a stand-in: no frames) would hand the decoded code to the screen
        scan.onAnalyzeSuccess(null, "http://bj.hjy.example/login?key=hjy-key-10001");
        shadowOf(hjy).receiveResult(scanning, Activity.RESULT_OK, shadowOf(scan).getResultIntent());

        waitForSignedIn("10001");
        assertPushRegistered("10001");
        assertMainFrameOpened();
    }
}
