/*
 * Fetches one student's read-work detail, turns its per-page read records into a list of page
 * action items, and submits the teacher's check result. submitCheck loads the detail; its callback
 * fills checkDetail and readRecords and rebuilds actionItems, which the view then reads through
 * the getters. submitWork sends the result and reports success or failure. One CheckDetailCallback
 * class handles both requests, told apart by request code 1011 or 3004.
 */
package com.elbevik.app.zjxt.homework.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.api.HomeworkApi;
import com.elbevik.app.zjxt.homework.model.ActionItem;
import com.elbevik.app.zjxt.homework.model.CheckDetailStudentInfo;
import com.elbevik.app.zjxt.homework.model.ReadRecordInfo;

import java.util.ArrayList;
import java.util.List;

public class CheckDetailPresenterImpl extends BasePresenter<CheckDetailContract.CheckDetailView> implements CheckDetailContract.CheckDetailPresenter {

    private Context context;
    private HomeworkApi homeworkApi;
    private CheckDetailStudentInfo checkDetail;
    private List<ReadRecordInfo> readRecords = new ArrayList<>();
    private List<ActionItem> actionItems = new ArrayList<>();

    /**
     * 记录全部批改状态
     */
    private boolean allChecked = true;

    public CheckDetailStudentInfo getCheckDetail() {
        return checkDetail;
    }

    public List<ReadRecordInfo> getReadRecords() {
        return readRecords;
    }

    public List<ActionItem> getActionItems() {
        return actionItems;
    }

    public boolean isAllChecked() {
        return allChecked;
    }

    @Override
    public void start() {
        getView().refreshView();
    }

    public CheckDetailPresenterImpl(CheckDetailContract.CheckDetailView checkDetailView, Context context) {
        super(checkDetailView);
        this.context = context;
        homeworkApi = new HomeworkApi();
    }

    @Override
    public ReadRecordInfo getReadRecord(int pageId) {
        // Linear scan that returns the first record with a matching page id, or null when that
        // page has no record.
        for (ReadRecordInfo readRecord : readRecords) {
            if (readRecord.getPageId() == pageId) {
                return readRecord;
            }
        }
        return null;
    }

    @Override
    public void submitCheck(String userId, String itemCode, String isPass, String checkResult) {
        // Requests the student's read-work detail with these four values; the reply is handled in
        // onSuccess under code 1011, which replaces checkDetail and readRecords.
        homeworkApi.getReadWorkDetailByUserId(
                tag,
                userId,
                itemCode,
                isPass,
                checkResult,
                new CheckDetailCallback(1011));
    }

    @Override
    public void setActionItems(ArrayList<ActionItem> items) {
        actionItems.clear();
        actionItems.addAll(items);
        // allChecked is only set to false here and never back to true, so it keeps its earlier
        // value when every item is checked.
        for (ActionItem item : items) {
            if (!item.isChecked()) {
                allChecked = false;
                break;
            }
        }
        getView().updateActionItems();
        getView().refreshView();
    }

    @Override
    public void submitWork(String userId, String itemCode, String isPass, String checkResult, int pageNum) {
        homeworkApi.updateUserHomeWork(
                tag,
                userId,
                itemCode,
                isPass,
                checkResult,
                pageNum,
                new CheckDetailCallback(3004));
    }

    /**
     * Builds one action item per entry of the student's submit state array, matching each index to
     * a read record with that page id. Example: an array of size 3 with records for page ids 0 and
     * 2 gives two checked items named by those records' scores, an unchecked middle item named 0,
     * labels for pages 1 to 3, and allChecked false.
     */
    private void buildActionItems() {
        actionItems.clear();
        allChecked = true;
        List<Integer> userSumbitStateArray = checkDetail.getUserSumbitStateArray();
        for (int index = 0; index < userSumbitStateArray.size(); index++) {
            ActionItem item = new ActionItem();
            // Stays -1 unless a record for this page exists; if several records share the page id,
            // the last one sets the name.
            int position = -1;
            for (ReadRecordInfo readRecord : readRecords) {
                if (readRecord.getPageId() == index) {
                    item.setName(readRecord.getScore());
                    item.setChecked(true);
                    position = index;
                }
            }
            if (position < 0) {
                item.setName("0");
                item.setChecked(false);
                allChecked = false;
            }
            // Page labels are 1-based while page ids are 0-based.
            item.setCode(context.getString(R.string.common_text_page, index + 1));
            actionItems.add(item);
        }
    }

    class CheckDetailCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        private int requestCode;

        public CheckDetailCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Only the submit shows a progress message; the detail load runs without one.
            if (requestCode == 3004) {
                getView().showLoading(context.getString(R.string.common_submit_data_start), false);
            }
        }

        @Override
        public void onError(int errCode, String errMsg, String errDetail) {
            getView().dismissLoading();
            getView().refreshActions();
            // Submit failures go to onSubmitFailure, and error codes -4 and -5 also put the view
            // in error state -1. For the detail load, only a non-blank errDetail is shown, as an
            // error toast.
            if (requestCode == 3004) {
                getView().onSubmitFailure();
                if (errCode == -4 || errCode == -5) {
                    getView().showErrorState(-1);
                }
            } else if (!StringUtils.isBlank(errDetail)) {
                getView().showMessage(ToastHelper.ToastType.ERROR, errDetail);
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            getView().dismissLoading();
            getView().refreshActions();
            if (requestCode == 3004) {
                getView().onSubmitSuccess();
            } else if (requestCode == 1011) {
                try {
                    checkDetail = (CheckDetailStudentInfo) response.getValue();
                    List<ReadRecordInfo> recordList = checkDetail.getRecordList();
                    readRecords.clear();
                    // readRecords was cleared above, so an empty record list leaves it empty,
                    // while actionItems and allChecked keep their values from the previous build.
                    if (recordList != null && recordList.size() > 0) {
                        readRecords.addAll(recordList);
                        buildActionItems();
                    }
                    getView().showCheckDetail(checkDetail);
                    getView().refreshView();
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
            }
        }
    }
}
