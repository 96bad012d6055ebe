/*
 * Declares the contract between a textbook-list screen and TextBookListPresenter. View lists the
 * display calls a presenter can make: user info, textbook data, messages, the app list, loading
 * state and a refresh. Callback reports the outcome of an operation as a command string plus a
 * value string.
 */
package com.elbevik.app.zjxt.main.lesson;

import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.main.model.AppListAtom;
import com.elbevik.app.zjxt.main.model.TextBookInfoDto;

import java.util.List;

public interface MainContract2 {

    interface View extends MvpContract.View2<TextBookListPresenter> {
        /**
         * 更新用户信息
         *
         * @param userInfo
         */
        void showUserInfo(UserInfo userInfo);

        /**
         * 更新课本列表
         *
         * @param textBook
         */
        void showTextBook(TextBookInfoDto textBook);

        /**
         * @param msg
         */
        void showMessage(String msg);

        /**
         * 应用列表
         *
         * @param apps
         */
        void showAppList(List<AppListAtom> apps);

        void showLoading();

        void hideLoading();

        void onLoadFinished();

        /**
         * 刷新界面
         */
        void onRefresh();
    }

    /**
     * The command name travels in cmd next to its value, so one Callback instance can serve
     * several operations.
     */
    interface Callback {
        /**
         * 操作回调
         *
         * @param value
         */
        void onResult(String cmd, String value);
    }
}
