/*
 * Shows one list of homework for a single completion state, loaded through HomeWorkListPresenter
 * into a pull-to-refresh RecyclerView. newInstance puts the account and state into the arguments
 * bundle, and createPresenter reads them back and passes them to the presenter. Refresh and
 * load-more gestures ask the presenter for data, and the presenter answers through finishRefresh,
 * refreshList, showHomeWorkList and onNoMoreData. Tapping a row opens a different activity
 * depending on the homework kind and whether it is finished. RxBus events 7 and 8, a full storage
 * grant and an OK activity result all start the pull-to-refresh again, and video players are
 * released on pause, on destroy and when rows leave the window.
 */
package com.elbevik.app.zjxt.homework.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.rxbus.SubscribeConsumer;
import com.elbevik.app.library.rxbus.ThreadMode;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.zjxt.common.base.BasePresenterFragment;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.R2;
import com.elbevik.app.zjxt.homework.presenter.HomeWorkListContract;
import com.elbevik.app.zjxt.homework.presenter.HomeWorkListPresenter;
import com.elbevik.app.zjxt.homework.model.HomeWorkListInfo;
import com.elbevik.app.zjxt.homework.model.HomeWorkStudentListInfo;
import com.elbevik.app.zjxt.homework.view.adapter.HomeWorkListAdapter;
import com.elbevik.app.zjxt.homework.view.activity.PublishedMissionDetailAct;
import com.elbevik.app.zjxt.homework.view.activity.EnglishWorkReportAct;
import com.elbevik.app.zjxt.homework.view.activity.KeHouHomeworkH5Act;
import com.elbevik.app.zjxt.homework.view.activity.ReadingPreviewAct;
import com.elbevik.app.zjxt.homework.view.activity.SpokenEnglishWorkAct;
import com.elbevik.app.zjxt.homework.view.activity.WorkRecordDetailAct;
import com.elbevik.app.zjxt.common.constants.AppConstants;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 作业列表：未完成、已完成、未按时完成
 */
public class HomeWorkListFragment extends BasePresenterFragment<HomeWorkListPresenter>
        implements HomeWorkListContract.View2, OnLoadMoreListener, OnRefreshListener {

    /**
     * Bundle keys that newInstance writes and createPresenter reads back.
     */
    private static final String EXTRA_ACCOUNT = "extra.account";
    private static final String EXTRA_STATE = "extra.state";
    private static final String EXTRA_FROM = "extra.from";

    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R2.id.recyclerview)
    RecyclerView mRecyclerView;

    private UserInfo userInfo;
    private int state;//作业对应的状态
    private HomeWorkListAdapter adapter;

    /**
     * Adapter position of the last tapped row, set before any activity opens; the event-8 handler
     * checks it against the current list size, and before any tap it stays 0.
     */
    private int selectedPosition;

    /**
     * The account must be Serializable to go into the Bundle. Keeping the values in fragment
     * arguments lets them survive fragment recreation, and createPresenter reads them from there.
     */
    public static HomeWorkListFragment newInstance(UserInfo account, int state) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_ACCOUNT, account);
        bundle.putInt(EXTRA_STATE, state);
        HomeWorkListFragment fragment = new HomeWorkListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every video player whenever the fragment leaves the foreground, not only when it
        // is destroyed.
        releaseVideos();
    }

    @Override
    public void onDestroyView() {
        // Drops the two RxBus subscriptions made in initView before the views go away, since their
        // handlers use mRefreshLayout and the adapter.
        RxBus.getInstance().unRegister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseVideos();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_layout_include_refresh_recyclerview;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Only the permission request happens here; local homework loading and the first
        // auto-refresh wait for onPermissionsGranted.
        requestStoragePermission();//权限申请
        registerRxBus();
    }

    @Override
    public HomeWorkListPresenter createPresenter() {
        // Needs the fragment to have been built with newInstance, because the arguments bundle is
        // unwrapped without a null check.
        userInfo = (UserInfo) getArguments().getSerializable(EXTRA_ACCOUNT);
        state = getArguments().getInt(EXTRA_STATE);
        return new HomeWorkListPresenter(this, context, userInfo, state);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, the spinner stops and the error view offers a retry; that retry starts an
        // auto-refresh, which comes back here and checks the network again.
        if (!AppUtil.isNetworkConnected(context)) {
            MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
            mProgressLayout.showError(R.drawable.common_net_error, getString(R.string.network_not_connected), null, getString(R.string.common_empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaFileHelper.autoRefresh(mRefreshLayout);
                }
            });
            return;
        }
        // Refresh passes true and load-more passes false to the same presenter call.
        getPresenter().loadHomeWorkList(true, state);
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!AppUtil.isNetworkConnected(context)) {
            MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
            mProgressLayout.showError(R.drawable.common_net_error, getString(R.string.network_not_connected), null, getString(R.string.common_empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The load-more retry goes back through onRefresh rather than onLoadMore.
                    onRefresh(mRefreshLayout);
                }
            });
            return;
        }
        getPresenter().loadHomeWorkList(false, state);
    }

    @Override
    public void finishRefresh() {
        MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
    }

    @Override
    public void refreshList() {
        // Only the first call builds the adapter, using the list getHomeWorkList returned at that
        // time. Later calls just notify the existing adapter, so the rows shown depend on that
        // first list reference.
        if (adapter == null) {
            adapter = new HomeWorkListAdapter(context,
                    getPresenter().getHomeWorkList(), state);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mRecyclerView.setAdapter(adapter);
            adapter.setListener(new HomeWorkListAdapter.HomeWorkItemListener() {
                @Override
                public void onItemClick2(HomeWorkListInfo info, int position) {
                    HomeWorkListInfo homeWorkInfo;
                    selectedPosition = position;
                    // The student list is used to find the student entry that belongs to a tapped
                    // read-homework item, and for the non-empty check before userMissionId is
                    // added.
                    List<HomeWorkStudentListInfo> list = getPresenter().getStudentList();
                    // For read homework: if finished, it opens the record detail; if not, it opens
                    // the reading preview, but only when a student entry with the same homework id
                    // was found. With a null or empty student list, nothing opens.
                    if (info.isReadHomeWork()) {
                        if (list != null && list.size() > 0) {
                            HomeWorkStudentListInfo studentInfo = null;
                            for (HomeWorkStudentListInfo xInfo : list) {
                                homeWorkInfo = xInfo.getHomeWorkInfo();
                                if (homeWorkInfo != null && homeWorkInfo.getId() == info.getId()) {
                                    studentInfo = xInfo;
                                    break;
                                }
                            }
                            if (info.isFinishState()) {
                                WorkRecordDetailAct.launch(activity, info, "");
                            } else {
                                if (studentInfo != null)
                                    ReadingPreviewAct.start(activity, info, studentInfo);
                            }
                        }
                        //点读作业
                    } else {
                        // Spoken English work opens the report once finished and the practice
                        // screen otherwise. After-class (KeHou) work always opens the same web
                        // page screen, whatever its state.
                        if (info.isSpokenEnglish()) {//口语作业
                            if (info.isFinishState()) {
                                EnglishWorkReportAct.start(activity, info);
                            } else {
                                SpokenEnglishWorkAct.start(activity, info);
                            }
                        } else if (info.isKeHouWork()) {
                            KeHouHomeworkH5Act.start(activity, info);
                        } else {
                            // Any other homework opens the detail screen for a result, using
                            // request code 1011. missionId is sent as a String made by
                            // concatenating the id. userMissionId is added only when the student
                            // list is non-empty.
                            Intent intent = new Intent(activity, PublishedMissionDetailAct.class);
                            intent.putExtra("missionId", info.getId() + "");
                            if (list != null && list.size() > 0) {
                                intent.putExtra("userMissionId", info.getUserMissionId());
                            }
                            startActivityForResult(intent, 1011);
                        }
                    }
                }

                @Override
                public void onItemMenuClick(HomeWorkListInfo info, int position) {
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // Releases the video player inside a row when that row is detached from the window, for
        // example after being scrolled off screen.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                VideoPlayerAware.releaseOnChildViewDetachedFromWindow(view);
            }

            @Override
            public void onChildViewAttachedToWindow(View view) {
            }
        });
        showHomeWorkList();
    }

    @Override
    public void showHomeWorkList() {
        // When the list is empty, the state label goes into the empty-list text; for example,
        // state 1 inserts "已完成" (completed). State 2 or any unmapped state inserts an empty
        // string.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.common_icon_empty, getString(R.string.homework_list_empty, getStateText()), null);
        }
    }

    @Override
    public boolean isActive() {
        // Reports active only while the fragment is attached to an activity.
        return isAdded();
    }

    @Override
    public void onNoMoreData() {
        // Puts the footer into its no-more-data state, so the user sees the last page has been
        // reached.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code refreshes, as long as the result is OK and carries data. This covers
        // the detail screen opened with 1011.
        if (data != null && resultCode == android.app.Activity.RESULT_OK) {
            MediaFileHelper.autoRefresh(mRefreshLayout);
        }
    }

    public void requestStoragePermission() {
        checkPermissions(getString(R.string.common_permission_app_storage),
                1009, AppConstants.READ_WRITE_STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 1009) {
            // Acts only when the number of granted permissions equals the number requested,
            // meaning all of them arrived in this callback. A partial grant loads nothing and does
            // not refresh.
            if (AppConstants.READ_WRITE_STORAGE_PERMISSIONS.length == perms
                    .size()) {
                //获取本地作业
                getPresenter().loadLocalHomeWork();
                // This is the first automatic refresh of the list; it waits for the storage grant
                // so that local homework is already loaded.
                MediaFileHelper.autoRefresh(mRefreshLayout);
            }
        }
    }

    private void releaseVideos() {
        VideoPlayerAware.releaseAll();
    }

    /**
     * Maps state to a label: 0 is "未完成" (not completed), 1 is "已完成" (completed), 3 is "未按时完成" (not
     * completed on time). Any other value returns the empty initial text.
     */
    private String getStateText() {
        String text = "";
        switch (state) {
            case 0:
                text = "未完成";
                break;
            case 1:
                text = "已完成";
                break;
            case 3:
                text = "未按时完成";
        }
        return text;
    }

    private void registerRxBus() {
        //刷新
        RxBus.getInstance().register(this, 7, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer<Boolean>() {
            @Override
            public void acceptData(Boolean aBoolean) throws Exception {
                handleRefreshEvent(aBoolean);
            }

            public void handleRefreshEvent(Boolean event) throws Exception {
                // Only a true payload triggers a refresh; false is ignored.
                if (event) {
                    MediaFileHelper.autoRefresh(mRefreshLayout);
                }
            }

        });
        //更新
        RxBus.getInstance().register(this, 8, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer<Boolean>() {
            @Override
            public void acceptData(Boolean aBoolean) throws Exception {
                handleUpdateEvent(aBoolean);
            }

            public void handleUpdateEvent(Boolean event) throws Exception {
                // Event 8 refreshes only when the adapter exists and selectedPosition is within
                // the list.
                if (adapter != null && event) {
                    List<HomeWorkListInfo> datas = getPresenter().getHomeWorkList();
                    // The bounds check guards against the list having shrunk since the tap. Even
                    // so, a hit refreshes the whole list, not just the row at selectedPosition.
                    if (datas != null && selectedPosition < datas.size()) {
                        HomeWorkListInfo listInfo = datas.get(selectedPosition);
                        if (listInfo != null) {
                            MediaFileHelper.autoRefresh(mRefreshLayout);
                        }
                    }
                }
            }
        });


    }

}
