/*
 * Requests the detail of a submitted English homework and keeps its chapter list for the view.
 * start shows loading and submit sends the request with code 3006. The callback hides loading,
 * replaces chapterList and hands the whole result to showSubmitResult.
 */
package com.elbevik.app.zjxt.homework.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.homework.api.HomeworkApi;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkChapterInfo;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkInfo;

import java.util.ArrayList;
import java.util.List;

public class SubmitEnglishWorkPresenterImpl extends BasePresenter<SubmitWorkContract.View2> implements SubmitWorkContract.Model {

    private Context context;
    private HomeworkApi homeworkApi;
    private SubmitEnglishWorkInfo submitWorkInfo;
    /**
     * Replaced on every successful 3006 response; the view reads it through getChapterList.
     */
    private List<SubmitEnglishWorkChapterInfo> chapterList = new ArrayList<>();

    public SubmitEnglishWorkPresenterImpl(SubmitWorkContract.View2 view2, Context context) {
        super(view2);
        this.context = context;
        homeworkApi = new HomeworkApi();
    }

    public List<SubmitEnglishWorkChapterInfo> getChapterList() {
        return chapterList;
    }

    @Override
    public void start() {
        getView().showLoading();
    }

    @Override
    public void submit(int type, String userId, String schoolCode, String checkResult, String itemCode) {
        homeworkApi.getSubmitEnglishWorkDetail(
                tag,
                type,
                userId,
                schoolCode,
                checkResult,
                itemCode,
                new SubmitEnglishWorkCallback(3006));
    }

    class SubmitEnglishWorkCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        private int requestCode;

        public SubmitEnglishWorkCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errCode, String errMsg, String errDetail) {
            // On failure the list is left unchanged and the view is only told the submit finished,
            // with no error message.
            getView().dismissLoading();
            getView().hideLoading();
            getView().onSubmitComplete();
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            getView().dismissLoading();
            getView().hideLoading();
            // Only code 3006 is decoded; any other code just hides loading.
            if (requestCode == 3006) {
                try {
                    submitWorkInfo = (SubmitEnglishWorkInfo) response.getValue();
                    List<SubmitEnglishWorkChapterInfo> newDatas = submitWorkInfo.getChapterList();
                    // Cleared even when the new chapter list is empty, so an empty result empties
                    // the view's list.
                    chapterList.clear();
                    if (newDatas != null && newDatas.size() > 0) {
                        chapterList.addAll(newDatas);
                    }

                    // showLoading is called again right before the result is handed to the view.
                    getView().showLoading();
                    getView().showSubmitResult(submitWorkInfo);
                } catch (Exception e) {
                    // A failed cast or a null result is logged here, and showSubmitResult is not
                    // called.
                    Log.d(tag, Log.getStackTraceString(e));
                }
            }
        }
    }
}
