/*
 * Declares the callback and view contract for the lesson text screen. KeWenListener reports a
 * grade class and teaching id when a list item is chosen. KeWenView, bound to TextBookPresenter2
 * through View2, receives textbook info, the app list, user info and a title. It also offers
 * callbacks to show the tree, show an empty state, report a load error or hide loading.
 */
package com.elbevik.app.zjxt.main.lesson;

import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.main.model.AppListAtom;
import com.elbevik.app.zjxt.main.model.TextBookInfoDto;

import java.util.List;

public interface KeWenContract {

    interface KeWenListener {

        /**
         * 列表项选中时回调
         *
         * @param gradeClassId
         * @param teachingId
         */
        void onItemSelected(String gradeClassId, String teachingId);

    }

    interface KeWenView extends MvpContract.View2<TextBookPresenter2> {

        /**
         * 设置教材信息
         *
         * @param userExtionsInfo
         */
        void showTextBookInfo(TextBookInfoDto userExtionsInfo);

        void showAppList(List<AppListAtom> appList);

        void showKeWenTree();

        void showUserInfo(UserInfo userInfo);

        void showTitle(String editionName);

        void showEmptyState();

        void onLoadError();

        void hideLoading();
    }
}
