/*
 * Loads a paged list of completed homework submissions and sends praise requests, reporting
 * results to a view. Both requests share one callback class whose request code chooses the
 * handling: 1010 for a list page, 1017 for praise. List pages accumulate in completedList, which
 * is cleared when page 1 arrives. Each loaded entry's photo string is then split into an image
 * list, and callers read the accumulated result through getCompletedList.
 */
package com.elbevik.app.zjxt.homework.presenter;

import android.content.Context;

import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.paging.PagedList;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.api.AppApi;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.api.HomeworkApi;
import com.elbevik.app.zjxt.homework.model.MissionCompleted;

import java.util.ArrayList;
import java.util.List;

public class MissionCompletedListPresenter extends BasePresenter<HomeworkEditContract.View2> implements HomeworkEditContract.Presenter {
    private Context context;
    private HomeworkApi homeworkService;
    private AppApi sharedService;
    /**
     * Owned here and handed out live by getCompletedList; destroy clears it.
     */
    private List<MissionCompleted> completedList = new ArrayList<>();

    public MissionCompletedListPresenter(HomeworkEditContract.View2 view, Context context) {
        super(view);
        this.context = context;
        sharedService = AppApi.getInstance();
        homeworkService = new HomeworkApi();
    }

    class CompletedCallback<T> extends ApiResponseCallback<ApiResponse<T>> {
        // 1010: loading the submitted list, 1017: praising
        private int requestCode;

        public CompletedCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {

        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(ApiResponse<T> data) {
            // Page 1 drops the old entries first, non-empty pages are appended, and an empty page
            // after the first signals no more data. pageIndex advances only when the server
            // reports another page. For example, page 1 with hasNextPage true leaves pageIndex at
            // 2 for the next call.
            if (requestCode == 1010) {
                getView().dismissLoading();
                getView().showSubmitSuccess();
                try {
                    // The cast is unchecked; if the value is not a PagedList, the
                    // ClassCastException is caught and only logged, and completedList stays as it
                    // was.
                    PagedList<MissionCompleted> pageData = (PagedList<MissionCompleted>) data.getValue();
                    List<MissionCompleted> list = pageData.getList();
                    if (pageIndex == 1) {
                        completedList.clear();
                    }
                    if (list != null && list.size() > 0) {
                        completedList.addAll(list);
                    } else if (pageIndex != 1) {
                        getView().onNoMoreData();
                    }
                    if (pageData.hasNextPage()) {
                        pageIndex++;
                    }
                    fillImages(completedList);
                    getView().showLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 1017) {
                getView().showSubmitError();
            }
            getView().hideProgress();
        }

        @Override
        public boolean shouldShowError() {
            // Returns false; onError below builds the message shown to the user.
            return false;
        }

        @Override
        public void onError(int errorCode, String errorTitle, String errorMessage) {
            // A server message takes precedence. Without one, a list failure shows the generic
            // load error, and a praise failure shows a warning that praise was already given. Only
            // list requests dismiss loading here.
            if (!StringUtils.isBlank(errorMessage)) {
                if (requestCode == 1010) {
                    getView().dismissLoading();
                    getView().showSubmitSuccess();
                }
                getView().showMessage(ToastHelper.ToastType.ERROR, errorMessage);
            } else {
                if (requestCode == 1010) {
                    getView().dismissLoading();
                    getView().showSubmitSuccess();
                    getView().showMessage(ToastHelper.ToastType.ERROR, context.getString(R.string.common_load_data_failure));
                } else if (requestCode == 1017) {
                    getView().showMessage(ToastHelper.ToastType.WARNING, context.getString(R.string.common_praise_already));
                }
            }
            getView().hideProgress();
        }

    }

    @Override
    public void start() {
        getView().showLoading();
    }

    @Override
    public void destroy() {
        super.destroy();
        completedList.clear();
    }


    @Override
    public void submitHomeworkWithFlag(String userId, String studentId, String classCode, int requestCode, boolean flag, int delay) {
        // The delay argument, not requestCode, becomes the callback's code, so callers pass 1010
        // here to get list handling. flag true restarts at page 1 before the request.
        if (flag) {
            // reload from the first page
            pageIndex = 1;
        }
        homeworkService.getSubmitHomeWorkList(tag, userId, studentId, classCode, requestCode, pageIndex, new CompletedCallback(delay));
    }

    @Override
    public void submitHomework(String userId, String studentId, String classCode, int requestCode, int delay) {
        // Also uses delay as the callback code; passing 1017 gives praise handling.
        sharedService.addPraised(tag, userId, studentId, classCode, requestCode, new CompletedCallback(delay));
    }

    /**
     * Re-splits every entry in the accumulated list each time, not only the new page; entries with
     * a blank photo string keep their previous images.
     */
    private void fillImages(List<MissionCompleted> completedList) {
        for (MissionCompleted missionCompleted : completedList) {
            String photoStr = missionCompleted.getPhotoUrl();
            if (!StringUtils.isBlank(photoStr)) {
                missionCompleted.setImages(StringUtils.splitToList(photoStr, "\\|"));
            }
        }
    }

    public List<MissionCompleted> getCompletedList() {
        return completedList;
    }
}
