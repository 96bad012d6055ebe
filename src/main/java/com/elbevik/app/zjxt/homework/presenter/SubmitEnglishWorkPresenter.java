/*
 * Submits English homework answers through HomeworkApi and keeps the returned
 * SubmitEnglishWorkInfo and its chapter list for the view. SubmitCallback, with request code 3006,
 * replaces chapterList and then calls showChapters before showSubmitInfo. destroy nulls both
 * fields before calling the base destroy, so getChapterList returns null afterwards.
 */
package com.elbevik.app.zjxt.homework.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.homework.api.HomeworkApi;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkChapterInfo;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkInfo;

import java.util.ArrayList;
import java.util.List;

public class SubmitEnglishWorkPresenter extends BasePresenter<SubmitEnglishWorkContract.View2> implements
        SubmitEnglishWorkContract.Presenter {

    private Context context;
    private HomeworkApi model;

    private SubmitEnglishWorkInfo submitInfo;
    private List<SubmitEnglishWorkChapterInfo> chapterList = new ArrayList<>();

    public SubmitEnglishWorkPresenter(SubmitEnglishWorkContract.View2 view, Context context) {
        super(view);
        this.context = context;
        model = new HomeworkApi();
    }

    @Override
    public void destroy() {
        submitInfo = null;

        if (chapterList != null) {
            chapterList.clear();
            chapterList = null;
        }

        super.destroy();
    }

    @Override
    public void submitEnglishWork(int submitType, String missionId, String chapterCode, String userId,String answerObjectStr) {
        model.getSubmitEnglishWorkDetail(tag, submitType, missionId, chapterCode, userId,answerObjectStr, new SubmitCallback(3006));
    }

    public List<SubmitEnglishWorkChapterInfo> getChapterList() {
        return chapterList;
    }

    @Override
    public void start() {
        getView().showChapters();
    }

    class SubmitCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        private int requestCode;

        public SubmitCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errorCode, String desc, String error) {
            getView().dismissLoading();
            getView().hideLoading();
            // The error path ends with showLoading called, and it shows a message only when the
            // error text is not blank.
            getView().showLoading();

            if (!StringUtils.isBlank(error)){
                getView().showMessage(ToastHelper.ToastType.ERROR, error);
            }

        }


        @Override
        public void onResponse(ApiResponse<T> tApiResponse) {
            getView().dismissLoading();
            getView().hideLoading();

            if (requestCode == 3006) {
                try {
                    submitInfo = (SubmitEnglishWorkInfo) tApiResponse.getValue();
                    // A null value throws here; the exception is logged and the previous chapters
                    // and view stay as they were.
                    List<SubmitEnglishWorkChapterInfo> mList = submitInfo.getChapterList();
                    // The list is cleared even when the new chapter list is null or empty, so such
                    // a response leaves no chapters.
                    chapterList.clear();
                    if (mList != null && mList.size() > 0) {
                        chapterList.addAll(mList);
                    }
                    getView().showChapters();
                    getView().showSubmitInfo(submitInfo);
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
            }


        }
    }
}
