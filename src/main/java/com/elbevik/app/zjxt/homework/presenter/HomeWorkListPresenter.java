/*
 * Keeps the current user's homework list for one listType, filled from a local DAO cache and from
 * paged server requests. loadLocalHomeWork queries the cache on the task queue and replaces
 * homeWorkList only when rows come back. loadHomeWorkList requests 15 items per page starting at
 * pageIndex. HomeWorkListCallback turns each student record into a HomeWorkListInfo, appends it,
 * and on the first page replaces this user's cached rows for listType. pageIndex, totalPage and
 * both lists are shared by the request and its callback, so clear=true resets paging and the
 * first-page response then empties the lists.
 */
package com.elbevik.app.zjxt.homework.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.paging.PagedList;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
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

public class HomeWorkListPresenter extends BasePresenter<HomeWorkListContract.View2> implements
        HomeWorkListContract.Presenter {

    private Context context;
    private UserInfo user;
    private HomeworkApi homeWorkModel;

    private HomeWorkListDao dao;

    private List<HomeWorkListInfo> homeWorkList = new ArrayList<>();
    private List<HomeWorkStudentListInfo> studentList = new ArrayList<>();
    /**
     * Set from the first page's response.
     */
    private int totalPage;
    private int listType;

    public HomeWorkListPresenter(HomeWorkListContract.View2 view, Context context, UserInfo user, int listType) {
        super(view);
        this.context = context;
        this.user = user;
        this.listType = listType;
        homeWorkModel = new HomeworkApi();

        dao = HomeworkDatabse.getInstance(context).getHomeworkDao();
    }

    public List<HomeWorkListInfo> getHomeWorkList() {
        return homeWorkList;
    }

    public List<HomeWorkStudentListInfo> getStudentList() {
        return studentList;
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
        studentList.clear();
    }

    @Override
    public void loadLocalHomeWork() {
        // Nothing is queried without a task queue either.
        if (taskQueue == null || !getView().isActive()) { //视图不可用时不执行
            return;
        }

        taskQueue.execute(new TaskExecutor.Task<List<HomeWorkListInfo>>() {

            @Override
            protected void onPostExecute(List<HomeWorkListInfo> homeWorkListInfos) {
                applyList(homeWorkListInfos);
            }

            @Override
            protected List<HomeWorkListInfo> doInBackground2() {
                return queryList();
            }

            protected List<HomeWorkListInfo> queryList() {
                List<HomeWorkListInfo> list = null;
                try {
                    // Asks the DAO for this user's rows of listType, passing 4 as the excluded
                    // category; a failed query returns null.
                    list = dao.queryByUserAndListTypeExcludingCategory(user.getUserId(), listType, 4);
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
                return list;
            }

            protected void applyList(List<HomeWorkListInfo> list) {
                // An empty or failed query leaves the current list and the view unchanged.
                if (list != null && list.size() > 0) {
                    homeWorkList.clear();
                    homeWorkList.addAll(list);
                    getView().refreshList();
                }
            }
        });
    }

    @Override
    public void loadHomeWorkList(boolean clear, int category) {
        if (clear) {
            // Without clear, the load continues from the pageIndex that earlier responses
            // advanced.
            pageIndex = 1;
        }
        homeWorkModel.getUserHomeWorkList(tag, user.getUserId(), category,
                0, pageIndex, 15, new HomeWorkListCallback(1010));
    }

    /**
     * 保存作业列表
     */
    private void saveHomeWorkList(final List<HomeWorkListInfo> list) {
        // Returns null and has no post-execute step, so callers are not told whether saving
        // worked.
        taskQueue.execute(new TaskExecutor.Task<Boolean>() {

            @Override
            protected Boolean doInBackground2() {
                return saveLocal();
            }

            protected Boolean saveLocal() {
                try {
                    // Deleting first means the cache ends up holding exactly the first page, at
                    // most 15 rows; later pages are never saved.
                    dao.deleteByUserAndListType(user.getUserId(), listType);
                    dao.insertAll(list);
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
                return null;
            }
        });
    }

    class HomeWorkListCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        private int requestCode;

        public HomeWorkListCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (!getView().isActive()) {
                return;
            }
        }

        @Override
        public void onError(int errorCode, String desc, String error) {
            // When the view is inactive, the response is dropped, and neither the lists nor
            // pageIndex change.
            if (!getView().isActive()) {
                return;
            }

            getView().dismissLoading();

            if (requestCode == 1010) {
                getView().finishRefresh();
                getView().showHomeWorkList();
            }

        }

        @Override
        public void onResponse(ApiResponse<T> tApiResponse) {
            if (!getView().isActive()) {
                return;
            }

            getView().dismissLoading();
            if (requestCode == 1010) {
                try {
                    PagedList homeWorkListInfo = (PagedList) tApiResponse.getValue();
                    List<HomeWorkStudentListInfo> mStuList = homeWorkListInfo.getList();

                    // The first page resets both lists, so a refresh replaces entries instead of
                    // appending them.
                    if (pageIndex == 1) {
                        totalPage = homeWorkListInfo.getTotalPage();
                        homeWorkList.clear();
                        studentList.clear();
                    }

                    if (!StringUtils.isEmpty(mStuList) && mStuList.size() > 0) {
                        studentList.addAll(mStuList);

                        List<HomeWorkListInfo> listWrapper = new ArrayList<>();

                        for (HomeWorkStudentListInfo stuInfo : mStuList) {
                            HomeWorkListInfo info = stuInfo.getHomeWorkInfo();
                            // Records without homework info are still added to studentList but not
                            // to homeWorkList, so the two lists can differ in length.
                            if (info!=null) {
                                info.setListType(listType);
                                info.setStudentWorkState(stuInfo.getState());
                                info.setUserMissionId(stuInfo.getId());
                                info.setScore(stuInfo.getScore());
                                info.setUserCode(user.getUserId());
                                listWrapper.add(info);
                            }
                        }

                        homeWorkList.addAll(listWrapper);

                        //保存或者更新数据
                        if (pageIndex == 1) {
                            saveHomeWorkList(listWrapper);
                        }
                        // pageIndex advances up to one past the last page, so a load after the
                        // last page gets an empty page, which ends the list.
                        if (homeWorkListInfo.hasNextPage()) {
                            pageIndex++;
                        }
                    } else {
                        // Page 0 counts as the first page. An empty first page clears the list and
                        // reports onEmpty, while an empty later page, such as page 3, keeps the
                        // items and reports onNoMoreData.
                        if (pageIndex == 1 || pageIndex == 0) {
                            homeWorkList.clear();
                            getView().onEmpty();
                        } else {
                            getView().onNoMoreData();
                        }
                    }

                    getView().refreshList();
                    getView().finishRefresh();
                } catch (Exception e) {
                    // Even on failure, the list is redrawn and the refresh indicator is stopped.
                    getView().refreshList();
                    getView().finishRefresh();
                }
            }
        }
    }

}
