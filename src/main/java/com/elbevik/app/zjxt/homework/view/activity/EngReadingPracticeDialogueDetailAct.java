/*
 * Shows one dialogue-style spoken English exercise. start() packs the question id, voice SDK type,
 * edition id, question info and title into the intent, and createPresenter reads them back before
 * building the presenter. On start-up the screen asks the presenter for results, or shows a retry
 * error when offline, and requests microphone permission; the presenter then calls back through
 * the contract methods, where stopRecording builds or refreshes the list adapter and the others
 * switch the recording and playback views. Question audio and recorded answers both play through
 * the AudioPlayer from getInstance(), while the question list, current index and submitted count
 * live in the presenter.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.library.audio.manager.AudioRecordManager;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.constants.AppConstants;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.constant.enums.ReadMode;
import com.elbevik.app.zjxt.homework.presenter.EnglishWorkRecordPresenter;
import com.elbevik.app.zjxt.homework.presenter.HomeworkSubmitContract2;
import com.elbevik.app.zjxt.homework.model.DetailParagraphAudio;
import com.elbevik.app.zjxt.homework.model.EnglishWorkQuestionTextResultInfo;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkQuestionTextResultInfo;
import com.elbevik.app.zjxt.homework.model.WorkVoiceSDK;
import com.elbevik.app.zjxt.homework.util.recordanimview.RecordListener;
import com.elbevik.app.zjxt.homework.view.adapter.DialogueDetailAdapter;
import com.elbevik.app.zjxt.homework.widget.PlayRecordlayout;
import com.elbevik.app.zjxt.homework.widget.PracticeRecordLayout;

import java.util.List;

/**
 * 英语作业-口语对话页面
 */

public class EngReadingPracticeDialogueDetailAct extends BaseAppMVPActivity<EnglishWorkRecordPresenter> implements HomeworkSubmitContract2.SubmitPresenter {

    /**
     * These view fields are filled by the companion _ViewBinding class and set back to null when
     * it unbinds.
     */
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressFrameLayout;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_eng_chn_desc)
    TextView tvEngChnDesc;

    @BindView(R.id.img_play)
    ImageView imgPlay;

    @BindView(R.id.prl)
    PracticeRecordLayout mPracticeRecordLayout;

    @BindView(R.id.play_layout)
    PlayRecordlayout mPlayRecordlayout;

    @BindView(R.id.ll_play_layout)
    LinearLayout llPlayLayout;

    @BindView(R.id.tv_record_desc)
    TextView tvRecordDesc;

    /**
     * Intent extra keys: start() writes them and createPresenter reads them, so both sides must
     * use the same constant.
     */
    private static final String EXTRA_QUESTION_ID = "extra.questionId";
    private static final String EXTRA_WORK_VOICE_SDK_TYPE = "extra.workVoiceSDKType";
    private static final String EXTRA_EDITION_ID = "extra.editionId";
    private static final String EXTRA_QUESTION_INFO = "extra.questionInfo";
    private static final String EXTRA_TITLE = "extra.title";
    private String questionId; //试卷id
    private WorkVoiceSDK workVoiceSDK;
    private SubmitEnglishWorkQuestionInfo questionInfo;
    private String editionId;
    private String title;
    /**
     * Flipped by the tv_eng_chn_desc click and handed to the adapter when stopRecording creates
     * it.
     */
    private boolean showChinese = true; //是否显示中文
    private DialogueDetailAdapter adapter;
    /**
     * Set in initVariables and nulled in onDestroy after being stopped.
     */
    private AudioPlayer audioPlayer;
    /**
     * 播放动画
     */
    private AnimationDrawable playAnimation;

    /**
     * Reads the launch extras into fields as well as building the presenter, so questionId,
     * workVoiceSDK and title are ready for loadQuestionData, the record listener and updateTitle.
     */
    @Override
    public EnglishWorkRecordPresenter createPresenter() {

        questionId = getIntent().getStringExtra(EXTRA_QUESTION_ID);
        workVoiceSDK = (WorkVoiceSDK) getIntent().getSerializableExtra(EXTRA_WORK_VOICE_SDK_TYPE);
        questionInfo = (SubmitEnglishWorkQuestionInfo) getIntent().getSerializableExtra(EXTRA_QUESTION_INFO);
        editionId = getIntent().getStringExtra(EXTRA_EDITION_ID);
        title = getIntent().getStringExtra(EXTRA_TITLE);

        return new EnglishWorkRecordPresenter(this, context, editionId, workVoiceSDK, questionInfo);
    }

    /**
     * Static launcher; the extras it writes are the only source of this screen's question data.
     */
    public static void start(Activity activity, String title, String questionId, WorkVoiceSDK workVoiceSDK, String editionId, SubmitEnglishWorkQuestionInfo questionInfo) {
        Intent intent = new Intent(activity, EngReadingPracticeDialogueDetailAct.class);
        intent.putExtra(EXTRA_QUESTION_ID, questionId);
        intent.putExtra(EXTRA_WORK_VOICE_SDK_TYPE, workVoiceSDK);
        intent.putExtra(EXTRA_EDITION_ID, editionId);
        intent.putExtra(EXTRA_QUESTION_INFO, questionInfo);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homework_act_engreading_practice_dialogue_detail;
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        // initRecyclerView only sets the layout manager; the adapter is attached later, in
        // stopRecording.
        audioPlayer = AudioPlayer.getInstance();
        loadQuestionData();
        initRecyclerView();
        requestRecordPermission();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        setupRecordListener();
    }


    /**
     * When offline, shows an error with a retry button whose click calls showResult directly
     * without checking the network again; when online, calls it at once. Both paths pass the
     * READ_AFTER mode value.
     */
    private void loadQuestionData() {
        if (!AppUtil.isNetworkConnected(context)) {
            mProgressFrameLayout.showError(R.drawable.common_net_error, getString(R.string.network_not_connected), null,
                    getString(R.string.common_empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getPresenter().showResult(AccountStore.getUserId(context), questionId, ReadMode.READ_AFTER.getValue());
                        }
                    });
            return;
        }
        getPresenter().showResult(AccountStore.getUserId(context), questionId, ReadMode.READ_AFTER.getValue());
    }


    private void requestRecordPermission() {
        requestPermission(1010);
    }

    /**
     * Only request codes 1009 and 1010 map to permission sets; any other code does nothing. The
     * grant result comes back in onPermissionsGranted under the same code.
     */
    private void requestPermission(int requestCode) {
        if (requestCode == 1009) {//存储和播放音频权限
            requestPermissionsIfNeeded(getString(R.string.common_permission_app_storage_audio),
                    requestCode,
                    AppConstants.AUDIO_STORAGE_PERMISSIONS);
        } else if (requestCode == 1010) {//录音权限
            requestPermissionsIfNeeded(getString(R.string.common_permission_app_microphone),
                    requestCode,
                    AppConstants.RECORD_AUDIO_PERMISSIONS);
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }
    }

    /**
     * Empty contract callbacks that this screen does not react to.
     */
    @Override
    public void startRecording() {

    }

    @Override
    public void playRecording() {

    }

    @Override
    public void pauseRecording() {

    }

    /**
     * The first call creates the adapter from the presenter's question list and the current
     * showChinese flag; later calls only refresh it. The item click listener is set again on every
     * call. A click is ignored while recording or when isAllSubmittedBefore rejects the position;
     * otherwise the current index moves, the row is highlighted and the play state is updated for
     * the new item.
     */
    @Override
    public void stopRecording() {
        if (adapter == null) {
            adapter = new DialogueDetailAdapter(context, getPresenter().getQuestionList(), showChinese);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        updateTitle();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(getPresenter().isRecording()){ //正在录音的时候不能切换题目
                    return;
                }
                if (!getPresenter().isAllSubmittedBefore(position)) { //是否点击的是当前未做的题，如果是非当前题，则无操作
                    return;
                }
                getPresenter().setCurrentIndex(position);
                EngReadingPracticeDialogueDetailAct.this.adapter.setSelectedPosition(position);
                EngReadingPracticeDialogueDetailAct.this.adapter.notifyDataSetChanged();
                updatePlayState();
            }
        });
        updatePlayState();
    }


    /**
     * Fills the title format with the launch title, the submitted count and the total count, both
     * read from the presenter.
     */
    private void updateTitle() {
        titleBar.setTitleText(getString(R.string.homework_title_eng_read_desc, title, getPresenter().getSubmittedCount(), getPresenter().getTotalCount()));
    }


    /**
     * With an empty list nothing happens. For the current item, no text result means the result
     * player is hidden and the first audio clip starts playing along with the play-icon animation;
     * an existing text result shows the result player instead.
     */
    private void updatePlayState() {
        if (getPresenter().getQuestionList().size() > 0) {
            EnglishWorkQuestionTextResultInfo resultInfo = getPresenter().getQuestionList().get(getPresenter().getCurrentIndex());
            if (resultInfo.getTextResultInfo() == null) { //播放题目
                mPlayRecordlayout.setVisibility(View.GONE);
                List<DetailParagraphAudio> audioList = resultInfo.getAudioList();
                if (audioList != null && audioList.size() > 0) {
                    // The cast needs imgPlay's drawable to be an AnimationDrawable; the reference
                    // is kept so that onCompletion can stop it and rewind it to frame 0.
                    playAnimation = (AnimationDrawable) imgPlay.getDrawable();
                    playAnimation.start();
                    playAudio(audioList.get(0).getAudioUrl());
                }
            } else { //显示录音结果

                mPlayRecordlayout.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * A single handler for the three views wired in the binding class, which debounces these
     * clicks before they arrive here.
     */
    @OnClick({R.id.tv_eng_chn_desc, R.id.img_play, R.id.play_layout})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_eng_chn_desc) {
            showChinese = !showChinese;
            if (showChinese) {
                tvEngChnDesc.setText(getString(R.string.homework_chn_eng));
            } else {
                tvEngChnDesc.setText(getString(R.string.homework_eng));
            }
            // adapter is only created in stopRecording, so before the question data has loaded
            // only the flag changes and the adapter picks it up when created.
            if (adapter != null) {
                adapter.setShowChinese(showChinese);
                adapter.notifyDataSetChanged();
            }
        } else if (view.getId() == R.id.img_play) { //播放该组录音的问题
            // Replays the current question's first audio clip with the animation; a missing
            // question or empty audio list leaves the click without effect.
            EnglishWorkQuestionTextResultInfo resultInfo = getPresenter().getCurrentQuestion();
            if (resultInfo != null) {
                List<DetailParagraphAudio> audioList = resultInfo.getAudioList();
                if (audioList != null && audioList.size() > 0) {
                    playAnimation = (AnimationDrawable) imgPlay.getDrawable();
                    playAnimation.start();
                    playAudio(audioList.get(0).getAudioUrl());
                }
            }
        } else if (view.getId() == R.id.play_layout) { //播放录音的结果
            // Plays the student's own recording: the result player is given the recorded time and
            // started while the audio from the result's sound URL plays.
            SubmitEnglishWorkQuestionTextResultInfo textResultInfo = getPresenter().getCurrentQuestion().getTextResultInfo();
            if (textResultInfo != null) {
                mPlayRecordlayout.setTotalTime(textResultInfo.getTime()).start();
                playAudio(textResultInfo.getSoundUrl());
            }
        }
    }


    @Override
    public void clearAnswers() {

    }

    /**
     * Stops whatever is playing before starting the new URL, so question audio and recordings
     * never overlap. Only completion is handled: it stops the play-icon animation, shows its first
     * frame and drops the reference, so a later completion has no animation to touch.
     */
    private void playAudio(String url) {
        audioPlayer.stop();
        audioPlayer.play(url);
        audioPlayer.setListener(new AudioPlayer.PlayListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

            }

            @Override
            public void onCompletion() {
                if (playAnimation != null) {
                    playAnimation.stop();
                    playAnimation.selectDrawable(0);
                    playAnimation = null;
                }
            }

            @Override
            public void onError(int what, int extra) {

            }
        });
    }

    /**
     * onStart ignores fast repeated taps and shows an error when offline; after that, a presenter
     * whose engine is not ready gets submitVoice, and a ready one leads to a storage and audio
     * permission request (1009), whose grant calls showLoading. onTick hides the result player and
     * shows the stop prompt, and onStop hides loading and shows the retry prompt.
     */
    private void setupRecordListener() {
        mPracticeRecordLayout.setRecordListener(new RecordListener() {
            @Override
            public void onStart() {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (!isNetworkAvailable()) {
                    showMessage(ToastHelper.ToastType.ERROR, getString(R.string.network_not_connected));
                    return;
                }

                if (!getPresenter().isEngineReady()) {
                    getPresenter().submitVoice(workVoiceSDK);
                } else {
                    requestPermission(1009);
                }
            }

            @Override
            public void onTick(long time) {
                mPlayRecordlayout.setVisibility(View.GONE);
                tvRecordDesc.setText(getString(R.string.homework_stop_record));
            }

            @Override
            public void onStop(long time) {
                getPresenter().hideLoading();
                tvRecordDesc.setText(getString(R.string.homework_retry_record));
            }
        });
    }

    /**
     * Goes through the same 1009 permission request as the record button, so a grant again ends in
     * showLoading.
     */
    @Override
    public void refresh() {
        requestPermission(1009);
    }

    /**
     * Restores the views that retrySubmit hid; the result player comes back only when the current
     * item already has a text result.
     */
    @Override
    public void cancelSubmit() {
        llPlayLayout.setVisibility(View.VISIBLE);
        if (getPresenter().getQuestionList().get(getPresenter().getCurrentIndex()).getTextResultInfo() != null) {
            mPlayRecordlayout.setVisibility(View.VISIBLE);
        } else {
            mPlayRecordlayout.setVisibility(View.GONE);
        }
        tvEngChnDesc.setVisibility(View.VISIBLE);
    }

    /**
     * Stops playback and starts the record layout with a maximum time derived from the first
     * question clip, then hides the play area, the result player and the language toggle. With no
     * clip the recorder is not started, but the views are still hidden.
     */
    @Override
    public void retrySubmit() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        List<DetailParagraphAudio> audioList = getPresenter().getQuestionList().get(getPresenter().getCurrentIndex()).getAudioList();
        if (audioList != null && audioList.size() > 0) {
            // For example, a clip time of 5 gives 5 * 1000 + 7000 = 12000.
            long recordTime = audioList.get(0).getAudioTime() * 1000 + 7000; //多出7秒作为容错
            mPracticeRecordLayout.setMaxRecordTime(recordTime).start();
        }
        llPlayLayout.setVisibility(View.GONE);
        mPlayRecordlayout.setVisibility(View.GONE);
        tvEngChnDesc.setVisibility(View.GONE);
    }

    /**
     * Refreshes the play state and redraws the current row, then bumps the submitted count in the
     * presenter before updateTitle, so the title shows the new count.
     */
    @Override
    public void finishSubmit() {
        updatePlayState();
        adapter.notifyItemChanged(getPresenter().getCurrentIndex());
        getPresenter().setSubmittedCount(getPresenter().getSubmittedCount() + 1);
        updateTitle();
    }

    /**
     * Acts only when the granted list is as long as the requested array, meaning every permission
     * in the set was granted in this callback. 1009 then calls showLoading, and 1010 prepares a
     * new AudioRecordManager.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 1009) {//存储和播放音频权限

            if (perms.size() == AppConstants.AUDIO_STORAGE_PERMISSIONS.length) {
                getPresenter().showLoading();
            }
        } else if (requestCode == 1010) {//录音权限
            if (perms.size() == AppConstants.RECORD_AUDIO_PERMISSIONS.length) {
                new AudioRecordManager(this).prepare();
            }
        }
    }
}
