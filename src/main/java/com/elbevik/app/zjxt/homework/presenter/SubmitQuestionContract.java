/*
 * Declares the calls between the screen that lists text results for one question of a submitted
 * English homework and its presenter, which loads that list.
 */
package com.elbevik.app.zjxt.homework.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;

public interface SubmitQuestionContract {

    interface SubmitQuestionView extends MvpContract.View2<SubmitQuestionPresenterImpl> {

        /**
         * 更新UI
         */
        public void refreshView();

        /**
         * 展示语音题结果列表
         */
        void onListLoaded();

        /***
         * 隐藏loading
         */
        void dismissProgress();
    }

    interface SubmitQuestionPresenter {

        void submitQuestionText(String userId, String schoolCode, int quesIndex);
    }
}
