/*
 * Declares the home screen's contract between a view and a presenter. The view shows tabs, tab
 * badges, VIP state, update dialogs, user info, push messages and activity dialogs, and it is
 * bound to MainPresenter2 through MvpContract.View2. The presenter handles incoming intents, tab
 * selection, badge refreshes, user and activity-config loading, location reporting and push
 * display.
 */
package com.elbevik.app.zjxt.main.lesson;

import android.content.Intent;
import android.support.annotation.IdRes;

import com.elbevik.app.library.network.update.UpdateManager;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.provider.AccountService;
import com.elbevik.app.zjxt.main.model.JPushModel;
import com.elbevik.app.zjxt.main.model.PushMessage;

public interface HomeContract {

    interface HomeView extends MvpContract.View2<MainPresenter2> {

        void start();

        void showTab(int position);

        /**
         * tabCode is a view resource id that selects the tab, and unread is the count the badge
         * shows.
         */
        void showTabBadge(@IdRes int tabCode, int unread, boolean b);

        void showVipState(int position, String title);

        void showUpdateDialog(UpdateManager updateInfo);

        void showUserInfo(UserInfo userInfo);

        void showPushMessage(PushMessage message, String title);

        void showActivityDialog(String notice, String extra);

        void refreshZyBadge();

        void hideProgress();

        void destroy();

        void loadActivityConfig();

        void setUnreadCount(int unread);

    }

    interface HomePresenter {

        void startIntent(Intent intent);

        /**
         * Takes the resource id of the selected item, not a position.
         */
        void selectItem(@IdRes int id);

        void setAccountService(AccountService service);

        void refreshKnBadge();

        void refreshZyBadge();

        void loadSnsUserInfo();

        void loadActivityConfig();

        void reportLocation();

        void showTab(int position);

        void showMessage(String barMsg);

        void showPush(JPushModel model);

        void loadUserExtionsInfo(String userId);
    }
}
