/*
 * Declares the homework list screen's view callbacks and presenter operations: paged loading from
 * the server by category, and loading the locally cached list.
 */
package com.elbevik.app.zjxt.homework.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;

/**
 * 作业列表
 */
public interface HomeWorkListContract {

    interface View2 extends MvpContract.View2<HomeWorkListPresenter> {

        boolean isActive();

        void showHomeWorkList();

        void refreshList();

        void finishRefresh();

    }

    interface Presenter {

        void loadHomeWorkList(boolean clear, int category);

        void loadLocalHomeWork();

    }

}
