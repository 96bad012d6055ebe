/*
 * Declares the two sides of the per-student check detail screen: the view methods the presenter
 * calls back after loading a student's read records or submitting a check, and the presenter
 * operations the view triggers. The view is bound to CheckDetailPresenterImpl as its presenter
 * type.
 */
package com.elbevik.app.zjxt.homework.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.homework.model.ActionItem;
import com.elbevik.app.zjxt.homework.model.CheckDetailStudentInfo;
import com.elbevik.app.zjxt.homework.model.ReadRecordInfo;

import java.util.ArrayList;

public interface CheckDetailContract {

    interface CheckDetailView extends MvpContract.View2<CheckDetailPresenterImpl> {

        /**
         * 更新UI
         */
        void refreshView();

        /**
         * 展示批改详情
         *
         * @param detail 批改详情
         */
        void showCheckDetail(CheckDetailStudentInfo detail);

        void updateActionItems();

        void refreshActions();

        /**
         * CheckDetailPresenterImpl passes -1 here when a submit fails with error code -4 or -5.
         */
        void showErrorState(int errState);

        void onSubmitFailure();

        void onSubmitSuccess();
    }

    interface CheckDetailPresenter {

        ReadRecordInfo getReadRecord(int pageId);

        void submitCheck(String userId, String checkResult, String itemCode, String startIndex);

        void setActionItems(ArrayList<ActionItem> items);

        void submitWork(String userId, String itemCode, String isPass, String checkResult, int pageNum);
    }
}
