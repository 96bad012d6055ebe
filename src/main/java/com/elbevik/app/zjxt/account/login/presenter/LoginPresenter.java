/*
 * Maps each `LoginResult` code from the base login flow onto the user-select view. Depending on
 * the code it opens the main screen, shows progress, opens the user selector with the candidate
 * list, or shows an error. Code 3003 registers push and clears user data without changing the
 * loading state.
 */
package com.elbevik.app.zjxt.account.login.presenter;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.elbevik.app.zjxt.account.login.model.LoginResult;

import java.util.ArrayList;

public class LoginPresenter extends LoginPresenterBase<UserSelectContract.View2> implements
    UserSelectContract.Presenter {
  private Context context;

  public LoginPresenter(UserSelectContract.View2 view,Context context) {
    super(view);
    this.context = context;
  }

  @Override
  public void onMessage(LoginResult loginResult) {
    if (null == loginResult) {
      return;
    }
    int code = loginResult.code;
    switch (code) {
      case 3005:
        getView().dismissLoading();
        getView().navigateToMain();
        break;
      case 2002:
        // Code 2002 only shows progress; loading stays up until a later code dismisses it.
        getView().showProgress(code);
        break;
      case 3003:
        registerPush(context,loginResult.userInfo, JPushInterface.getRegistrationID(context));
        clearUserData(context,loginResult.userInfo);
        break;
      case 3004:
        getView().dismissLoading();
        // `data` must be an `ArrayList` at runtime, or this raw cast throws `ClassCastException`.
        getView().navigateToUserSelector(loginResult.request,(ArrayList) loginResult.data);
        break;
      case 1001:
        getView().dismissLoading();
        // For codes 1001, 1002 and 1003, `data` must be a String message.
        getView().showError(code,(String) loginResult.data);
        break;

      case 1003:
        getView().dismissLoading();
        getView().showError(code,(String) loginResult.data);
        break;
      case 1002:
        getView().dismissLoading();
        getView().showError(code,(String) loginResult.data);
        break;
      default:
        getView().dismissLoading();
        break;
    }
  }

  @Override
  public void start() {
  }

  @Override
  public void destroy() {
  }
}
