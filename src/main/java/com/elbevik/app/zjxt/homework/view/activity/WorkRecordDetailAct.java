/*
 * Shows the score record of a reading assignment in one of two modes, chosen by whether a
 * "homework" extra arrived. In online mode, started by launch, initVariables reveals the detail
 * header and auto-refreshes. onRefresh then asks the presenter through submitCheck, and the
 * presenter answers through showCheckDetail, refreshView and refreshActions. In local mode,
 * started by launchForResult, initLocalView fills the screen from the intent's items and scores
 * and hands the items to the presenter. Every local exit goes through finishWithResult, which
 * returns a position and isUpdate. Only createPresenter sets homeWork and the other intent-derived
 * fields, so initVariables relies on it having run first.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.widget.dialog.DialogView;
import com.elbevik.app.zjxt.common.widget.dialogfragment.BaseFragmentDialog;
import com.elbevik.app.zjxt.common.widget.dialogfragment.CommonFragmentDialog;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.constant.enums.QualityLevel;
import com.elbevik.app.zjxt.homework.presenter.CheckDetailContract;
import com.elbevik.app.zjxt.homework.presenter.CheckDetailPresenterImpl;
import com.elbevik.app.zjxt.homework.model.ActionItem;
import com.elbevik.app.zjxt.homework.model.CheckDetailStudentInfo;
import com.elbevik.app.zjxt.homework.model.HomeWorkListInfo;
import com.elbevik.app.zjxt.homework.model.HomeWorkStudentDetail;
import com.elbevik.app.zjxt.homework.model.HomeWorkTeacherDetail;
import com.elbevik.app.zjxt.homework.model.ReadRecordInfo;
import com.elbevik.app.zjxt.homework.util.ScoreUtils;
import com.elbevik.app.zjxt.homework.view.adapter.ScoreGridAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;

/**
 * Description：阅读作品记录列表
 */
public class WorkRecordDetailAct extends BaseAppMVPActivity<CheckDetailPresenterImpl> implements CheckDetailContract.CheckDetailView, OnRefreshListener {

    /**
     * Id of the signed-in account; it is the submitter in submitWork and the default student for
     * submitCheck.
     */
    private String userId;
    private String schoolId;
    /**
     * workId and detailId are empty strings when no studentListInfo extra was passed, as in online
     * mode.
     */
    private String workId;
    private String detailId;
    /**
     * Falls back to the account's first class id when no studentListInfo was passed.
     */
    private String classCode;
    /**
     * description and workQuality come from the student detail's homework info; when that is
     * absent they are "" and 0.
     */
    private String description;
    private int workQuality;

    /**
     * Local-mode score from the "score" extra, default 0, checked against workQuality before
     * submitting.
     */
    private int score;

    /**
     * Created on the first refreshView call and reused afterwards.
     */
    private ScoreGridAdapter adapter;

    @BindView(R.id.layout_work_record_root)
    View layoutRoot;
    @BindView(R.id.layout_head_detail)
    View layoutHeadDetail;

    @BindView(R.id.tv_work_title)
    TextView tvWorkTitle;
    @BindView(R.id.tv_finish_time)
    TextView tvFinishTime;
    @BindView(R.id.tv_use_time)
    TextView tvUseTime;
    @BindView(R.id.tv_mission_state)
    TextView tvState;
    @BindView(R.id.tv_work_score)
    TextView tvWorkScore;
    @BindView(R.id.tv_work_score_tip)
    TextView tvWorkScoreTip;
    @BindView(R.id.gv_pager_score)
    CustomGridView gvScore;
    @BindView(R.id.tv_look_others)
    TextView tvLookOthers;

    @BindView(R.id.tv_all_liuli)
    TextView tvLiuLi;
    @BindView(R.id.tv_all_wanzheng)
    TextView tvWanZheng;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;


    @BindView(R.id.ll_mission_submit_now)
    LinearLayout llSubmitNow;
    @BindView(R.id.tv_mission_pub_quality)
    TextView tvPubQuality;
    @BindView(R.id.tv_submit_now)
    TextView tvSubmitNow;
    @BindView(R.id.tv_restart_audio)
    TextView tvRestartAudio;
    @BindView(R.id.tv_work_check_title)
    TextView tvCheckTitle;

    /**
     * Null means local mode; handleBack, finishWithResult, onScoreClick and initVariables all
     * branch on this one field.
     */
    private HomeWorkListInfo homeWork;
    /**
     * Blank means the viewer's own record; it decides the title and whether the view-others link
     * shows.
     */
    private String studentId;//查看他人的记录

    /**
     * Set to true only by onSubmitSuccess, and returned to the caller as "isUpdate".
     */
    private boolean isUpdated = false;

    @Override
    protected int getLayoutId() {
        return R.layout.homework_act_work_record_detail;
    }

    /**
     * Opens online mode; studentId may be null or blank to show the signed-in user's own record.
     */
    public static void launch(Activity activity, HomeWorkListInfo homeWork, String studentId) {
        Intent intent = new Intent(activity, WorkRecordDetailAct.class);
        intent.putExtra("homework", homeWork);
        intent.putExtra("studentId", studentId);
        activity.startActivity(intent);
    }

    /**
     * Opens local mode: no "homework" extra is set, so homeWork stays null. The caller gets
     * "position" and "isUpdate" back in the result intent.
     */
    public static void launchForResult(Activity activity, HomeWorkStudentDetail studentListInfo,
                                       ArrayList<ActionItem> list, int score,
                                       int liuLi, int wanZheng, int requestCode) {
        Intent intent = new Intent(activity, WorkRecordDetailAct.class);
        intent.putExtra("studentListInfo", studentListInfo);
        intent.putExtra("list", list);
        intent.putExtra("score", score);
        intent.putExtra("liuLi", liuLi);
        intent.putExtra("wanZheng", wanZheng);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        titleBar.setTitleText("");
        titleBar.setRightText(getString(R.string.homework_score_rule));

        // Load-more is off in both modes; pull-to-refresh stays on only online, because
        // initLocalView turns it off.
        mRefreshLayout.setEnableLoadMore(false);
        if (homeWork != null) {
            layoutRoot.setBackgroundColor(ResourceUtils.getColor(context, R.color.common_content_bg));
            layoutHeadDetail.setVisibility(View.VISIBLE);
            tvCheckTitle.setVisibility(View.GONE);
            llSubmitNow.setVisibility(View.GONE);
            mRefreshLayout.setOnRefreshListener(this);
            // Starts a refresh at once, which calls onRefresh and loads the record without a
            // manual pull.
            MediaFileHelper.autoRefresh(mRefreshLayout);
        } else {
            //本地文件的
            initLocalView();
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        tvLookOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reachable online, since showCheckDetail shows this link only for the user's
                // own record and local mode hides the whole header.
                CheckStudentAct.start(WorkRecordDetailAct.this, homeWork, classCode, 0, false);
            }
        });
        tvSubmitNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below the required quality the submit is held back and a dialog is shown, e.g.
                // score 1 with workQuality 3. With equal values, including both defaults of 0, it
                // goes on.
                if (score < workQuality) {
                    showErrorState(workQuality);
                    return;
                }

                // Submits only when every item is checked; otherwise the tap does nothing,
                // matching the greyed style set in updateActionItems.
                if (getPresenter().isAllChecked()) {
                    getPresenter().submitWork(userId, workId, classCode, detailId, 1);
                }
            }

        });
        tvRestartAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restart returns position 0 to the caller.
                finishWithResult(0);
            }
        });
    }


    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        // The back arrow shares handleBack with the hardware back key; the right text opens the
        // score rules.
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                //返回
                handleBack();
            }

            @Override
            public void onClickTitleCtv() {
            }

            @Override
            public void onClickRightCtv() {
                showScoreRule();
            }

            @Override
            public void onClickRightSecondaryCtv() {
            }
        });
    }


    /**
     * The first call builds the adapter on the presenter's item list; later calls only notify the
     * existing adapter.
     */
    @Override
    public void refreshView() {
        if (adapter == null) {
            adapter = new ScoreGridAdapter(context, getPresenter().getActionItems());
            gvScore.setAdapter(adapter);
            adapter.setOnScoreClickListener(new ScoreGridAdapter.OnScoreClickListener() {

                @Override
                public void onScoreClick(ActionItem actionItem, int position) {
                    // In local mode a tap ends the screen and returns the tapped index as
                    // "position".
                    if (homeWork == null) {
                        //本地未提交状态
                        finishWithResult(position);
                    } else {
                        ReadRecordInfo readRecord = getPresenter().getReadRecord(position);
                        // Online, the original text opens only for a checked item with a record;
                        // the total item count goes along for paging.
                        if (readRecord != null && actionItem.isChecked()) {
                            ReadOriginalAct.startWithRecord(WorkRecordDetailAct.this,
                                    readRecord, position, getPresenter().getActionItems().size());
                        }
                    }
                }

            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads homeWork, so it is meant only for online mode, where onRefresh triggers it.
     */
    @Override
    public void showCheckDetail(CheckDetailStudentInfo detailStudentInfo) {
        tvWorkTitle.setText(homeWork.getDescription());

        String readTime = detailStudentInfo.getLastReadDate();
        // Reparses the last read time from "yyyy-MM-dd HH:mm:ss" and shows only the day part as
        // "yyyy.MM.dd".
        Date date = DateUtils.parseDate(readTime, "yyyy-MM-dd HH:mm:ss");
        String dateStr = DateUtils.formatDate(date, "yyyy.MM.dd");
        tvFinishTime.setText(getString(R.string.homework_work_finish_time, dateStr));
        tvUseTime.setText(getString(R.string.homework_work_use_time, formatUseTime(detailStudentInfo.getTime())));

        boolean isWorkTimeOut = detailStudentInfo.isWorkTimeOut();
        // Work handed in after the deadline gets a grey state badge; otherwise the badge is
        // hidden.
        if (isWorkTimeOut) {
            tvState.setVisibility(View.VISIBLE);
            tvState.setBackgroundResource(R.drawable.homework_bg_homewor_timeout);
            tvState.setText("已补交");
            tvState.setTextColor(ContextCompat.getColor(context, R.color.common_color_cccccc));
        } else {
            tvState.setVisibility(View.GONE);
        }

        int scoreColor = ScoreUtils.getScoreColor(context, detailStudentInfo.getScore());
        // Browsing another student hides the view-others link, and the title becomes that
        // student's name unless the id is the user's own.
        tvLookOthers.setVisibility(StringUtils.isBlank(studentId) ? View.VISIBLE : View.GONE);
        titleBar.setTitleText(StringUtils.isBlank(studentId) || userId.equals(studentId) ?
                getString(R.string.homework_read_work_record) : detailStudentInfo.getTrueName());
        tvWorkScore.setTextColor(scoreColor);
        // The score, fluency and completeness values are shown as labels from ScoreUtils, not as
        // raw numbers.
        tvWorkScore.setText(ScoreUtils.getScoreRemark(detailStudentInfo.getScore()));
        tvLiuLi.setText(ScoreUtils.getFluencyLabel(detailStudentInfo.getSkilled()));
        tvWanZheng.setText(ScoreUtils.getIntegrityLabel(detailStudentInfo.getCompleteness()));
        tvWorkScoreTip.setTextColor(scoreColor);
        tvWorkScoreTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshActions() {
        // Ends the refresh animation after the presenter reports that loading is done.
        MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
    }


    @Override
    public void onSubmitSuccess() {
        // Set before finishing so the result intent carries isUpdate = true, with position -1.
        isUpdated = true;
        finishWithResult(-1);
    }

    @Override
    public void onSubmitFailure() {
        isUpdated = false;
    }

    /**
     * Restyles the submit button as active or greyed from isAllChecked; the click handler checks
     * the same condition again.
     */
    @Override
    public void updateActionItems() {
        if (getPresenter().isAllChecked()) {
            tvSubmitNow.setBackground(ResourceUtils.getDrawable(context, R.drawable.homework_bg_circle_rank));
            tvSubmitNow.setTextColor(ResourceUtils.getColor(context, R.color.white));
        } else {
            tvSubmitNow.setBackground(ResourceUtils.getDrawable(context, R.drawable.homework_bg_circle_rank_enabled));
            tvSubmitNow.setTextColor(ResourceUtils.getColor(context, R.color.common_color_cccccc));
        }
    }

    @Override
    public void showErrorState(int quality) {
        // A quality of zero or more gives the not-good-enough message with a submit-anyway choice.
        // A negative one gives the deleted message with a confirm button.
        String errorText = getString(quality >= 0 ? R.string.homework_work_not_quality :
                R.string.homework_oral_work_delete);
        View headView = new DialogView(this).getHeaderView(true, null,
                false, R.drawable.common_task_li_read);
        View contentView = new DialogView(this).getContentView(errorText,
                true);
        View footerView = new DialogView(this).getFooterView(true,
                false, quality < 0, quality >= 0 ? "确定提交" : "", "再试试",
                quality >= 0 ? "" : getString(R.string.common_sure_text));

        CommonFragmentDialog.newInstance()
                .setHeadView(headView)
                .setFooterView(footerView)
                .setContentView(contentView)
                .setBackgroundResource(R.drawable.common_bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            // Submits despite the low score, again only when all items are
                            // checked.
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                if (getPresenter().isAllChecked()) {
                                    getPresenter().submitWork(userId, workId, classCode, detailId, 1);
                                }
                                break;
                            case R.id.neutral_btn:
                                dialog.dismiss();
                                // Posts event 7 with true on RxBus and finishes without setting a
                                // result.
                                RxBus.getInstance().post(7, true);
                                WorkRecordDetailAct.this.finish();
                                break;
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                // Confirm returns position 0, like restart.
                                finishWithResult(0);
                                break;
                        }
                    }
                })
                .setMargin(30)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Online it simply finishes; locally it first asks the user to confirm leaving without
     * submitting.
     */
    private void handleBack() {
        if (homeWork != null) {
            finish();
        } else {
            showNoSubmitDialog();
        }
    }

    /**
     * Only local mode sets RESULT_OK with position and isUpdate; online mode finishes with no
     * result. Positions used are an item index, 0 for restart or confirm, and -1 for a submit or
     * leaving without one.
     */
    private void finishWithResult(int position) {
        if (homeWork == null) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("isUpdate", isUpdated);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Switches the layout to the local submit view and fills it from the extras of
     * launchForResult.
     */
    private void initLocalView() {
        layoutRoot.setBackgroundColor(ResourceUtils.getColor(context, R.color.white));
        layoutHeadDetail.setVisibility(View.GONE);
        tvCheckTitle.setVisibility(View.VISIBLE);
        llSubmitNow.setVisibility(View.VISIBLE);

        tvPubQuality.setText(getString(R.string.homework_work_quality,
                QualityLevel.getQualityName(workQuality, false)));
        tvPubQuality.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourceUtils.getDrawable(context,
                R.drawable.homework_icon_work_quality_green), null, null, null);
        tvPubQuality.setCompoundDrawablePadding(10);
        tvPubQuality.setTextColor(ResourceUtils.getColor(context, R.color.common_nav_action_color));
        titleBar.setTitleText(getString(R.string.homework_work_read));

        // Unchecked cast of the serializable "list" extra; it is null if the extra is missing.
        ArrayList<ActionItem> list = (ArrayList<ActionItem>) getIntent().getSerializableExtra("list");

        tvCheckTitle.setText(description);
        // Missing extras default to 0, and score 0 passes the quality check only when workQuality
        // is 0 or less.
        score = getIntent().getIntExtra("score", 0);
        int wanZheng = getIntent().getIntExtra("wanZheng", 0);
        int liuLi = getIntent().getIntExtra("liuLi", 0);

        int scoreColor = ScoreUtils.getScoreColor(context, score);
        tvWorkScore.setText(ScoreUtils.getScoreRemark(score));
        tvLiuLi.setText(ScoreUtils.getFluencyLabel(liuLi));
        tvWanZheng.setText(ScoreUtils.getIntegrityLabel(wanZheng));
        tvWorkScore.setTextColor(scoreColor);
        tvWorkScoreTip.setTextColor(scoreColor);
        tvWorkScoreTip.setVisibility(View.VISIBLE);

        // Data comes from the intent here, so pull-to-refresh is turned off.
        mRefreshLayout.setEnableRefresh(false);
        getPresenter().setActionItems(list);
    }

    @Override
    public CheckDetailPresenterImpl createPresenter() {
        // All intent and account reads happen here, so every field is filled before the presenter
        // exists.
        this.userId = AccountStore.getUserId(context);
        this.schoolId = AccountStore.getSchoolCode(context);

        this.homeWork = (HomeWorkListInfo) getIntent().getSerializableExtra("homework");
        this.studentId = getIntent().getStringExtra("studentId");

        HomeWorkStudentDetail studentListInfo = (HomeWorkStudentDetail) getIntent().getSerializableExtra("studentListInfo");
        // Converts the work id to a string by concatenation.
        this.workId = studentListInfo == null ? "" : studentListInfo.getWorkId() + "";
        this.detailId = studentListInfo == null ? "" : studentListInfo.getId();
        this.classCode = studentListInfo == null ? AccountStore.getFirstClassId(context) : studentListInfo.getClasscode();

        HomeWorkTeacherDetail homeWorkInfo = studentListInfo == null ? null : studentListInfo.getHomeWorkInfo();
        this.description = homeWorkInfo == null ? "" : homeWorkInfo.getDescription();
        this.workQuality = homeWorkInfo == null ? 0 : homeWorkInfo.getWorkQuality();

        return new CheckDetailPresenterImpl(this, context);
    }

    /**
     * Turns seconds into a localized text, e.g. 125 gives 2 and 5 (minute_second), 120 gives
     * minute only, 45 gives second only. 0 or a negative value gives "".
     */
    private String formatUseTime(int time) {
        int minute = time / 60;
        int second = time % 60;

        if (minute == 0 && second > 0) {
            return getString(R.string.common_text_second, second);
        } else if (minute > 0 && second == 0) {
            return getString(R.string.common_text_minute, minute);
        } else if (minute > 0 && second > 0) {
            return getString(R.string.common_text_minute_second, minute, second);
        } else {
            return "";
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // With no network it stops the refresh animation and shows a toast instead of calling the
        // presenter.
        if (!AppUtil.isNetworkConnected(context)) {
            MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
            showMessage(ToastHelper.ToastType.TEXT, getString(R.string.network_not_connected));
            return;
        }

        // Loads another student's record when studentId is set, otherwise the user's own; homeWork
        // is non-null because this listener is registered only online.
        getPresenter().submitCheck(StringUtils.isBlank(studentId) ? userId : studentId, schoolId,
                homeWork.getId() + "", homeWork.getUserMissionId());
    }

    /**
     * The rules dialog closes only through iv_close; its listener is attached to the dialog
     * returned by show().
     */
    private void showScoreRule() {
        View view = LayoutInflater.from(context).
                inflate(R.layout.homework_dialog_score_rule, null);
        CommonFragmentDialog.newInstance()
                .setBackgroundResource(R.color.transparent)
                .setContentView(view)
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

    /**
     * Asks before leaving local mode: cancel keeps the screen, confirm returns position -1 with
     * the current isUpdated value.
     */
    private void showNoSubmitDialog() {
        View contentView = new DialogView(context).getContentView(getString(R.string.homework_work_no_submit),
                true);
        View footerView = new DialogView(this).getFooterView(getString(R.string.common_cancel_text),
                getString(R.string.common_sure_text));

        CommonFragmentDialog.newInstance()
                .setFooterView(footerView)
                .setContentView(contentView)
                .setBackgroundResource(R.drawable.common_bg_corner_radius_white)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.tv_cancel:
                                dialog.dismiss();
                                break;
                            case R.id.tv_confirm:
                                dialog.dismiss();
                                finishWithResult(-1);
                                break;
                        }
                    }
                })
                .setMargin(30)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

}
