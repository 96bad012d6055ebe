/*
 * Keeps the signed-in user's category 4 homework in two lists: the raw student work entries and
 * the homework entries derived from them. loadHomeworkList fills homeWorkList from the local
 * database on the task queue. fetchHomework pages through the server 15 items at a time, and the
 * first server page replaces both lists and is written back to the database for the next cached
 * load. Both paths notify the view through refreshList.
 */
package com.elbevik.app.zjxt.homework.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.paging.PagedList;
import com.elbevik.app.library.support.task.TaskExecutor;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.RouterInjector;
import com.elbevik.app.zjxt.homework.HomeworkDatabse;
import com.elbevik.app.zjxt.homework.api.HomeworkApi;
import com.elbevik.app.zjxt.homework.dao.HomeWorkListDao;
import com.elbevik.app.zjxt.homework.model.HomeWorkListInfo;
import com.elbevik.app.zjxt.homework.model.HomeWorkStudentListInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeworkListPresenterImpl extends BasePresenter<VoiceEngineContract.VoiceEnginePresenterContract> implements VoiceEngineContract.VoiceEngineViewContract {

    private Context context;
    private UserInfo userInfo;
    private List<HomeWorkListInfo> homeWorkList = new ArrayList<>();
    private List<HomeWorkStudentListInfo> studentWorkList = new ArrayList<>();
    private HomeWorkListDao homeworkDao;
    private HomeworkApi homeworkApi;
    /**
     * Set only when a first page arrives.
     */
    private int totalPage;

    public List<HomeWorkListInfo> getHomeWorkList() {
        return homeWorkList;
    }

    public List<HomeWorkStudentListInfo> getStudentWorkList() {
        return studentWorkList;
    }

    public HomeworkListPresenterImpl(VoiceEngineContract.VoiceEnginePresenterContract presenterContract, Context context, UserInfo userInfo) {
        super(presenterContract);
        this.context = context;
        this.userInfo = userInfo;
        homeworkApi = new HomeworkApi();
        // The DAO is looked up once; all database work goes through it on taskQueue.
        homeworkDao = HomeworkDatabse.getInstance(context).getHomeworkDao();
    }

    @Override
    public void start() {
        getView().refreshList();
        RouterInjector.inject(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        homeWorkList.clear();
        studentWorkList.clear();
    }

    @Override
    public void loadHomeworkList() {
        // taskQueue comes from BasePresenter; when it is null, nothing is loaded.
        if (taskQueue == null) {
            return;
        }
        taskQueue.execute(new TaskExecutor.Task<List<HomeWorkListInfo>>() {
            @Override
            protected List<HomeWorkListInfo> doInBackground2() {
                List<HomeWorkListInfo> homeworks = null;
                try {
                    // A failed query is logged and yields null, which onPostExecute treats like an
                    // empty cache.
                    homeworks = homeworkDao.queryByUserAndCategory(userInfo.getUserId(), 4);
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
                return homeworks;
            }

            @Override
            protected void onPostExecute(List<HomeWorkListInfo> homeworks) {
                super.onPostExecute(homeworks);
                // An empty or missing cache leaves homeWorkList untouched, so data from an earlier
                // server load stays.
                if (homeworks != null && homeworks.size() > 0) {
                    homeWorkList.clear();
                    homeWorkList.addAll(homeworks);
                    getView().refreshList();
                }
            }
        });
    }

    @Override
    public void fetchHomework(boolean refresh) {
        // pageIndex, inherited from BasePresenter, goes back to 1 so the response is handled as a
        // first page and replaces both lists.
        if (refresh) {
            pageIndex = 1;
        }
        // After the user id, the arguments are -1, category 4, the page index and a page size of
        // 15.
        homeworkApi.getUserHomeWorkList(
                tag,
                userInfo.getUserId(),
                -1,
                4,
                pageIndex,
                15,
                new HomeworkListCallback(1010));
    }

    private void cacheHomeWorkList(final List<HomeWorkListInfo> list) {
        if (taskQueue == null) {
            return;
        }
        taskQueue.execute(new TaskExecutor.Task<Boolean>() {
            @Override
            protected Boolean doInBackground2() {
                return saveHomeWorkList();
            }

            // Deletes the user's category 4 rows before inserting, so the table holds only the
            // latest first page; a failure is logged and ignored.
            protected Boolean saveHomeWorkList() {
                try {
                    homeworkDao.deleteByUserAndCategory(userInfo.getUserId(), 4);
                    homeworkDao.insertAll(list);
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
                return null;
            }
        });
    }

    class HomeworkListCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        private int requestCode;

        public HomeworkListCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (requestCode != 1010) {
            }
        }

        @Override
        public void onError(int errCode, String errMsg, String errDetail) {
            // Responses that arrive after the view has detached are dropped without touching the
            // lists.
            if (getView().isViewDetached()) {
                return;
            }
            getView().dismissLoading();
            if (requestCode == 1010) {
                getView().showError();
                getView().refreshView();
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            if (getView().isViewDetached()) {
                return;
            }
            getView().dismissLoading();
            if (requestCode == 1010) {
                try {
                    PagedList<HomeWorkStudentListInfo> value = (PagedList<HomeWorkStudentListInfo>) response.getValue();
                    List<HomeWorkStudentListInfo> newDatas = value.getList();
                    // Only a first page resets totalPage and clears both lists; later pages
                    // append.
                    if (pageIndex == 1) {
                        totalPage = value.getTotalPage();
                        homeWorkList.clear();
                        studentWorkList.clear();
                    }
                    if (!StringUtils.isEmpty(newDatas) && newDatas.size() > 0) {
                        studentWorkList.addAll(newDatas);
                        List<HomeWorkListInfo> homeworkList = new ArrayList<>();
                        for (HomeWorkStudentListInfo studentInfo : newDatas) {
                            // An entry without nested homework info is kept in studentWorkList but
                            // skipped for homeWorkList, so the two lists can differ in length.
                            HomeWorkListInfo homeworkInfo = studentInfo.getHomeWorkInfo();
                            if (homeworkInfo != null) {
                                // Copies the student's state, read flag and score onto the
                                // homework entry and stamps it with the current user id, so cached
                                // rows carry the per-student values.
                                homeworkInfo.setStudentWorkState(studentInfo.getState());
                                homeworkInfo.setIsRead(studentInfo.getIsRead());
                                homeworkInfo.setScore(studentInfo.getScore());
                                homeworkInfo.setUserCode(userInfo.getUserId());
                                homeworkList.add(homeworkInfo);
                            }
                        }
                        homeWorkList.addAll(homeworkList);
                        // Example: a page 1 with 15 entries is cached, and with hasNextPage true
                        // pageIndex becomes 2; page 2's entries are appended in memory only.
                        if (pageIndex == 1) {
                            cacheHomeWorkList(homeworkList);
                        }
                        if (value.hasNextPage()) {
                            pageIndex++;
                        }
                    } else {
                        // Page 0 also counts as a start. An empty first page clears homeWorkList
                        // and shows the empty state, while any later empty page only reports that
                        // there is no more data.
                        if (pageIndex == 1 || pageIndex == 0) {
                            homeWorkList.clear();
                            getView().onEmpty();
                        } else {
                            getView().onNoMoreData();
                        }
                    }
                    getView().refreshList();
                    getView().refreshView();
                } catch (Exception e) {
                    getView().refreshList();
                    getView().refreshView();
                }
            }
        }
    }
}
