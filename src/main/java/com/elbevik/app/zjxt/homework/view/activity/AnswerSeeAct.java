/*
 * Shows the answers behind one question result: a list built from the presenter's result list,
 * under a header whose title names the template type. createPresenter reads the extras, and
 * initVariables starts a refresh. onRefresh checks the network and asks the presenter for the
 * result text by student, result and homework id. refreshView builds or updates the list,
 * onListLoaded chooses between the list and the empty page, and dismissProgress ends the refresh.
 * Clicks on a row's child views go to the presenter's onPlayClick with that position.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;
import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.constant.enums.TemplateType;
import com.elbevik.app.zjxt.homework.model.HomeWorkListInfo;
import com.elbevik.app.zjxt.homework.presenter.SubmitQuestionContract;
import com.elbevik.app.zjxt.homework.presenter.SubmitQuestionPresenterImpl;
import com.elbevik.app.zjxt.homework.view.adapter.SubmitTextResultAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Description:答案查看页
 */
public class AnswerSeeAct extends BaseAppMVPActivity<SubmitQuestionPresenterImpl> implements SubmitQuestionContract.SubmitQuestionView, OnRefreshListener {

    private static final String EXTRA_RESULT_ID = "extra.resultid";
    private static final String EXTRA_TITLE = "extra.title";
    private static final String EXTRA_USER_ID = "extra.userid";
    private static final String EXTRA_DATA = "extra.data";
    /**
     * Used by start and initPresenter; both must use this same string.
     */
    private static final String EXTRA_TEMP_TYPE = "EXTRA.TEMP.TYPE";
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    private SubmitTextResultAdapter adapter;
    private String resultId;
    private String title;
    private String studentUserId;
    private View headerView;
    private HomeWorkListInfo homeWorkInfo;
    private int homeWorkId;
    /**
     * -1 when the extra is absent. That matches none of the three template types, so the header
     * title keeps its text from the layout.
     */
    private int tempType;

    /**
     * tempType is sent as an int extra and read back with a default of -1.
     */
    public static void start(Activity activity, HomeWorkListInfo data, String resultId, String title,int tempType, String userId) {
        Intent intent = new Intent(activity, AnswerSeeAct.class);
        intent.putExtra(EXTRA_RESULT_ID, resultId);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_DATA, data);
        intent.putExtra(EXTRA_TEMP_TYPE, tempType);
        activity.startActivity(intent);
    }

    @Override
    public SubmitQuestionPresenterImpl createPresenter() {
        return initPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_layout_toolbar_refresh_recyclerview;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        titleBar.setTitleText(title);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        // Started after the listener is set on the line above.
        MediaFileHelper.autoRefresh(mRefreshLayout);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        // Only the left button does anything here: it closes the page.
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickTitleCtv() {
            }

            @Override
            public void onClickRightCtv() {
            }

            @Override
            public void onClickLeftCtv() {
                finish();
            }

            @Override
            public void onClickRightSecondaryCtv() {
            }
        });
    }

    /**
     * 读取页面参数并创建 presenter
     */
    public SubmitQuestionPresenterImpl initPresenter() {
        studentUserId = getIntent().getStringExtra(EXTRA_USER_ID);
        resultId = getIntent().getStringExtra(EXTRA_RESULT_ID);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        tempType = getIntent().getIntExtra(EXTRA_TEMP_TYPE, -1);
        homeWorkInfo = (HomeWorkListInfo) getIntent().getSerializableExtra(EXTRA_DATA);
        // The data extra is required; getId is called on it without a null check.
        homeWorkId = homeWorkInfo.getId();
        return new SubmitQuestionPresenterImpl(this, context);
    }

    /**
     * The adapter is a BaseQuickAdapter, whose item count includes the header. For example, header
     * plus three answers gives 4 and shows the list, while header alone gives 1 and shows the
     * empty page.
     */
    @Override
    public void onListLoaded() {
        // 条目数大于1时显示列表，否则显示空页面
        if (adapter.getItemCount() > 1) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.common_icon_empty,
                    getString(R.string.common_empty_title_text), null);
        }
    }

    @Override
    public void refreshView() {
        // First call builds the adapter with the template type and adds the header before
        // attaching it. Later calls only notify the same adapter.
        if (adapter == null) {
            adapter = new SubmitTextResultAdapter(R.layout.homework_recycler_item_answer_see,
                    getPresenter().getResultList(),
                    this,tempType);
            recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
            initHeaderView();
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Set again on every refresh, replacing the previous listener.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is passed to the presenter as given; the presenter decides what to
                // play.
                getPresenter().onPlayClick(position);
            }
        });

    }

    private void initHeaderView() {
        // Inflated with no parent, then given to the adapter as its header.
        headerView = View.inflate(this,R.layout.homework_recycler_item_answer_see_header,null);
        bindTypeTitle();
        adapter.addHeaderView(headerView);
    }

    /**
     * Chooses the header title by comparing tempType with three template values: sentence, word or
     * dialogue. Any other value leaves the title as it is in the layout.
     */
    private void bindTypeTitle() {
        TextView textView = (TextView) headerView.findViewById(R.id.tv_title);
        if (TemplateType.TEXT.getValue() == tempType) {
            // 句子
            textView.setText(getString(R.string.homework_answer_see_sentence));
        } else if (TemplateType.WORD.getValue() == tempType) {
            // 单词
            textView.setText(getString(R.string.homework_answer_see_word));
        } else if (TemplateType.DIALOGUE.getValue() == tempType) {
            // 对话
            textView.setText(getString(R.string.homework_answer_see_conversation));
        }
    }

    @Override
    public void dismissProgress() {
        // Only ends the refresh animation; the page state is set in onListLoaded.
        MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, stop the refresh and show the error page. Its retry button starts a new
        // refresh, which comes back here.
        if (!AppUtil.isNetworkConnected(context)) {
            MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
            mProgressLayout.showError(R.drawable.common_net_error,
                    getString(R.string.network_not_connected),
                    null,
                    getString(R.string.common_empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MediaFileHelper.autoRefresh(mRefreshLayout);
                        }
                    });
        } else {
            // Online: the ids were read in initPresenter.
            getPresenter().submitQuestionText(studentUserId, resultId, homeWorkId);
        }
    }
}
