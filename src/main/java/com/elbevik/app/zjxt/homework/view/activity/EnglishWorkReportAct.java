/*
 * Shows a student's report for one English homework: a header with score remark, description,
 * completion date, time spent, state and reading dimensions, a list of chapters with their
 * questions, and a footer that opens another screen. start puts a HomeWorkListInfo in the Intent;
 * buildPresenter reads it along with account values from AccountStore, and each pull-to-refresh
 * sends them to the presenter's submitEnglishWork. The presenter answers through showChapters,
 * which builds the adapter plus header and footer on its first call, and through showSubmitInfo,
 * which fills the header views. showSubmitInfo needs the first showChapters to have run, since the
 * header views are only found there.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;
import com.elbevik.app.zjxt.common.widget.dialogfragment.BaseFragmentDialog;
import com.elbevik.app.zjxt.common.widget.dialogfragment.CommonFragmentDialog;
import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.R2;
import com.elbevik.app.zjxt.homework.model.HomeWorkListInfo;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkInfo;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.zjxt.homework.presenter.SubmitEnglishWorkContract;
import com.elbevik.app.zjxt.homework.presenter.SubmitEnglishWorkPresenter;
import com.elbevik.app.zjxt.homework.util.ScoreUtils;
import com.elbevik.app.zjxt.homework.view.adapter.AchievementAdapter2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 答题报告
 */
public class EnglishWorkReportAct extends BaseAppMVPActivity<SubmitEnglishWorkPresenter> implements SubmitEnglishWorkContract.View2, OnRefreshListener {

    /**
     * Key for the HomeWorkListInfo written by start and read back with getSerializableExtra in
     * buildPresenter.
     */
    private static final String EXTRA_DATA = "extra.data";

    @BindView(R2.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.progress_layout)
    ProgressFrameLayout progressFrameLayout;

    private AchievementAdapter2 mAdapter;

    /**
     * Launch data; when the extra is missing it is null, workId stays 0 and userMissionId stays
     * null.
     */
    private HomeWorkListInfo homeWorkInfo;
    private String userMissionId;
    private int workId;
    /**
     * Captured when the presenter is built: accessToken holds the school code and schoolId the
     * first class id as read from AccountStore, and all are passed on unchanged to the presenter
     * and other screens.
     */
    private String userId;
    private String accessToken;
    private String schoolId;
    /**
     * Header and footer views, found in initHeaderAndFooter; they stay null until the first
     * showChapters call.
     */
    private TextView tvWorkState;
    private TextView tvCompleteTime;
    private TextView tvConsumeTime;
    private TextView tvDesc;
    private TextView tvOverallIntegrity;
    private TextView tvComprehensiveFluently;
    private LinearLayout scoreSynthesizeLayout;

    private LinearLayout layoutWorkDesc;
    private LinearLayout layoutFoot;
    private TextView tvPersonalAverage;
    private TextView tvWorkScoreTip;

    @Override
    public SubmitEnglishWorkPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_layout_toolbar_refresh_recyclerview;
    }

    public static void start(Activity from, HomeWorkListInfo data) {
        Intent starter = new Intent(from, EnglishWorkReportAct.class);
        starter.putExtra(EXTRA_DATA, data);
        from.startActivity(starter);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        // The right title action opens the score rule dialog and the left one closes the screen;
        // title and secondary clicks do nothing.
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() { // 左边
                finish();
            }

            @Override
            public void onClickRightCtv() { // 右边
                showScoreRuleDialog();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });
    }

    /**
     * Only pull-to-refresh is used, so load-more is switched off; autoRefresh starts the first
     * request through onRefresh.
     */
    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        titleBar.setTitleText(getString(R.string.homework_read_work_record));
        titleBar.setRightText(getString(R.string.homework_score_rule));
        mRefreshLayout.setEnableLoadMore(false);
        MediaFileHelper.autoRefresh(mRefreshLayout);
    }

    public SubmitEnglishWorkPresenter buildPresenter() {
        userId = AccountStore.getUserId(context);
        accessToken = AccountStore.getSchoolCode(context);
        schoolId = AccountStore.getFirstClassId(context);
        homeWorkInfo = (HomeWorkListInfo) getIntent().getSerializableExtra(EXTRA_DATA);
        if (homeWorkInfo != null) {
            workId = homeWorkInfo.getId();
            userMissionId = homeWorkInfo.getUserMissionId();
        }

        return new SubmitEnglishWorkPresenter(this, context);
    }

    @Override
    public void showChapters() {
        // On the first result the layout manager, header and footer are set up before setAdapter,
        // and only then, so later refreshes do not stack extra headers or footers.
        if (null == mAdapter) {
            mAdapter = new AchievementAdapter2(context, getPresenter().getChapterList());
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            initHeaderAndFooter();
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        // A question click opens the answer view with the launch data, that question's result id,
        // type name and template type, and the user id.
        mAdapter.setOnItemClickListener(new AchievementAdapter2.AchievementItemClickListener() {
            @Override
            public void onQuestionClick(int groupPosition, int childPosition, SubmitEnglishWorkQuestionInfo info) {
                AnswerSeeAct.start(EnglishWorkReportAct.this, homeWorkInfo, info.getResultId(), info.getTypeName(), info.getTemplateType(), userId);
            }
        });
        // The content-or-empty choice is made only after the data is bound, so the item count it
        // checks is current.
        showLoading();
    }

    /**
     * 初始化头尾
     */
    private void initHeaderAndFooter() {
        // Header and footer are inflated with the RecyclerView as parent but not attached, so they
        // get its layout params while the adapter adds them itself.
        View headerView = getLayoutInflater().inflate(R.layout.homework_layout_achievement_list_header, recyclerView, false);
        layoutWorkDesc = (LinearLayout) headerView.findViewById(R.id.layout_work_desc);
        layoutWorkDesc.setVisibility(View.VISIBLE);
        scoreSynthesizeLayout = (LinearLayout) headerView.findViewById(R.id.score_synthesize_layout);
        tvPersonalAverage = (TextView) headerView.findViewById(R.id.tv_personal_average);
        tvComprehensiveFluently = (TextView) headerView.findViewById(R.id.tv_comprehensive_fluently);
        tvOverallIntegrity = (TextView) headerView.findViewById(R.id.tv_overall_integrity);
        tvDesc = (TextView) headerView.findViewById(R.id.tv_desc);
        tvCompleteTime = (TextView) headerView.findViewById(R.id.tv_complete_time);
        tvConsumeTime = (TextView) headerView.findViewById(R.id.tv_consume_time);
        tvWorkState = (TextView) headerView.findViewById(R.id.tv_work_state);
        tvWorkScoreTip = (TextView) headerView.findViewById(R.id.tv_work_score_tip);

        View footerView = getLayoutInflater().inflate(R.layout.homework_layout_eng_work_footer, recyclerView, false);
        layoutFoot = (LinearLayout) footerView.findViewById(R.id.layout_foot);
        layoutFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CheckStudentAct with the launch data, schoolId and the fixed flags and
                // string argument passed as they stand.
                CheckStudentAct.startSubmitEng(EnglishWorkReportAct.this, homeWorkInfo, schoolId, false, true, "2");
            }
        });

        // With one header and one footer, the adapter's item count is the data rows plus 2, which
        // showLoading relies on.
        mAdapter.addFooterView(footerView);
        mAdapter.addHeaderView(headerView);
    }

    @Override
    public void hideLoading() {
        MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
    }

    @Override
    public void showSubmitInfo(SubmitEnglishWorkInfo submitInfo) {
        // A null result leaves every header view unchanged.
        if (null != submitInfo) {
            // Remark text, its color and the score tip color all come from the same total score
            // through ScoreUtils.
            tvPersonalAverage.setText(ScoreUtils.getScoreRemark(submitInfo.getTotalScore()));
            tvPersonalAverage.setTextColor(ScoreUtils.getScoreColor(this, submitInfo.getTotalScore()));
            tvWorkScoreTip.setTextColor(ScoreUtils.getScoreColor(this, submitInfo.getTotalScore()));
            tvDesc.setText(submitInfo.getDescription());
            // 完成时间，格式：yyyy.MM.dd
            String completeTime = DateUtils.formatDate(DateUtils.parseDate(submitInfo.getSubmitDate()), "yyyy.MM.dd");
            // The submit date from the result is parsed with DateUtils and re-formatted before
            // display.
            tvCompleteTime.setText(completeTime);
            tvConsumeTime.setText(submitInfo.getConsumeTime());
            // The state label is only ever made visible here, never hidden, so once shown it stays
            // visible across refreshes.
            if (isCompletedState(submitInfo.getUserWorkState())) {
                tvWorkState.setVisibility(View.VISIBLE);
            }
            // 是否有句子题，有则显示朗读维度标签
            if (submitInfo.getIsHasSentence() == 1) {
                // Fluency and integrity labels are filled only when the flag equals 1; any other
                // value hides the whole dimension row.
                scoreSynthesizeLayout.setVisibility(View.VISIBLE);
                tvComprehensiveFluently.setText(ScoreUtils.getFluencyLabel(submitInfo.getFluency()));
                tvOverallIntegrity.setText(ScoreUtils.getIntegrityLabel(submitInfo.getIntegrity()));
            } else {
                scoreSynthesizeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 展示评分规则dialog
     */
    private void showScoreRuleDialog() {
        // The dialog view is inflated with no parent and hosted by CommonFragmentDialog; outside
        // taps do not cancel it and only the iv_close view dismisses it.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.homework_dialog_score_rule, null);
        CommonFragmentDialog.newInstance()
                .setBackgroundResource(R.color.transparent)
                .setContentView(dialogView)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager())
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        if (v.getId() == R.id.iv_close) {
                            dialog.dismiss();
                        }

                    }
                });
    }

    @Override
    public void showLoading() {
        // Example: 3 chapters give 5 items (3 rows plus header and footer), so content shows; with
        // no chapters the count is 2 and the empty view shows.
        if (null != mAdapter && mAdapter.getItemCount() > 2) { // 头尾View占2项，大于2说明有数据
            progressFrameLayout.showContent();
        } else {
            progressFrameLayout.showEmpty(R.drawable.common_icon_empty, getString(R.string.common_empty_title_text), null);
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Offline: end the refresh and show the network error view without sending a request; its
        // retry button restarts the auto refresh, which reaches this method again.
        if (!AppUtil.isNetworkConnected(context)) {
            MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
            progressFrameLayout.showError(R.drawable.common_net_error, getString(R.string.network_not_connected), null, getString(R.string.common_empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaFileHelper.autoRefresh(mRefreshLayout);
                }
            });
            return;
        }
        getPresenter().submitEnglishWork(workId, schoolId, userId, accessToken, userMissionId);
    }

    /**
     * States 2 and 3 count as completed; any other value leaves the state label as it was.
     */
    private boolean isCompletedState(int userWorkState) {
        return userWorkState == 2 || userWorkState == 3;
    }

}
