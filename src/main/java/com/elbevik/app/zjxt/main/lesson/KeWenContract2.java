/*
 * Declares the calls for the lesson list screen: the view is told to redraw the list or show a
 * boolean flag, and the presenter takes user, text and content ids for its three requests.
 */
package com.elbevik.app.zjxt.main.lesson;

import com.elbevik.app.zjxt.common.base.MvpContract;

public interface KeWenContract2 {
    interface View2 extends MvpContract.View2<KeWenPresenter> {
        void showKeWenList();

        void showFavorite(boolean isFavorite);

    }

    interface Presenter {
        void loadKeWenList(String userId, String despath);

        void checkFavorite(String userId, String textId);

        void loadKeWenByUnit(String userId, String textId, String contentId);

    }
}
