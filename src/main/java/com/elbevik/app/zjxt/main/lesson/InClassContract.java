/*
 * Declares the in-class screen's contract. The view shows ad load state, activity ad start and
 * end, user info and a loading indicator, and it is bound to InClassAppPresenter. The presenter
 * fetches app lists and looks up one app by module.
 */
package com.elbevik.app.zjxt.main.lesson;

import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.enums.InClassModule;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.main.model.ActivityADAtom;
import com.elbevik.app.zjxt.main.model.InClassApp;

public interface InClassContract {

    interface InClassView extends MvpContract.View2<InClassAppPresenter> {

        void showAdsState(boolean loadSuccess);

        void showEmpty();

        void showActivityAd(ActivityADAtom activityAd);

        void showActivityAdEnd(ActivityADAtom activityAD);

        void hideLoading();

        /**
         * Checked by the presenter's callbacks when a request starts.
         */
        boolean isActive();

        void showUserInfo(UserInfo userInfo);
    }

    interface InClassPresenter {

        void loadInClassApps(String token);

        InClassApp getInClassApp(InClassModule inClassModule);

        void loadAppList(String userId);

        void isActive();
    }
}
