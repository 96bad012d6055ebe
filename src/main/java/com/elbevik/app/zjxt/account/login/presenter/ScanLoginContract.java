/*
 * Links the QR scan screen to ScanLoginPresenter: scanned content goes in through onScanResult,
 * and the matching users come back through showScanUsers.
 */
package com.elbevik.app.zjxt.account.login.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.model.UserInfo;

import java.util.ArrayList;

public interface ScanLoginContract {

    interface ScanResultListener {
        void onScanResult(String content);
    }

    interface ScanLoginView extends MvpContract.View<ScanLoginPresenter> {
        void showScanUsers(ArrayList<UserInfo> users);
    }
}
