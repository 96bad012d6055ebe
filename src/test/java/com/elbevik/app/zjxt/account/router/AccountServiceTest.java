/*
 * Checks the account provider that ARouter resolves for the `AccountService` interface. Opening
 * the login signs in a guest for this device, each navigation method starts a screen, the fragment
 * getter returns the 'me' tab, and `loginWithCallback` fetches a user's info. The guest step
 * learns of the sign-in through RxBus event 23, so the listener must be registered before
 * `openLogin` and removed before the later steps.
 */
package com.elbevik.app.zjxt.account.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.rxbus.ThreadMode;
import com.elbevik.app.zjxt.account.AccountTestBase;
import com.elbevik.app.zjxt.account.login.view.activity.KLXTLoginByPhoneAct;
import com.elbevik.app.zjxt.account.login.view.activity.QRCodeScanAct;
import com.elbevik.app.zjxt.account.view.activity.MyInfoAct;
import com.elbevik.app.zjxt.account.view.fragment.MineFragment;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.PrefsHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.provider.AccountService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The account provider other modules find at /account/service. */
public class AccountServiceTest extends AccountTestBase {

    @Test
    public void eachMethodReachesItsScreenOrCall() throws Exception {
        // The lookup must find a provider, since every later step calls it.
        AccountService accounts = ARouter.getInstance().navigation(AccountService.class);
        assertNotNull(accounts);

        // the app's start: a guest of this device is registered, signed in and stored
        List<Boolean> signedIn = new ArrayList<>();
        // The listener is registered before `openLogin` so that the result posted on event 23
        // cannot be missed. The list keeps every Boolean posted, so a false before the true does
        // not end the wait early.
        RxBus.getInstance().register(this, 23, ThreadMode.MAIN, Boolean.class, signedIn::add);
        accounts.openLogin(app());
        waitUntil("guest sign-in", () -> signedIn.contains(true));
        // Unregistering by the same owner object stops this listener from collecting later posts.
        RxBus.getInstance().unRegister(this);
        UserInfo guest = AccountStore.loadUser(app());
        // The guest's user name is the device id, and the store marks this user as a visitor.
        assertEquals(PrefsHelper.getDeviceId(app()), guest.getUserName());
        assertTrue(AccountStore.isVisitor(app()));

        // A plain `Activity` acts as host, so each navigation call below is checked only by the
        // class of the activity it starts.
        Activity host = open(Activity.class, new Intent());
        accounts.openAccountHome(host);
        // Each call is judged by the activity class it starts: the home opens the phone sign-in
        // screen, settings opens my info, and profile opens the QR scanner.
        waitForStarted(KLXTLoginByPhoneAct.class.getName());
        accounts.openAccountSettings(host);
        waitForStarted(MyInfoAct.class.getName());
        accounts.openAccountProfile(host);
        waitForStarted(QRCodeScanAct.class.getName());
        assertTrue(accounts.getAccountFragment() instanceof MineFragment);

        List<String> names = new ArrayList<>();
        // `onError` adds its message to the same list, so a failure appears there too. Only the
        // user's name from a success satisfies the wait below.
        accounts.loginWithCallback("test", "10001", new ApiResponseCallback<ApiResponse<UserInfo>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ApiResponse<UserInfo> response) {
                names.add(response.getValue().getTrueName());
            }

            @Override
            public void onError(int errorCode, String errorMsg, String result) {
                names.add(errorMsg);
            }
        });
        waitUntil("user info", () -> names.contains("王小明"));
    }
}
