/*
 * Declares the calls for saving a subject choice: the presenter's loadSubject takes three strings,
 * and the view hears onSubjectReady once the save succeeds.
 */
package com.elbevik.app.zjxt.main.lesson;

import com.elbevik.app.zjxt.common.base.MvpContract;

public interface SubjectContract {
    interface View2 extends MvpContract.View2<SubjectPresenter> {

        void showLoading();

        void onSubjectReady();
    }

    interface Presenter {
        void loadSubject(String userId,String description,String token);
    }
}
