/*
 * Declares English homework submission: the presenter sends the answers as one string, and the
 * view shows the returned submit info, its chapters, and the loading state.
 */
package com.elbevik.app.zjxt.homework.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkInfo;

public interface SubmitEnglishWorkContract {

    interface View2 extends MvpContract.View2<SubmitEnglishWorkPresenter> {

        void showLoading();

        void showSubmitInfo(SubmitEnglishWorkInfo info);

        void showChapters();

        void hideLoading();
    }

    interface Presenter {
        void submitEnglishWork(int submitType, String missionId, String chapterCode, String userId,String answerObjectStr);
    }

}
