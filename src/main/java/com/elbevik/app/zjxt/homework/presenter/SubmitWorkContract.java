/*
 * Declares the English homework submission contract: the model submits one set of answers with a
 * product type, ids and advice, and the view shows loading, the returned SubmitEnglishWorkInfo and
 * completion.
 */
package com.elbevik.app.zjxt.homework.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkInfo;

public interface SubmitWorkContract {

    interface View2 extends MvpContract.View2<SubmitEnglishWorkPresenterImpl>{

        void showLoading();

        void hideLoading();

        void showSubmitResult(SubmitEnglishWorkInfo submitEnglishWorkInfo);

        void onSubmitComplete();
    }

    interface Model{
        void submit(int productType, String userId, String homeworkId, String answers, String advice);
    }
}
