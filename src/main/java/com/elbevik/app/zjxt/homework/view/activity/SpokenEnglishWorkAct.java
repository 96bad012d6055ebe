/*
 * Shows a student's spoken-English homework and drives its recording and submission. A pull or a
 * direct onRefresh call asks the presenter for the submit detail. The presenter then calls back
 * showContent, refreshQuestionList, onRequestFinished or the submit callbacks. Questions appear in
 * an AchievementAdapter3 list whose header shows progress, score and required quality. Tapping a
 * question, re-recording or chaining to the next unfinished one opens OralEnglishAct for a result.
 * onActivityResult writes that result back into the presenter's scores. The presenter holds the
 * shared state (submit work, chapter list, current question, engine). The fields filled in
 * createPresenter are used by every later request.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.zjxt.common.CommonConstants;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.widget.dialog.DialogView;
import com.elbevik.app.zjxt.common.widget.dialogfragment.BaseFragmentDialog;
import com.elbevik.app.zjxt.common.widget.dialogfragment.CommonFragmentDialog;
import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.constant.enums.QualityLevel;
import com.elbevik.app.zjxt.homework.model.HomeWorkListInfo;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkInfo;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.zjxt.homework.presenter.EnglishSubmitContract;
import com.elbevik.app.zjxt.homework.presenter.EnglishSubmitPresenter;
import com.elbevik.app.zjxt.homework.util.ScoreUtils;
import com.elbevik.app.zjxt.homework.view.adapter.AchievementAdapter3;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * 练习完成首页
 */
public class SpokenEnglishWorkAct extends BaseAppMVPActivity<EnglishSubmitPresenter> implements EnglishSubmitContract.EnglishSubmitPresenterContract, OnRefreshListener {

    /**
     * Request code for every OralEnglishAct launch; onActivityResult compares against the literal
     * 1, so the two must stay equal.
     */
    private final static int requestCode = 1;
    /**
     * Key under which start stores the HomeWorkListInfo and createPresenter reads it back.
     */
    private final static String extraData = "extra.data";
    @BindView(R.id.green_view)
    View greenView;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout progressFrameLayout;
    @BindView(R.id.ll_mission_submit_now)
    LinearLayout llSubmitNow;
    @BindView(R.id.tv_mission_pub_quality)
    TextView tvPubQuality;
    @BindView(R.id.tv_submit_now)
    TextView tvSubmitNow;
    @BindView(R.id.tv_restart_audio)
    TextView tvRestartAudio;

    /**
     * Created on the first showContent call; while it is null, onRequestFinished shows the empty
     * page.
     */
    private AchievementAdapter3 adapter;
    /**
     * The header and its text views stay null until initHeaderView runs, which happens only when
     * the adapter is first built.
     */
    private View headerView;
    private TextView tvCompleteProgress;
    private TextView tvWorkQuality;
    private TextView tvScoreDesc;
    private TextView tvTip;
    /**
     * Null if the intent lacks the extra, in which case workId stays 0 and userMissionId stays
     * null.
     */
    private HomeWorkListInfo homeWorkInfo;
    private int workId;
    private String userMissionId;
    private String userId;
    private String schoolId;
    /**
     * Filled from AccountStore's first class id and passed wherever a token argument is expected.
     */
    private String token;
    /**
     * Running sum of vertical scroll deltas, used as the list's distance from its top to fade and
     * restyle the title bar.
     */
    private int scrollOffset = 0;

    /**
     * Passes the homework as a Serializable extra under extraData.
     */
    public static void start(Activity activity, HomeWorkListInfo info) {
        Intent intent = new Intent(activity, SpokenEnglishWorkAct.class);
        intent.putExtra(extraData, info);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homework_act_spoken_english_work;
    }

    @Override
    public EnglishSubmitPresenter createPresenter() {
        // Account values and the intent extra are read here, before initVariables, because the
        // title and every later request use them.
        userId = AccountStore.getUserId(context);
        schoolId = AccountStore.getSchoolCode(context);
        token = AccountStore.getFirstClassId(context);
        homeWorkInfo = (HomeWorkListInfo) getIntent().getSerializableExtra(extraData);
        if (homeWorkInfo != null) {
            workId = homeWorkInfo.getId();
            userMissionId = homeWorkInfo.getUserMissionId();
        }
        return new EnglishSubmitPresenter(this, this);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);

        // The title comes from the presenter's description of the homework; refreshQuestionList
        // sets it again after each load.
        titleBar.setTitleText(getPresenter().getDescription(homeWorkInfo));
        mRefreshLayout.setOnRefreshListener(this);
        // The list is refreshed only by pulling down; there is no paging.
        mRefreshLayout.setEnableLoadMore(false);
        // 关闭发布优秀作业功能入口
        tvPubQuality.setVisibility(View.GONE);

        // 加载口语作业练习题
        getPresenter().loadQuestions();

        // The first load is started by calling the refresh handler directly, so the offline check
        // applies to it too; the loading view goes up first so that the offline page replaces it.
        progressFrameLayout.showLoading();
        onRefresh(mRefreshLayout);
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        // The left button goes through the same exit check as the back key.
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                handleExit();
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
    protected void initListeners() {
        super.initListeners();
        tvSubmitNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps within ClickUtils' fast-click window are dropped, so one tap
                // cannot start two submissions.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                submitWork();
            }
        });
        tvRestartAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // 重录
                SubmitEnglishWorkInfo info = getPresenter().getSubmitWork();
                // Re-recording always opens the first question of the first chapter, with the
                // last-question flag passed as true.
                SubmitEnglishWorkQuestionInfo questionInfo = getPresenter().getChapterList().get(0).getQuestionList().get(0);
                if (questionInfo != null && info != null) {
                    OralEnglishAct.start(SpokenEnglishWorkAct.this, questionInfo, workId, info.getUserWorkId(), info.getEditionId(), true, getPresenter().getAverageScore(), getPresenter().getVoiceSdk(), requestCode);
                }
            }
        });
        mRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader refreshHeader, float percent, int offset, int height, int maxDragHeight) {
                // The title bar fades as the header is pulled. A pull percent of 0 gives alpha 1,
                // 0.5 gives 0.5, and 1 or more gives 0.
                float alpha = 1 - Math.min(percent, 1);
                titleBar.setAlpha(alpha);
            }

            @Override
            public void onHeaderReleasing(RefreshHeader refreshHeader, float percent, int offset, int height, int maxDragHeight) {
                float alpha = 1 - Math.min(percent, 1);
                titleBar.setAlpha(alpha);
            }
        });
    }

    @Override
    public void showContent() {
        // The first call builds the layout manager, adapter and header; later calls only notify
        // the existing adapter.
        if (adapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(SpokenEnglishWorkAct.this, LinearLayoutManager.VERTICAL, false));
            adapter = new AchievementAdapter3(context, getPresenter().getChapterList());
            initHeaderView();
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        /**
         * 口语测评题目点击事件
         */
        adapter.setQuestionClickListener(new AchievementAdapter3.QuestionClickListener() {
            @Override
            public void onQuestionClick(int chapterIndex, int questionIndex, SubmitEnglishWorkQuestionInfo questionInfo) {
                // Outside debug mode, a tap is refused with an error toast once the presenter
                // reports every question answered.
                if (getPresenter().isAllAnswered() && !CommonConstants.isDebugMode()) {
                    showMessage(ToastHelper.ToastType.ERROR, "此题的原音音频出现问题，暂时无法进入！");
                } else {
                    // The tapped question is stored first, because onEngineReady reads it back
                    // from the presenter.
                    getPresenter().setCurrentQuestion(questionInfo);
                    // 引擎就绪则进入录音评测，否则重新初始化引擎
                    if (getPresenter().isEngineReady()) {
                        onEngineReady();
                    } else {
                        getPresenter().initEngine(true);
                    }
                }
            }
        });

        // Decides between the list and the empty page, using the item count that includes the
        // header.
        onRequestFinished();
    }

    private void initHeaderView() {
        // The header is inflated with the RecyclerView as parent only for its layout params. It is
        // then added through the adapter instead of being attached directly.
        headerView = getLayoutInflater().inflate(R.layout.homework_layout_spoken_english_work, recyclerView, false);
        tvCompleteProgress = (TextView) headerView.findViewById(R.id.tv_complete_progress);
        tvWorkQuality = (TextView) headerView.findViewById(R.id.tv_work_quality);
        tvScoreDesc = (TextView) headerView.findViewById(R.id.tv_score_desc);
        tvTip = (TextView) headerView.findViewById(R.id.tv_tip);
        adapter.addHeaderView(headerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Offsets only grow from dy values as they arrive, so the value is the distance
                // scrolled since the listener was added.
                scrollOffset += dy;
                int headerVisibleH = headerView.getHeight();
                // At density 3, 10dp is 30px; with a 600px header, an offset of 300 gives alpha
                // 0.5 on the white style. 20 restores the green style, and 700 keeps white at the
                // last alpha.
                if (scrollOffset > AppUtil.dip2px(context, 10) && scrollOffset <= headerVisibleH) { // 在10dp至头部高度范围内，标题栏渐变
                    updateTitleBarStyle(false);
                    float alpha = (float) scrollOffset / headerVisibleH;
                    titleBar.setAlpha(alpha);

                } else if (scrollOffset <= AppUtil.dip2px(context, 10)) { // 小于10dp恢复原样
                    updateTitleBarStyle(true);
                } else if (scrollOffset > headerVisibleH) { // 滚动距离大于头部高度
                    updateTitleBarStyle(false);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same exit check as the title bar's left button.
        handleExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter named requestCode hides the static field, so the literal 1 is what is
        // compared.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // Missing extras fall back to false or 0, so a result without a score records 0 for
            // question id 0.
            boolean isNext = data.getBooleanExtra("isNext", false);
            boolean isSuccess = data.getBooleanExtra("isSuccess", false);
            int score = data.getIntExtra("score", 0);
            int id = data.getIntExtra("id", 0);
            int type = data.getIntExtra("type", 0);
            // Scores are updated before notifying, so the list redraws with the new result.
            getPresenter().updateQuestionScore(id, type, score);
            adapter.notifyDataSetChanged();
            if (isNext) {
                // Chains straight to the next unfinished question. It is marked last when exactly
                // one unfinished question remains after this update.
                OralEnglishAct.start(SpokenEnglishWorkAct.this,
                        getPresenter().findNextUnfinished(),
                        workId,
                        getPresenter().getSubmitWork().getUserWorkId(),
                        getPresenter().getSubmitWork().getEditionId(),
                        getPresenter().countUnfinished() == 1,
                        getPresenter().getAverageScore(),
                        getPresenter().getVoiceSdk(), requestCode);
            } else if (isSuccess) {
                // 提交成功后刷新整个页面
                MediaFileHelper.autoRefresh(mRefreshLayout);
            }
        }
    }

    @Override
    public void hideSubmitProgress() {
        // Ends the refresh animation once the presenter's submit request completes.
        MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
    }

    @Override
    public void refreshQuestionList() {
        // With unfinished questions, the header shows the completion percent and the tip, and the
        // submit bar is hidden. Once all are done, it shows the score remark for the total and
        // reveals the submit bar.
        if (getPresenter().countUnfinished() > 0) {
            tvCompleteProgress.setText("" + getPresenter().getCompletePercent());
            llSubmitNow.setVisibility(View.GONE);
            tvTip.setVisibility(View.VISIBLE);
            tvScoreDesc.setText(getString(R.string.homework_spoken_english_work_complete_desc));
        } else {
            tvCompleteProgress.setText(ScoreUtils.getScoreRemark(getPresenter().getTotalScore()));
            llSubmitNow.setVisibility(View.VISIBLE);
            tvTip.setVisibility(View.GONE);
            tvScoreDesc.setText(getString(R.string.homework_achievement_personal_average));
        }
        // The required quality level is turned into a display name by QualityLevel and formatted
        // into the header string.
        tvWorkQuality.setText(getString(R.string.homework_work_quality, QualityLevel.getQualityName(getPresenter().getWorkQuality(), false)));
        titleBar.setTitleText(getPresenter().getDescription(homeWorkInfo));
    }

    @Override
    public void onRequestFinished() {
        // 除头部外还有题目时才显示内容
        if (adapter != null && adapter.getItemCount() > 1) {
            progressFrameLayout.showContent();
            // The list uses the green top style; the empty page below uses the white style because
            // there is no header to scroll.
            updateTitleBarStyle(true);
        } else {
            progressFrameLayout.showEmpty(R.drawable.common_icon_empty, getString(R.string.common_empty_title_text), null);
            updateTitleBarStyle(false);
        }
    }

    @Override
    public void onSubmitSuccess() {
        // Event 8 is posted on RxBus before the report screen opens and this one finishes.
        RxBus.getInstance().post(8, true);
        EnglishWorkReportAct.start(SpokenEnglishWorkAct.this, homeWorkInfo);
        finish();
    }

    @Override
    public void showSubmitError(final int workQuality) {
        // A non-negative quality means the score fell short and picks the not-quality text. A
        // negative value picks the deleted-work text, and the footer buttons change with the same
        // test.
        String content = getString(workQuality >= 0 ? R.string.homework_work_not_quality : R.string.homework_oral_work_delete);
        View head = new DialogView(this).getHeaderView(true, null, false, R.drawable.common_task_li_read);
        View contentView = new DialogView(this).getContentView(content, true);
        View foot = new DialogView(this).getFooterView(true, false, workQuality < 0, workQuality >= 0 ? "确定提交" : "", "再试试", workQuality >= 0 ? "" : getString(R.string.common_sure_text));
        CommonFragmentDialog.newInstance()
                .setHeadView(head)
                .setFooterView(foot)
                .setContentView(contentView)
                .setBackgroundResource(R.drawable.common_bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialogFragment, View view) {
                        SubmitEnglishWorkInfo info = null;
                        SubmitEnglishWorkQuestionInfo questionInfo = null;
                        // Lookups are wrapped so that a missing submit work or empty list leaves
                        // nulls. Each branch below checks for null before using them.
                        try {
                            info = getPresenter().getSubmitWork();
                            questionInfo = getPresenter().getChapterList().get(0).getQuestionList().get(0);
                        } catch (Exception e) {
                            Log.d(className, Log.getStackTraceString(e));
                        }
                        int i = view.getId();
                        // The neutral button posts event 7 and closes this screen.
                        if (i == R.id.neutral_btn) {
                            dialogFragment.dismiss();
                            RxBus.getInstance().post(7, true);
                            finish();

                        } else if (i == R.id.cancel_btn) {
                            dialogFragment.dismiss();
                            if (info != null) {
                                getPresenter().submitAnswers(
                                        userId,
                                        workId + "",
                                        token,
                                        info.getUserWorkId(), 1);
                            }

                        } else if (i == R.id.confirm_btn) {
                            dialogFragment.dismiss();
                            if (questionInfo != null && info != null) {
                                OralEnglishAct.start(SpokenEnglishWorkAct.this,
                                        questionInfo,
                                        workId,
                                        info.getUserWorkId(),
                                        info.getEditionId(),
                                        true,
                                        getPresenter().getAverageScore(),
                                        getPresenter().getVoiceSdk(), requestCode);
                            }
                        }
                    }
                })
                .setMargin(30)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    // 开始口语测评练习
    @Override
    public void onEngineReady() {
        if (getPresenter().getCurrentQuestion() != null) {
            // 如果当前题目没有完成，并且还剩一个未完成就进入就继续让学生录音完成此题.
            boolean lastOne = !getPresenter().getCurrentQuestion().isComplete() && getPresenter().countUnfinished() == 1 || getPresenter().countUnfinished() == 0;
            OralEnglishAct.start(SpokenEnglishWorkAct.this,
                    getPresenter().getCurrentQuestion(),
                    workId,
                    getPresenter().getSubmitWork().getUserWorkId(),
                    getPresenter().getSubmitWork().getEditionId(),
                    lastOne,
                    getPresenter().getAverageScore(),
                    getPresenter().getVoiceSdk(), requestCode);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Offline, the refresh animation ends and the error page offers a retry that starts the
        // refresh again.
        if (!AppUtil.isNetworkConnected(context)) {
            MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
            progressFrameLayout.showError(R.drawable.common_net_error, getString(R.string.network_not_connected), null, getString(R.string.common_empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaFileHelper.autoRefresh(mRefreshLayout);
                }
            });
        } else {
            // Online, the request uses the ids read in createPresenter; the presenter's callbacks
            // then update the page.
            getPresenter().loadSubmitWorkDetail(
                    workId,
                    token,
                    userId,
                    schoolId,
                    userMissionId);
        }
    }

    /**
     * Type 0 shows the report notice with 退出/取消, and type 1 shows the publish tip with 退出/提交. Any
     * other type leaves all texts empty.
     */
    private void showExitDialog(int type) {
        String[] reports = new String[3];
        reports[0] = getString(R.string.homework_engreport_dialog_info);
        reports[1] = "退出";
        reports[2] = "取消";

        String[] submits = new String[3];
        submits[0] = getString(R.string.homework_publish_tip);
        submits[1] = "退出";
        submits[2] = "提交";
        String content = "";
        String cancel = "";
        String confirm = "";
        if (type == 0) {
            content = reports[0];
            cancel = reports[1];
            confirm = reports[2];
        } else if (type == 1) {
            content = submits[0];
            cancel = submits[1];
            confirm = submits[2];
        }
        View head = new DialogView(this).getHeaderView(true, null, true, R.drawable.common_task_li_read);
        View contentView = new DialogView(this).getContentView(content, true);
        View foot = new DialogView(this).getFooterView(cancel, confirm);
        final int fType = type;
        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setFooterView(foot)
                .setHeadView(head)
                .setBackgroundResource(R.drawable.common_bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialogFragment, View view) {
                        // The dialog is dismissed before branching. Cancel always leaves the
                        // screen, and confirm submits only for type 1.
                        dialogFragment.dismiss();
                        int i = view.getId();
                        if (i == R.id.tv_cancel) {
                            finish();
                        } else if (i == R.id.tv_confirm) {
                            if (fType == 1) {
                                submitWork();
                            }
                        }
                    }
                }).setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }

    private void submitWork() {
        // Example: a required quality of 60 with a total score of 55 opens the shortfall dialog
        // with 60. A total of 60 or more submits with type 1.
        if (getPresenter().getSubmitWork().getWorkQuality() > getPresenter().getTotalScore()) {// 得分未达到作业质量要求时提示
            showSubmitError(getPresenter().getSubmitWork().getWorkQuality());
        } else {
            getPresenter().submitAnswers(userId, workId + "", token, getPresenter().getSubmitWork().getUserWorkId(), 1);
        }
    }

    private void updateTitleBarStyle(boolean isTop) {
        // The top style shows the green strip, a white back icon, white title text and a green
        // bar; otherwise the strip is hidden and the bar is white with black text. The right
        // button is hidden either way.
        greenView.setVisibility(isTop ? View.VISIBLE : View.GONE);
        titleBar.hiddenRightCtv();
        titleBar.setLeftDrawable(isTop ? R.drawable.common_btn_back_white : R.drawable.common_nav_back_bg);
        titleBar.getTitleCtv().setTextColor(isTop ? ResourceUtils.getColor(context, R.color.white) : ResourceUtils.getColor(context, R.color.black));
        titleBar.setBackgroundColor(isTop ? ResourceUtils.getColor(context, R.color.common_color_00C472) : ResourceUtils.getColor(context, R.color.white));
    }

    // 处理退出
    private void handleExit() {
        // Before any submit work has loaded, the screen closes at once. Otherwise, unfinished
        // questions give the type 0 dialog and a finished set gives the submit dialog.
        if (getPresenter().getSubmitWork() == null) {
            finish();
        } else {
            if (getPresenter().countUnfinished() > 0) {
                showExitDialog(0);
            } else {
                showExitDialog(1);
            }
        }
    }
}
