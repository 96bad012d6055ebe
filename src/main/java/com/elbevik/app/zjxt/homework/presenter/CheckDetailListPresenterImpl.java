/*
 * Loads the rows of a class's check result list from one of three server queries and keeps them in
 * one studentList, which the view reads through getStudentList. Each load method sends its request
 * with its own request code, and the shared CheckDetailListCallback branches on that code to
 * decode the response, so the code passed at each call and the branch in onSuccess must match. A
 * first load that returns data replaces the list and puts a label row at index 0, while later
 * pages of the paged query are appended without a new label row.
 */
package com.elbevik.app.zjxt.homework.presenter;

import android.util.Log;

import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.paging.PagedList;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.homework.api.HomeworkApi;
import com.elbevik.app.zjxt.homework.model.ChechDetailInfo;
import com.elbevik.app.zjxt.homework.model.CheckDetailStudentInfo;
import com.elbevik.app.zjxt.homework.model.EngWorkAnswerStuDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class CheckDetailListPresenterImpl extends BasePresenter<CheckDetailListContract.CheckDetailListView> implements CheckDetailListContract.CheckDetailListPresenter {

    private UserInfo userInfo;
    private HomeworkApi homeworkApi;
    /**
     * Shared by all three queries and rendered directly by the view, so its first element is the
     * label row whenever a first load returned data.
     */
    private List<CheckDetailStudentInfo> studentList = new ArrayList<>();

    public CheckDetailListPresenterImpl(CheckDetailListContract.CheckDetailListView checkDetailListView, UserInfo userInfo) {
        super(checkDetailListView);
        this.userInfo = userInfo;
        homeworkApi = new HomeworkApi();
    }

    public List<CheckDetailStudentInfo> getStudentList() {
        return studentList;
    }

    @Override
    public void start() {
        getView().showStudentList();
    }

    @Override
    public void destroy() {
        super.destroy();
        studentList.clear();
    }

    @Override
    public void loadCheckDetail(int homeworkType, String itemCode) {
        // Statistics request; 1010 is the only code whose onStart shows a loading indicator.
        homeworkApi.getReadWorkDetailStatistics(
                tag,
                userInfo.getUserId(),
                userInfo.getSchoolCode(),
                homeworkType,
                itemCode,
                new CheckDetailListCallback(1010));
    }

    @Override
    public void loadStudentList(String itemCode, String classId, int type, boolean isPullDown) {
        // pageIndex is inherited from BasePresenter; a pull-down resets it so the response is
        // handled as a first page and replaces studentList instead of being appended.
        if (isPullDown) {
            pageIndex = 1;
        }
        homeworkApi.getSubmitHomeWorkListByRead(
                tag,
                itemCode,
                classId,
                userInfo.getUserId(),
                type,
                pageIndex,
                new CheckDetailListCallback(3011));
    }

    @Override
    public void loadEnglishAnswers(int type, String itemCode, String homeworkCategoryName) {
        // Code 3012 makes onSuccess convert each English answer entry into a
        // CheckDetailStudentInfo row.
        homeworkApi.getStudentScore4Class(
                tag,
                type,
                itemCode,
                homeworkCategoryName,
                new CheckDetailListCallback(3012));
    }

    class CheckDetailListCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        private int requestCode;

        public CheckDetailListCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (requestCode == 1010) {
                getView().showLoading();
            }
        }

        /**
         * Every request code is handled the same way here: studentList is left as it was and the
         * view is told the load failed.
         */
        @Override
        public void onError(int errCode, String errMsg, String errDetail) {
            getView().dismissLoading();
            getView().refreshView();
            getView().onLoadFailure();
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            getView().dismissLoading();
            if (requestCode == 1010) {
                try {
                    // A failed cast or a null value throws here; the exception is logged below and
                    // both view updates are skipped.
                    ChechDetailInfo checkDetail = (ChechDetailInfo) response.getValue();
                    List<CheckDetailStudentInfo> newDatas = checkDetail.getWorkGroupList();
                    // If the group list is empty, addHeaderRow leaves studentList unchanged, so
                    // the previous rows stay on screen.
                    addHeaderRow(newDatas);
                    getView().showStudentList();
                    getView().refreshView();
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
            } else if (requestCode == 3011) {
                try {
                    PagedList<CheckDetailStudentInfo> data = (PagedList<CheckDetailStudentInfo>) response.getValue();
                    List<CheckDetailStudentInfo> newDatas = data.getList();
                    // Example: page 1 with 3 students gives 4 rows (label plus 3); if hasNextPage
                    // is true, pageIndex becomes 2, and a next page of 3 is appended to make 7
                    // rows with no second label.
                    if (newDatas != null && newDatas.size() > 0) {
                        if (pageIndex == 1) {
                            addHeaderRow(newDatas);
                        } else {
                            studentList.addAll(newDatas);
                        }
                    } else {
                        // Only an empty first page clears the list and reports that nothing came
                        // back; an empty later page changes nothing.
                        if (pageIndex == 1) {
                            studentList.clear();
                            getView().onNoMoreData();
                        }
                    }

                    // pageIndex advances only when the server reports another page, so a repeated
                    // load at the last page asks for that same page again.
                    if (data.hasNextPage()) {
                        pageIndex++;
                    }
                    getView().showStudentList();
                    getView().refreshView();
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
            } else if (requestCode == 3012) {
                try {
                    List<EngWorkAnswerStuDetailInfo> newDatas = (List<EngWorkAnswerStuDetailInfo>) response.getValue();
                    // An empty answer list leaves studentList as it was, but the view is still
                    // refreshed.
                    if (newDatas != null && newDatas.size() > 0) {
                        List<CheckDetailStudentInfo> studentInfos = new ArrayList<>();
                        for (EngWorkAnswerStuDetailInfo answer : newDatas) {
                            CheckDetailStudentInfo studentInfo = new CheckDetailStudentInfo();
                            studentInfo.setTrueName(answer.getTrueName());
                            studentInfo.setTime(answer.getTime());
                            studentInfo.setScore(answer.getTotalScore());
                            studentInfo.setUserId(answer.getUserId());
                            studentInfos.add(studentInfo);
                        }
                        addHeaderRow(studentInfos);
                    }
                    getView().showStudentList();
                    getView().refreshView();
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * Inserts a label row at index 0 of newDatas itself, so the caller's list is changed, then
     * replaces studentList with it. The label texts (name, total score, time used) go into the
     * name, user id and last read date fields so they line up with the columns.
     */
    private void addHeaderRow(List<CheckDetailStudentInfo> newDatas) {
        if (!StringUtils.isEmpty(newDatas) && newDatas.size() > 0) {
            studentList.clear();
            CheckDetailStudentInfo headerInfo = new CheckDetailStudentInfo();
            headerInfo.setTrueName("姓名");
            headerInfo.setUserId("总分");
            headerInfo.setLastReadDate("用时");
            newDatas.add(0, headerInfo);
            studentList.addAll(newDatas);
        }
    }
}
