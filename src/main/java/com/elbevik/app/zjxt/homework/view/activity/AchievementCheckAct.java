/*
 * Shows one student's results for one homework: a header with the overall score, fluency,
 * integrity, work state, description, submit date and time spent, and under it a list built from
 * the presenter's chapter list. createPresenter reads the intent extras before the presenter
 * exists, and initVariables then starts a refresh. onRefresh checks the network and asks the
 * presenter to submit the ids. The contract callbacks then drive the screen: showLoading builds or
 * updates the list, showSubmitResult fills the header, and hideLoading ends the refresh. Tapping a
 * question opens AnswerSeeAct for that question's result.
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

import java.util.Date;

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
import com.elbevik.app.zjxt.homework.model.HomeWorkListInfo;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkInfo;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.zjxt.homework.presenter.SubmitEnglishWorkPresenterImpl;
import com.elbevik.app.zjxt.homework.presenter.SubmitWorkContract;
import com.elbevik.app.zjxt.homework.util.ScoreUtils;
import com.elbevik.app.zjxt.homework.view.adapter.AchievementAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Description:作业成果检查页面
 */
public class AchievementCheckAct extends BaseAppMVPActivity<SubmitEnglishWorkPresenterImpl> implements
        SubmitWorkContract.View2, OnRefreshListener {

    /**
     * Intent keys shared by start and initPresenter; a key changed in one place must change in the
     * other, or the extra reads back as null.
     */
    private static final String EXTRA_TITLE = "extra.title";
    private static final String EXTRA_USER_ID = "extra.userid";
    private static final String EXTRA_DATA = "extra.data";
    private static final String EXTRA_CLASS_CODE = "extra.class.code";
    /**
     * Left package-private because AchievementCheckAct_ViewBinding assigns these three fields
     * directly.
     */
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    private String title;
    private String userId;
    /**
     * Taken from the homework data rather than from an extra, and passed on to the presenter's
     * submit call.
     */
    private String userMissionId;
    /**
     * The logged-in account's id, kept apart from userId, which is the student id passed in by the
     * caller.
     */
    private String loginUserId;
    private String classCode;
    private HomeWorkListInfo homeWorkInfo;
    private int homeWorkId;
    /**
     * Stays null until the first showLoading; that null check decides whether the list is built or
     * only notified.
     */
    private AchievementAdapter adapter;

    /**
     * data must not be null, because initPresenter calls getId on it without a check.
     */
    public static void start(Activity activity, HomeWorkListInfo data, String title, String userId, String classCode) {
        Intent intent = new Intent(activity, AchievementCheckAct.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_DATA, data);
        intent.putExtra(EXTRA_CLASS_CODE, classCode);
        activity.startActivity(intent);
    }

    @Override
    public SubmitEnglishWorkPresenterImpl createPresenter() {
        // Besides building the presenter, this fills title and the id fields that initVariables
        // and onRefresh read later.
        return initPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_layout_toolbar_refresh_recyclerview;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        // title was set in initPresenter, so this relies on createPresenter having run first.
        titleBar.setTitleText(title);
        titleBar.setRightText(getString(R.string.homework_score_rule));
        // The listener is registered before the next line starts the refresh.
        mRefreshLayout.setOnRefreshListener(this);
        MediaFileHelper.autoRefresh(mRefreshLayout);
        // Only pull-to-refresh is used; the whole result comes back in one request, so there is
        // nothing to load as more.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        // The right text opens the score-rule dialog and the left button closes the page; the
        // other two callbacks do nothing.
        titleBar.setDelegate(new BGATitleBar.Delegate() {

            @Override
            public void onClickRightCtv() {
                showScoreRuleDialog();
            }

            @Override
            public void onClickTitleCtv() {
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
     * Inflates a new rule view on each call, so every dialog gets its own content. Taps outside do
     * not cancel it; only the close icon dismisses it, and the listener ignores clicks on any
     * other view.
     */
    private void showScoreRuleDialog() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.homework_dialog_score_rule, null);
        BaseFragmentDialog dialog = CommonFragmentDialog.newInstance()
                .setBackgroundResource(R.color.transparent)
                .setContentView(contentView)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
        dialog.setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View v) {
                if (v.getId() == R.id.iv_close) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 读取页面参数并创建 presenter
     */
    public SubmitEnglishWorkPresenterImpl initPresenter() {
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        loginUserId = AccountStore.getUserId(context);
        classCode = getIntent().getStringExtra(EXTRA_CLASS_CODE);
        homeWorkInfo = (HomeWorkListInfo) getIntent().getSerializableExtra(EXTRA_DATA);
        // The data extra is required; if it is missing, getId throws here while the presenter is
        // being created.
        homeWorkId = homeWorkInfo.getId();
        userMissionId = homeWorkInfo.getUserMissionId();
        return new SubmitEnglishWorkPresenterImpl(
                this, context);
    }

    /**
     * Called after every showLoading. The header is added before the list is shown, so a count of
     * 1 can be the header alone. For example, header plus two chapters gives 3 and shows the list,
     * while header alone gives 1 and shows the empty page.
     */
    @Override
    public void onSubmitComplete() {
        // 条目数大于1时显示列表，否则显示空页面
        if (adapter.getItemCount() > 1) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.common_icon_empty,
                    getString(R.string.common_empty_title_text), null);
        }
    }

    @Override
    public void showLoading() {
        // First call: set the layout manager, add the header, then attach the adapter. Later calls
        // keep the same adapter and list and only notify it.
        if (adapter == null) {
            adapter = new AchievementAdapter(this,
                    getPresenter().getChapterList());
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            initHeaderView();
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Set again on every call, replacing the previous listener.
        adapter.setQuestionClickListener(new AchievementAdapter.OnQuestionClickListener() {
            @Override
            public void onQuestionClick(int positionOut, int positionInner, SubmitEnglishWorkQuestionInfo submitEnglishWorkQuestionInfo) {
                // The question's type name becomes the next page's title, and its template type
                // chooses the header text there.
                AnswerSeeAct.start(AchievementCheckAct.this, homeWorkInfo, submitEnglishWorkQuestionInfo.getResultId(),
                        submitEnglishWorkQuestionInfo.getTypeName(), submitEnglishWorkQuestionInfo.getTemplateType(), userId);
            }
        });
        onSubmitComplete();
    }

    /**
     * Inflated against recyclerView with attachToRoot false, so the header gets its layout params
     * without being added to the RecyclerView twice. The header fields are assigned only here,
     * once, on the first showLoading.
     */
    private void initHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.homework_layout_achievement_list_header, recyclerView, false);
        personalAverageText = (TextView) headerView.findViewById(R.id.tv_personal_average);
        fluencyText = (TextView) headerView.findViewById(R.id.tv_comprehensive_fluently);
        integrityText = (TextView) headerView.findViewById(R.id.tv_overall_integrity);
        workScoreTipText = (TextView) headerView.findViewById(R.id.tv_work_score_tip);
        scoreSynthesizeLayout = (LinearLayout) headerView.findViewById(R.id.score_synthesize_layout);
        workDescLayout = (LinearLayout) headerView.findViewById(R.id.layout_work_desc);
        // The description block is always shown on this page.
        workDescLayout.setVisibility(View.VISIBLE);
        descriptionText = (TextView) headerView.findViewById(R.id.tv_desc);
        completeTimeText = (TextView) headerView.findViewById(R.id.tv_complete_time);
        consumeTimeText = (TextView) headerView.findViewById(R.id.tv_consume_time);
        workStateText = (TextView) headerView.findViewById(R.id.tv_work_state);
        adapter.addHeaderView(headerView);
    }

    /**
     * All null until initHeaderView runs, so showSubmitResult relies on showLoading having run
     * first.
     */
    private TextView personalAverageText;
    private TextView fluencyText;
    private TextView integrityText;
    private TextView workScoreTipText;
    private LinearLayout scoreSynthesizeLayout;
    private LinearLayout workDescLayout;
    private TextView descriptionText;
    private TextView completeTimeText;
    private TextView consumeTimeText;
    private TextView workStateText;

    @Override
    public void showSubmitResult(SubmitEnglishWorkInfo submitEnglishWorkInfo) {
        // A null result leaves the header exactly as it was.
        if (submitEnglishWorkInfo != null) {
            // The total score sets both the remark and its colour, and the same colour is used for
            // the score tip below.
            personalAverageText.setText(ScoreUtils.getScoreRemark(submitEnglishWorkInfo.getTotalScore()));
            personalAverageText.setTextColor(ScoreUtils.getScoreColor(this, submitEnglishWorkInfo.getTotalScore()));
            fluencyText.setText(ScoreUtils.getFluencyLabel(submitEnglishWorkInfo.getFluency()));
            integrityText.setText(ScoreUtils.getIntegrityLabel(submitEnglishWorkInfo.getIntegrity()));
            workScoreTipText.setTextColor(ScoreUtils.getScoreColor(this, submitEnglishWorkInfo.getTotalScore()));
            // Only shown for states 2 and 3. There is no else branch, so once shown it stays
            // visible through later refreshes.
            if (isSubmittedState(submitEnglishWorkInfo.getUserWorkState())) {
                workStateText.setVisibility(View.VISIBLE);
            }
            // Only the value 1 shows the sentence score block; 0 or any other value hides it.
            if (submitEnglishWorkInfo.getIsHasSentence() == 1) {
                scoreSynthesizeLayout.setVisibility(View.VISIBLE);
            } else {
                scoreSynthesizeLayout.setVisibility(View.GONE);
            }
            descriptionText.setText(submitEnglishWorkInfo.getDescription());
            // The server date string is parsed and shown again as a four-digit year, a two-digit
            // month and a two-digit day, separated by dots.
            Date date = DateUtils.parseDate(submitEnglishWorkInfo.getSubmitDate());
            String dateStr = DateUtils.formatDate(date, "yyyy.MM.dd");
            completeTimeText.setText(dateStr);
            consumeTimeText.setText(submitEnglishWorkInfo.getConsumeTime());
        }
    }

    /**
     * True only for the values 2 and 3; 0 and any other value count as not submitted.
     */
    private boolean isSubmittedState(int workState) {
        return workState == 2 || workState == 3;
    }

    @Override
    public void hideLoading() {
        // Only ends the refresh animation; the choice between content and empty page is made in
        // onSubmitComplete.
        MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, stop the refresh at once and show the error page. Its retry button starts
        // a new refresh, which comes back to this method.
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
            // Online: the presenter gets the homework id, class code, student id, login user id
            // and mission id from initPresenter.
            getPresenter().submit(homeWorkId, classCode, userId,
                    loginUserId, userMissionId);
        }
    }


}
