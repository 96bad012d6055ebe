/*
 * Logs in as a guest whose username is the device id. `checkAutoLogin` fills in the username and
 * then either skips registration, when the stored guest name equals the device id, or calls
 * `registerUser` first. Registration success, or error -3, leads to `onLoginSuccess`, which saves
 * the name, posts event 16 and starts the base login. Login results come back through `onMessage`,
 * which turns each result code into an RxBus event. On code 3003 it registers push and clears user
 * data instead.
 */
package com.elbevik.app.zjxt.account.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.constants.GradeLevel;
import com.elbevik.app.zjxt.account.login.model.LoginRequest;
import com.elbevik.app.zjxt.account.login.model.LoginResult;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.PrefsHelper;

public class GuestLoginPresenter extends LoginPresenterBase {

  private Context context;

  private LoginRequest loginRequest;

  public GuestLoginPresenter(Context context) {
    this.context = context;

    // These request fields are fixed once here; `username` stays unset until `checkAutoLogin`
    // runs.
    loginRequest = new LoginRequest();
    loginRequest.cmd = "youke";
    loginRequest.from = 3;
    loginRequest.password = "";
  }

  @Override
  public void start() {
  }

  @Override
  public void destroy() {
    super.destroy();
    // Unregisters this presenter from RxBus after the base cleanup.
    RxBus.getInstance().unRegister(this);
  }

  public void checkAutoLogin() {
    String deviceId = PrefsHelper.getDeviceId(context);
    String name = AccountStore.getYoukeName(context, deviceId);
    loginRequest.username = deviceId;
    // Reuse the stored guest account when it belongs to this device
    if (!TextUtils.isEmpty(name) && name.equals(deviceId)) {
      onLoginSuccess();
    } else {
      requestGuestLogin();
    }
  }

  private void requestGuestLogin() {
    // Concatenating with "" turns the grade value into the String argument.
    api.registerUser(tag, loginRequest.username, "", "", "", "", ""
        + GradeLevel.GRADEONE.getValue(), "男", "youke", new GuestLoginCallback<>(2002));
  }

  private void onLoginSuccess() {
    // The name is saved before the login runs, so the next `checkAutoLogin` skips registration
    // even if this login later fails.
    AccountStore.saveYoukeName(context, loginRequest.username);
    RxBus.getInstance().post(16, loginRequest.username);
    login(loginRequest);
  }

  @Override
  public void onMessage(LoginResult loginResult) {
    if (null == loginResult) {
      return;
    }
    // Each code is reposted on RxBus: event 23 carries a boolean, 24 a message string and 25 the
    // loading text.
    int command = loginResult.code;
    switch (command) {
      case 2002:
        RxBus.getInstance().post(25, context.getString(R.string.account_login_loading));
        break;
      case 3005:
        RxBus.getInstance().post(23, true);
        break;
      case 1001:
        RxBus.getInstance().post(24, context.getString(R.string.account_no_find_users));
        break;
      case 1002:
        RxBus.getInstance().post(23, false);
        break;
      case 1003:
        RxBus.getInstance().post(24, context.getString(R.string.account_teacher_cant_login_student_app));
        break;
      case 3003:
        // This reads `userInfo` without a null check. If the server user name differs from the
        // device id, the next `checkAutoLogin` registers again.
        AccountStore.saveYoukeName(context, loginResult.userInfo.getUserName());
        registerPush(context, loginResult.userInfo, JPushInterface.getRegistrationID(context));
        clearUserData(context, loginResult.userInfo);
        break;
      default:
        // Unknown codes post the same event as 1002.
        RxBus.getInstance().post(23, false);
        break;
    }
  }

  class GuestLoginCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

    private int requestCode;

    public GuestLoginCallback(int requestCode) {
      this.requestCode = requestCode;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(int errorNo, String strMsg, String rsp) {
      if (requestCode == 2002) {
        // Error -3 on registration is handled exactly like success and goes on to login.
        if (errorNo == -3) {
          onLoginSuccess();
        } else {
          RxBus.getInstance().post(23, false);
        }
      }
    }

    @Override
    public void onSuccess(ApiResponse<T> rsp) {
      if (requestCode == 2002) {
        onLoginSuccess();
      }
    }

    @Override
    public boolean shouldShowError() {
      return false;
    }
  }
}
