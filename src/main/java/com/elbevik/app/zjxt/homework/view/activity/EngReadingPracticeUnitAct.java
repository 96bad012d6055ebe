/*
 * Lists the reading-practice questions of one chapter and opens a detail screen for the question
 * tapped. start packs an edition id, chapter id and subject into the Intent; buildPresenter reads
 * them back when the presenter is created, and each pull-to-refresh passes them to the presenter's
 * loadWorkVoices. The presenter answers through showWorkVoices, which builds or refreshes the
 * adapter over the presenter's own item list, and through hideLoading, which ends the refresh
 * animation. A tap on a row builds a SubmitEnglishWorkQuestionInfo in read-after mode and opens
 * the dialogue or the plain detail screen, chosen by the question's template type.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.zjxt.common.CommonConstants;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.R2;
import com.elbevik.app.zjxt.homework.constant.enums.ReadMode;
import com.elbevik.app.zjxt.homework.constant.enums.TemplateType;
import com.elbevik.app.zjxt.homework.model.AnswerAtom;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.zjxt.homework.presenter.EnglishWorkDetailContract;
import com.elbevik.app.zjxt.homework.presenter.EnglishWorkDetailPresenter;
import com.elbevik.app.zjxt.homework.view.adapter.PracticeUnitAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 英语朗读练习Act
 */

public class EngReadingPracticeUnitAct extends BaseAppMVPActivity<EnglishWorkDetailPresenter> implements EnglishWorkDetailContract.View2, OnRefreshListener {

    /**
     * Intent extra keys shared by start and buildPresenter; writer and reader must use the same
     * constants or the fields stay null or -1.
     */
    private static final String EXTRA_EDITION_ID = "extra.editionid";
    private static final String EXTRA_CHAPTER_ID = "extra.chapterId";
    private static final String EXTRA_SUBJECT = "extra.subject";

    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.progress_layout)
    ProgressFrameLayout mFrameLayout;
    @BindView(R2.id.recyclerview)
    RecyclerView mRecyclerView;

    private PracticeUnitAdapter mAdapter;
    private String editionId;
    private String chapterId;
    private int subject;

    @Override
    public EnglishWorkDetailPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * subject travels as an int extra, so buildPresenter falls back to -1 when it is absent.
     */
    public static void start(Activity activity, String editionId, String chapterId, int subject) {
        Intent intent = new Intent(activity, EngReadingPracticeUnitAct.class);
        intent.putExtra(EXTRA_EDITION_ID, editionId);
        intent.putExtra(EXTRA_CHAPTER_ID, chapterId);
        intent.putExtra(EXTRA_SUBJECT, subject);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homework_act_engreading_practice_unit;
    }

    /**
     * autoRefresh starts the first load through onRefresh, so the refresh listener is registered
     * just before it; the voice SDK is loaded through the presenter, whose getWorkVoiceSdk result
     * is later handed to the detail screens.
     */
    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        initRecyclerView();
        mRefreshLayout.setOnRefreshListener(this);
        MediaFileHelper.autoRefresh(mRefreshLayout);
        // 加载sdk
        getPresenter().loadVoiceSdk();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleText(R.string.homework_eng_reading_practice);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Despite its name, this chooses between list and empty view: content when an adapter exists
     * with at least one row, otherwise the empty placeholder, which is also what a null adapter
     * gets.
     */
    @Override
    public void showLoading() {
        if (null != mAdapter && mAdapter.getItemCount() > 0) {
            mFrameLayout.showContent();
        } else {
            mFrameLayout.showEmpty(R.drawable.common_icon_empty, getString(R.string.common_empty_title_text), null);
        }
    }

    @Override
    public void showWorkVoices() {
        // The adapter is created once over the presenter's list; later calls only notify, so new
        // data shows only if the presenter refills the list the adapter was given.
        if (null == mAdapter) {
            mAdapter = new PracticeUnitAdapter(context, getPresenter().getItems());
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        showLoading();
        // The listener is set again on each result, replacing the previous one; only taps on the
        // ll_root child are handled.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (view.getId() == R.id.ll_root) {
                    AnswerAtom answerAtom = (AnswerAtom) baseQuickAdapter.getData().get(position);
                    // 原音频异常，不能进入
                    if (getPresenter().isAudioEmpty() && !CommonConstants.isDebugMode()) {
                        // Shown only outside debug mode; in debug mode the detail screen opens
                        // even when the presenter reports empty original audio.
                        showMessage(ToastHelper.ToastType.ERROR, "此题的原音音频出现问题，暂时无法进入！");
                    } else {
                        // The detail screen receives the chapter and question ids converted with
                        // Integer.valueOf and the answer mode fixed to READ_AFTER.
                        SubmitEnglishWorkQuestionInfo questionInfo = new SubmitEnglishWorkQuestionInfo();
                        questionInfo.setChapterId(Integer.valueOf(answerAtom.getChapterId()));
                        questionInfo.setQuestionId(Integer.valueOf(answerAtom.getQId()));
                        questionInfo.setAnswerModelType(ReadMode.READ_AFTER.getValue());
                        // Dialogue-template questions go to the dialogue detail screen; every
                        // other template goes to the standard detail screen, with the same
                        // arguments.
                        if (answerAtom.getQuestionTemplateType() == TemplateType.DIALOGUE.getValue()) {
                            EngReadingPracticeDialogueDetailAct.start(EngReadingPracticeUnitAct.this,
                                    answerAtom.getQuestionName(),
                                    answerAtom.getQId(),
                                    getPresenter().getWorkVoiceSdk(),
                                    editionId,
                                    questionInfo);
                        } else {
                            EngReadingPracticeDetailAct.start(EngReadingPracticeUnitAct.this,
                                    answerAtom.getQuestionName(),
                                    answerAtom.getQId(),
                                    getPresenter().getWorkVoiceSdk(),
                                    editionId,
                                    questionInfo);
                        }
                    }
                    // The tapped row is marked selected even when entry was refused, and the whole
                    // list is redrawn to move the highlight.
                    mAdapter.setSelectedPosition(position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        // Ends the refresh animation after a delay once the presenter has finished loading.
        MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Offline: stop the refresh and show the network error view without calling the presenter;
        // its retry button restarts the auto refresh, which reaches this method again.
        if (!AppUtil.isNetworkConnected(context)) {
            MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
            mFrameLayout.showError(R.drawable.common_net_error, getString(R.string.network_not_connected), null, getString(R.string.common_empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaFileHelper.autoRefresh(mRefreshLayout);
                }
            });
            return;
        }
        getPresenter().loadWorkVoices(editionId, chapterId, subject);
    }

    /**
     * Reads the launch extras into fields as a side effect of creating the presenter, so
     * editionId, chapterId and subject are set once the presenter exists; a missing string extra
     * leaves its field null.
     */
    public EnglishWorkDetailPresenter buildPresenter() {
        editionId = getIntent().getStringExtra(EXTRA_EDITION_ID);
        chapterId = getIntent().getStringExtra(EXTRA_CHAPTER_ID);
        subject = getIntent().getIntExtra(EXTRA_SUBJECT, -1);
        return new EnglishWorkDetailPresenter(this, context);
    }
}
