/*
 * Declares the profile screen contract: the presenter loads a name for display and logs out, and
 * the view receives that name, a logout notice and Boolean events.
 */
package com.elbevik.app.zjxt.account.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;

public interface ProfileContract {

    interface ProfileView extends MvpContract.View2<ProfilePresenterImpl> {

        void onEventReceived(Boolean event);

        void showSchoolName(String schoolName);

        void onLogout();
    }

    interface ProfilePresenter {

        void loadSchoolName();

        void logout();
    }
}
