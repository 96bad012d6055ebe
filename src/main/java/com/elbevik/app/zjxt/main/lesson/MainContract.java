/*
 * Defines the main screen contract: IntentHandler lets a presenter consume a launch intent and
 * start startup work, and MainView receives login results with an error code, cache-cleanup
 * completion and token validity outcomes.
 */
package com.elbevik.app.zjxt.main.lesson;

import android.content.Intent;

import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.model.UserInfo;

public interface MainContract {

    interface IntentHandler {

        boolean handleIntent(Intent intent);

        void begin();

    }

    interface MainView extends MvpContract.View2<MainPresenter> {

        void onLoginSuccess(UserInfo userInfo);

        void onLoginError(int errCode);

        void onCacheCleared();

        void onTokenValid();

        void onTokenInvalid();

    }
}
