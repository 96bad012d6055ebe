/*
 * Lists the login steps a presenter drives. login sends the request, onUsersLoaded decides among
 * the returned users, loginWithUser confirms one user, clearUserData stores it and registerPush
 * binds it for push, and onMessage receives each LoginResult produced along the way.
 */
package com.elbevik.app.zjxt.account.login.presenter;

import android.content.Context;

import com.elbevik.app.zjxt.account.login.model.LoginRequest;
import com.elbevik.app.zjxt.account.login.model.LoginResult;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.model.UserInfo;

import java.util.ArrayList;

public interface LoginFlow extends MvpContract.Presenter {
    void login(LoginRequest request);

    void onUsersLoaded(LoginRequest request, ArrayList<UserInfo> users);

    void loginWithUser(LoginRequest request, UserInfo user);

    void clearUserData(Context context, UserInfo user);

    void onMessage(LoginResult message);

    void registerPush(Context context, UserInfo user, String registrationId);
}
