/*
 * Declares the view callbacks and presenter requests for the class-wide list of students' check
 * results. CheckDetailListPresenterImpl fills one shared list from three different server queries
 * and reports back through these methods.
 */
package com.elbevik.app.zjxt.homework.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;

public interface CheckDetailListContract {

    interface CheckDetailListView extends MvpContract.View2<CheckDetailListPresenterImpl> {

        /**
         * 展示班级中的所有学生列表
         */
        void showStudentList();

        /**
         * 显示加载状态
         */
        void showLoading();

        /**
         * 更新UI
         */
        void refreshView();

        /**
         * 隐藏空状态提示
         */
        void hideEmptyState();

        /**
         * 加载失败
         */
        void onLoadFailure();
    }

    interface CheckDetailListPresenter {

        /**
         * With isPullDown true, the implementation restarts paging at page 1.
         */
        void loadStudentList(String itemCode, String classId, int type, boolean isPullDown);

        void loadCheckDetail(int homeworkType, String itemCode);

        void loadEnglishAnswers(int itemCode, String homeworkName, String code);
    }
}
