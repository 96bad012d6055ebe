/*
 * Lists the students of one homework in a pull-to-refresh list and opens a student's detail on
 * tap. Launch extras pick one of three loads in onRefresh. English answers are loaded when
 * submitEng is set, a paged student list when loadMore is set, and otherwise the check detail for
 * homeworkId and classCode. The first showStudentList call builds the adapter on the presenter's
 * getStudentList(), and later calls refresh it. The adapter's row count then decides between
 * content, empty and loading views. Refresh and load-more both stop with a retry screen when there
 * is no network.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.R2;
import com.elbevik.app.zjxt.homework.model.CheckDetailStudentInfo;
import com.elbevik.app.zjxt.homework.model.HomeWorkListInfo;
import com.elbevik.app.zjxt.homework.presenter.CheckDetailListContract;
import com.elbevik.app.zjxt.homework.presenter.CheckDetailListPresenterImpl;
import com.elbevik.app.zjxt.homework.view.adapter.CheckDetailAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class CheckStudentAct extends BaseAppMVPActivity<CheckDetailListPresenterImpl> implements
        CheckDetailListContract.CheckDetailListView, OnRefreshListener, OnLoadMoreListener {

    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R2.id.recyclerview)
    RecyclerView mRecyclerView;

    private static final String EXTRA_DATA = "extra.data";
    private static final String EXTRA_CLASS_CODE = "extra.class.code";
    private static final String EXTRA_LOAD_MORE = "extra.load.more";
    private static final String EXTRA_SUBMIT_COUNT = "extra.submit.count";
    private static final String EXTRA_SUBMIT_ENG = "extra.submit.eng";
    private static final String EXTRA_SUBMIT_ENG_TYPE = "extra.submit.eng.type";

    /**
     * Taken from the homework passed in, and stays 0 when none was given.
     */
    private int homeworkId;
    /**
     * Only start sets it; startSubmitEng leaves it at 0.
     */
    private int submitCount;// 已提交人数

    private String classCode;
    private UserInfo userInfo;// 用户信息
    private HomeWorkListInfo homeworkInfo;

    private CheckDetailAdapter adapter; // 适配器

    /**
     * Enables paging, changes the title and routes refresh to loadStudentList.
     */
    private boolean loadMore = false;

    /**
     * Set only by startSubmitEng; it routes refresh to loadEnglishAnswers and item taps to
     * AchievementCheckAct.
     */
    private boolean submitEng = false;

    /**
     * Overwritten in initPresenter by the extra, which only startSubmitEng supplies; it is read
     * only on the submitEng path.
     */
    private String engType = "2";

    @Override
    public CheckDetailListPresenterImpl createPresenter() {
        return initPresenter();
    }

    /**
     * Reads the account and all launch extras before creating the presenter, so later callbacks
     * can use these fields.
     */
    public CheckDetailListPresenterImpl initPresenter() {
        userInfo = AccountStore.loadUser(context);
        homeworkInfo = (HomeWorkListInfo) getIntent().getSerializableExtra(EXTRA_DATA);
        if (homeworkInfo != null) {
            homeworkId = homeworkInfo.getId();
        }
        classCode = getIntent().getStringExtra(EXTRA_CLASS_CODE);
        loadMore = getIntent().getBooleanExtra(EXTRA_LOAD_MORE, false);
        submitCount = getIntent().getIntExtra(EXTRA_SUBMIT_COUNT, 0);
        submitEng = getIntent().getBooleanExtra(EXTRA_SUBMIT_ENG, false);
        engType = getIntent().getStringExtra(EXTRA_SUBMIT_ENG_TYPE);
        return new CheckDetailListPresenterImpl(this, userInfo);
    }

    /**
     * Opens a normal or paged check; no English flag or type is set.
     */
    public static void start(Activity context, HomeWorkListInfo data, String classCode,
                             int submitCount, boolean loadMore) {
        Intent intent = new Intent(context, CheckStudentAct.class);
        intent.putExtra(EXTRA_DATA, data);
        intent.putExtra(EXTRA_CLASS_CODE, classCode);
        intent.putExtra(EXTRA_LOAD_MORE, loadMore);
        intent.putExtra(EXTRA_SUBMIT_COUNT, submitCount);
        context.startActivity(intent);
    }

    /**
     * Opens English-answer mode; submitCount is not passed and stays 0.
     */
    public static void startSubmitEng(Activity context, HomeWorkListInfo data, String classCode,
                                      boolean loadMore, boolean isSubmitEng, String type) {
        Intent intent = new Intent(context, CheckStudentAct.class);
        intent.putExtra(EXTRA_LOAD_MORE, loadMore);
        intent.putExtra(EXTRA_CLASS_CODE, classCode);
        intent.putExtra(EXTRA_DATA, data);
        intent.putExtra(EXTRA_SUBMIT_ENG, isSubmitEng);
        intent.putExtra(EXTRA_SUBMIT_ENG_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_layout_toolbar_refresh_recyclerview;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        if (loadMore) {
            titleBar.setTitleText(getString(R.string.homework_sampling_work));
        } else {
            titleBar.setTitleText(getString(R.string.homework_check_student_title));
        }
        // The first load is triggered through the refresh layout helper.
        MediaFileHelper.autoRefresh(mRefreshLayout);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mRefreshLayout.setOnRefreshListener(this);
        if (loadMore) {
            mRefreshLayout.setOnLoadMoreListener(this);
        } else {
            // Without paging, pull-up is disabled and no load-more listener is set, so only
            // refresh loads data.
            mRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                finish();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });
    }

    @Override
    public void showStudentList() {
        // The adapter is created once on the presenter's list; later calls only refresh it.
        if (adapter == null) {
            adapter = new CheckDetailAdapter(context, getPresenter()
                    .getStudentList());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new CheckDetailAdapter.CheckItemClickListener() {

                @Override
                public void onItemClick(CheckDetailStudentInfo item, int position) {
                    // In English mode a tap goes to the score check; otherwise it goes to the work
                    // record detail. Both get the student's user id.
                    if (submitEng) {
                        AchievementCheckAct.start(CheckStudentAct.this, homeworkInfo, item.getTrueName(),
                                item.getUserId(), classCode);
                    } else {
                        WorkRecordDetailAct.launch(CheckStudentAct.this, homeworkInfo, item.getUserId());
                    }
                }
            });
        } else {
            adapter.refresh();
        }
        // Reused here to choose between content and the empty view once data is in place.
        onLoadFailure();
    }

    @Override
    public void refreshView() {
        MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
    }

    @Override
    public void showLoading() {
        // The spinner appears only when there are no rows yet, so a refresh over existing rows
        // keeps them visible.
        if (adapter.getDataCount() <= 0) {
            mProgressLayout.showLoading();
        }
    }

    @Override
    public void hideEmptyState() {
        // Only ends the refresh animation; the progress layout is left as it is.
        MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
    }

    @Override
    public void onLoadFailure() {
        // When rows are present the content shows; with none the empty view shows.
        if (adapter.getDataCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.common_icon_empty,
                    getString(R.string.common_empty_title_text), null);
        }
    }

    @Override
    public void onNoMoreData() {
        // Marks paging as finished so further pull-ups stop loading.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, the spinner ends and an error screen replaces the list; its retry button
        // runs the same auto-refresh helper used at start-up.
        if (!AppUtil.isNetworkConnected(context)) {
            MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
            mProgressLayout.showError(R.drawable.common_net_error,
                    getString(R.string.network_not_connected), null,
                    getString(R.string.common_empty_btn_click_retry), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MediaFileHelper.autoRefresh(mRefreshLayout);
                        }
                    });
            return;
        }
        // submitEng wins over loadMore when both are set.
        if (submitEng) {
            getPresenter().loadEnglishAnswers(homeworkInfo.getId(), classCode, engType);
        } else if (loadMore) {
            // onRefresh passes true as the last argument to loadStudentList, and onLoadMore passes
            // false.
            getPresenter().loadStudentList((homeworkId + ""), classCode, submitCount, true);
        } else {
            getPresenter().loadCheckDetail(homeworkId, classCode);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!AppUtil.isNetworkConnected(context)) {
            MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
            mProgressLayout.showError(R.drawable.common_net_error,
                    getString(R.string.network_not_connected), null,
                    getString(R.string.common_empty_btn_click_retry), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MediaFileHelper.autoRefresh(mRefreshLayout);
                        }
                    });
            return;
        }
        // Reached only in paged mode, since this listener is set only when loadMore is true.
        getPresenter().loadStudentList((homeworkId + ""), classCode, submitCount, false);
    }
}
