/*
 * Homework detail screen contract: a view bound to ChapterPresenter that switches between loading,
 * message, empty and content states, plus a result callback.
 */
package com.elbevik.app.zjxt.homework.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;

public interface HomeworkDetailContract2 {
    interface View2 extends MvpContract.View2<ChapterPresenter>{
        public void showLoading();
        public void showMessage(String message);
        public void showEmptyState();
        public void showContent();
    }

    interface Callback{
        /**
         * Success carries a homework id; failure carries nothing.
         */
        public void onSuccess(String homeworkId);
        public void onFailure();
    }
}
