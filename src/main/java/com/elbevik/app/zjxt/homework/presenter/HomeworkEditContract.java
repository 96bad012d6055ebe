/*
 * Declares homework answering: the view reports loading, submit success or error, and progress,
 * and the presenter submits a homework either directly or with an isDraft flag. The view is bound
 * to MissionCompletedListPresenter.
 */
package com.elbevik.app.zjxt.homework.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;

/**
 * 作业答题
 */
public interface HomeworkEditContract {

    interface View2 extends MvpContract.View2<MissionCompletedListPresenter> {

        void showLoading();

        void showSubmitSuccess();

        void showSubmitError();

        void showProgress();

        void hideProgress();

    }

    interface Presenter {

        void submitHomeworkWithFlag(String missionId, String chapterId, String userId, int submitType,boolean isDraft,int stype);

        void submitHomework(String missionId, String chapterId, String userId, int submitType,int stype);

    }

}
