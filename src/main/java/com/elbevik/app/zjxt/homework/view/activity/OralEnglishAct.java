/*
 * Runs an oral English practice screen: the user hears each question's reference audio, records an
 * answer on a countdown control, can replay the submitted recording, and moves through the
 * questions until a score summary or an exit returns to the caller. Questions come from
 * EnglishSpeechEvalPresenter, whose question list is the main shared state; the activity reads it
 * through the cursor currentIndex and toggles selection flags on its items. Two layouts share this
 * flow: a ViewPager of OralEnglishPagerFragment pages, or, for dialogue questions, a RecyclerView
 * of sentences driven by OralDialogueAdapter. After each move the same steps repeat: reset the
 * countdown's total time, auto-play or restore the question audio, refresh the title counter, and
 * call showLoading to rebuild the bottom controls. One AudioPlayer instance is stopped before new
 * playback and released on destroy.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elbevik.app.library.audio.manager.AudioRecordManager;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.constants.AppConstants;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.widget.CountdownProgressView;
import com.elbevik.app.zjxt.common.widget.SolveViewPager;
import com.elbevik.app.zjxt.common.widget.countdown.CountDownAnimation;
import com.elbevik.app.zjxt.common.widget.countdown.CountDownTextView;
import com.elbevik.app.zjxt.common.widget.dialog.DialogView;
import com.elbevik.app.zjxt.common.widget.dialogfragment.BaseFragmentDialog;
import com.elbevik.app.zjxt.common.widget.dialogfragment.CommonFragmentDialog;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.DetailParagraphAudio;
import com.elbevik.app.zjxt.homework.model.EnglishWorkQuestionTextResultInfo;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkQuestionTextResultInfo;
import com.elbevik.app.zjxt.homework.model.WorkVoiceSDK;
import com.elbevik.app.zjxt.homework.presenter.EnglishSpeechEvalPresenter;
import com.elbevik.app.zjxt.homework.presenter.EnglishWorkTextContract;
import com.elbevik.app.zjxt.homework.util.ScoreUtils;
import com.elbevik.app.zjxt.homework.view.adapter.FragmentListPagerAdapter;
import com.elbevik.app.zjxt.homework.view.adapter.OralDialogueAdapter;
import com.elbevik.app.zjxt.homework.view.fragment.OralEnglishPagerFragment;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class OralEnglishAct extends BaseAppMVPActivity<EnglishSpeechEvalPresenter> implements EnglishWorkTextContract.View2{

    /**
     * Answer model codes read from the question info; ANSWER_MODEL_RECORD and ANSWER_MODEL_SCORE
     * are also reused as playState values to tell which kind of audio was started.
     */
    private static final int ANSWER_MODEL_RECORD = 1;
    private static final int ANSWER_MODEL_DIALOGUE = 2;
    private static final int ANSWER_MODEL_SCORE = 3;
    /**
     * playState value when nothing started from this screen is playing; the player's completion
     * callback sets it back.
     */
    private static final int STATE_NONE = -1;
    /**
     * Intent extra keys shared by start and createPresenter; a key that differs between the two
     * reads back as the default.
     */
    private static final String QUESTION_INFO = "question.info";
    private static final String WORK_ID = "work.id";
    private static final String SUBMIT_MISSION_ID = "submit.mission.id";
    private static final String EDITION_ID = "edition.id";
    private static final String IS_LAST_QUESTION = "is.last.question";
    private static final String AREA_SCORE = "area.score";
    private static final String VOICE_SDK = "voice.sdk";

    @BindView(R.id.vp_oral_english)
    SolveViewPager vpOralEnglish;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_listen)
    TextView tvListen;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.cpv_record)
    CountdownProgressView cpvRecord;
    @BindView(R.id.layout_play_audio)
    View layoutPlayAudio;
    @BindView(R.id.layout_progress)
    View layoutProgress;
    @BindView(R.id.rv_dialogue)
    RecyclerView rvDialogue;

    /**
     * Created together with dialogueAdapter in showDialogueList, so it stays null until the
     * dialogue list is first shown; Next uses it only in dialogue mode.
     */
    private LinearLayoutManager dialogueLayoutManager;

    /**
     * Full-screen countdown dialog from showStartDialog; onPause dismisses and nulls it, and the
     * countdown end handler checks for null before auto-playing.
     */
    private CommonFragmentDialog countdownDialog;
    private OralDialogueAdapter dialogueAdapter;
    /**
     * Pager pages in question order, filled only in pager mode by showTextResults;
     * setFragmentPlaying indexes it with currentIndex.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private AudioPlayer audioPlayer;
    private FragmentListPagerAdapter pagerAdapter;
    /**
     * Cursor into the presenter's question list, shared by the pager, the dialogue list, the
     * countdown and the bottom bar; each path that moves it then resets the countdown, the title
     * counter and showLoading.
     */
    private int currentIndex = 0;
    private int answerModelType = ANSWER_MODEL_RECORD;
    /**
     * Records whether the current playback is the user's own recording (ANSWER_MODEL_RECORD),
     * question audio from the dialogue list (ANSWER_MODEL_SCORE), or neither.
     */
    private int playState = STATE_NONE;
    private int areaScore = 0;
    private int workId;
    private int editionId;
    private int questionId;
    private int templateType;
    private int totalScore;
    private String submitMissionId;
    private String typeName;
    private boolean isLastQuestion = false;
    private boolean isEnglishWord = false;
    private boolean isEnglishDialogue = false;
    private boolean isSpeaking = false;

    /**
     * Packs the question and its context into extras and starts this screen for a result; the
     * result carries score, question id and answer type, built in showScoreDialog or
     * finishWithResult.
     */
    public static void start(Activity activity,
                             SubmitEnglishWorkQuestionInfo question, int workId, String submitMissionId,
                             int editionId, boolean isLastQuestion, int areaScore, WorkVoiceSDK voiceSDK,
                             int requestCode) {
        Intent intent = new Intent(activity, OralEnglishAct.class);
        intent.putExtra(QUESTION_INFO, question);
        intent.putExtra(WORK_ID, workId);
        intent.putExtra(SUBMIT_MISSION_ID, submitMissionId);
        intent.putExtra(EDITION_ID, editionId);
        intent.putExtra(IS_LAST_QUESTION, isLastQuestion);
        intent.putExtra(AREA_SCORE, areaScore);
        intent.putExtra(VOICE_SDK, voiceSDK);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Empty body with no super call, so the Activity's default restore of saved view state does
     * not run here.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.homework_act_oral_english;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);

        // typeName is assigned only in createPresenter from the question info, so the title shows
        // whatever that call stored.
        titleBar.setTitleText(typeName);
        titleBar.showRightCtv();
        audioPlayer = AudioPlayer.getInstance();
        // Both drawables take the same arguments except the last colour: the white one backs
        // Record and Listen, the green one backs Next.
        GradientDrawable createRoundRectDrawable = ClickUtils.createRoundRectDrawable(context, 3, AppUtil.dip2px(context, 20), R.color.common_color_00C472,
                R.color.white);
        GradientDrawable createRoundRectDrawable2 = ClickUtils.createRoundRectDrawable(context, 3, AppUtil.dip2px(context, 20), R.color.common_color_00C472,
                R.color.common_color_00C472);
        tvNext.setBackground(createRoundRectDrawable2);
        tvRecord.setBackground(createRoundRectDrawable);
        tvListen.setBackground(createRoundRectDrawable);
        vpOralEnglish.setVerticalScroll(false);

        // With no network the screen shows an error and closes at once; otherwise it requests the
        // microphone group (code 1010) and tells the presenter to start.
        if(isNetworkAvailable()) {
            requestPermissionFor(1010);
            getPresenter().onSubmitStart();
        } else {
            showMessage(ToastHelper.ToastType.ERROR, getString(R.string.network_not_connected));
            finish();
        }
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);

        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                // Fast repeated taps are dropped so the exit check does not run twice.
                if(ClickUtils.isFastClick()) {
                    return;
                }
                confirmExit();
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

        vpOralEnglish.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager swipes and Next in pager mode both land here, so this callback resets all
                // per-question state for the new page.
                currentIndex = position;
                //判断是否正在播放
                if(audioPlayer.isPlaying())
                    audioPlayer.stop();
                // The countdown allows 5000 ms for word questions and otherwise 5000 ms plus the
                // current question's audio length; a 3200 ms audio gives 8200 ms.
                cpvRecord.setTotalTime(isEnglishWord ? 5000 : 5000 + getPresenter().getAudioDurationMs(currentIndex));
                cpvRecord.clearProgress();
                EnglishWorkQuestionTextResultInfo question = getPresenter().getQuestionList().get(currentIndex);
                // Question audio auto-plays only in record mode and only for an unsubmitted
                // question; otherwise only the page's reading state is cleared.
                autoPlayQuestionAudio(answerModelType == ANSWER_MODEL_RECORD && !question.isSubmit());
                updateTitleCounter();
                showLoading();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast taps are ignored; playback stops first so the redo does not start while
                // audio is still playing.
                if(ClickUtils.isFastClick()) {
                    return;
                }
                //停止播放
                if(audioPlayer.isPlaying())
                    audioPlayer.stop();
                // Drops the current question's stored result object, refreshes the list or page,
                // then resets the countdown for this question using the same rule as
                // onPageSelected.
                EnglishWorkQuestionTextResultInfo info = getPresenter().getQuestionList().get(currentIndex);
                info.setTextResultInfo(null);
                if(isEnglishDialogue) {
                    dialogueAdapter.setCanPlayAudio(false);
                    showDialogueList();
                } else {
                    showSubmitSuccess();
                }
                cpvRecord.setTotalTime(isEnglishWord ? 5000 : 5000 + getPresenter().getAudioDurationMs(currentIndex));
                cpvRecord.clearProgress();
                showLoading();
            }

        });
        tvListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickUtils.isFastClick()) {
                    return;
                }
                // The dialogue list's playing state is cleared before Listen either stops or
                // starts playback.
                if (dialogueAdapter != null) {
                    dialogueAdapter.setCanPlayAudio(false);
                    showDialogueList();
                }
                // Only playback of the user's own recording is toggled off here; if list-started
                // question audio is playing, playState differs, so the branch below starts the
                // recording instead and playAudio stops the other sound first.
                if (audioPlayer.isPlaying() && getPlayState() == ANSWER_MODEL_RECORD) {
                    stopAudio();
                } else {
                    //播放录音题目
                    EnglishWorkQuestionTextResultInfo question = (EnglishWorkQuestionTextResultInfo)getPresenter().getQuestionList().get(currentIndex);
                    // Only submitted questions have a recording to replay; a blank sound URL
                    // leaves playback and the button unchanged.
                    if(question != null && question.isSubmit()) {
                        SubmitEnglishWorkQuestionTextResultInfo info = question.getTextResultInfo();
                        String audioPath = info.getSoundUrl();
                        if(!StringUtils.isBlank(audioPath)) {
                            setPlayState(ANSWER_MODEL_RECORD);
                            playAudio(audioPath, false);
                            updateListenButton(true);
                            getPresenter().onSubmitFailed();
                        }
                    }
                }
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickUtils.isFastClick()) {
                    return;
                }
                //停止播放
                if (audioPlayer.isPlaying())
                    audioPlayer.stop();
                List<EnglishWorkQuestionTextResultInfo> questionList = getPresenter().getQuestionList();
                // On the last question Next acts as Complete: with every question submitted it
                // shows the score summary, otherwise a dialog naming the unsubmitted pages.
                if(currentIndex == questionList.size() -1) {
                    // 显示成绩单
                    if (getPresenter().getSubmittedCount() == questionList.size()) {
                        showScoreDialog();
                    } else {
                        String title = getPresenter().getUnsubmittedPageNames(questionList.size());
                        showNoSubmitDialog(title);
                    }
                } else {
                    currentIndex ++;
                    // In pager mode setCurrentItem fires onPageSelected, which does the reset; the
                    // dialogue list has no such callback, so the same steps are repeated here and
                    // the new sentence is scrolled to 120 dp below the top.
                    if(!isEnglishDialogue) {
                        //滚动到下一页
                        vpOralEnglish.setCurrentItem(currentIndex);
                    } else  {
                        autoPlayQuestionAudio(answerModelType == ANSWER_MODEL_RECORD && !questionList.get(currentIndex).isSubmit());
                        dialogueLayoutManager.scrollToPositionWithOffset(currentIndex, AppUtil.dip2px(context,120));
                        cpvRecord.setTotalTime(isEnglishWord ? 5000 : 5000 + getPresenter().getAudioDurationMs(currentIndex));
                        updateTitleCounter();
                        showLoading();
                    }
                }
            }
        });
        cpvRecord.setOnCountDownListener(new CountdownProgressView.OnCountDownListener() {
            @Override
            public void onStart() {
                // Starting a recording first stops playback and clears the dialogue list's playing
                // state; the storage and audio group (code 1009) is requested only when online,
                // and on grant onPermissionsGranted passes currentIndex to the presenter.
                if(audioPlayer != null) {
                    audioPlayer.stop();
                }
                if (dialogueAdapter != null) {
                    dialogueAdapter.setCanPlayAudio(false);
                    showDialogueList();
                }
                if (isNetworkAvailable()) {
                    // 检查录音和文件存储权限
                    requestPermissionFor(1009);
                }
            }

            @Override
            public void onShort() {
                // A recording that is too short re-enables submission so the user can retry, but
                // only while microphone permission is held; without it only a log line is written.
                if(EasyPermissions.hasPermissions(context, AppConstants.RECORD_AUDIO_PERMISSIONS)) {
                    showMessage(ToastHelper.ToastType.ERROR, getString(R.string.homework_record_min));
                    getPresenter().setSubmitEnabled(true);
                } else {
                    Log.d(className, "onShort()没有麦克风权限");
                }
            }

            @Override
            public void onFinish() {
                Log.d("CountdownProgressView","@@---onTouchEvent--ACT--onFinish");
                if(cpvRecord != null) {
                    cpvRecord.stop();
                }

                // Online, a non-cancelable scoring message is shown and submission disabled;
                // offline, submission is re-enabled if the presenter is still recording, the
                // progress is cleared and a network error shown.
                if(isNetworkAvailable()) {
                    showLoading(getString(R.string.homework_check_and_score), false);
                    getPresenter().setSubmitEnabled(false);
                } else {
                    if(getPresenter().isRecording()) {
                        getPresenter().setSubmitEnabled(true);
                    }
                    cpvRecord.clearProgress();
                    showMessage(ToastHelper.ToastType.ERROR, getString(R.string.common_network_not_connected));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back uses the same exit check as the title bar's left button.
        confirmExit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops the countdown, the start dialog and playback, so none of them keeps
        // running while the screen is hidden.
        cpvRecord.stop();
        if(countdownDialog != null) {
            countdownDialog.dismiss();
            countdownDialog = null;
        }
        if(audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is a shared singleton, released here before the base class tears down.
        AudioPlayer.getInstance().release();
        super.onDestroy();
    }

    @Override
    public EnglishSpeechEvalPresenter createPresenter() {

        // Fills the activity's fields from the intent extras before building the presenter; when
        // the question info is missing it falls back to record mode, template type 6, a fixed
        // title and question id 0.
        SubmitEnglishWorkQuestionInfo questionInfo = (SubmitEnglishWorkQuestionInfo) getIntent().getSerializableExtra(QUESTION_INFO);
        workId = getIntent().getIntExtra(WORK_ID, 0);
        submitMissionId = getIntent().getStringExtra(SUBMIT_MISSION_ID);
        editionId = getIntent().getIntExtra(EDITION_ID, 0);
        isLastQuestion = getIntent().getBooleanExtra(IS_LAST_QUESTION, false);
        answerModelType = questionInfo == null ? ANSWER_MODEL_RECORD : questionInfo.getAnswerModelType();
        templateType = questionInfo == null ? 6 : questionInfo.getTemplateType();
        isEnglishWord = questionInfo != null && questionInfo.isEnglishWord();
        isEnglishDialogue = questionInfo != null && questionInfo.isEnglishDialogue();
        typeName = questionInfo == null ? "英语口语" : questionInfo.getTypeName();
        questionId = questionInfo == null ? 0 : questionInfo.getQuestionId();
        areaScore = getIntent().getIntExtra(AREA_SCORE, 0);
        WorkVoiceSDK voiceSDK = (WorkVoiceSDK) getIntent().getSerializableExtra(VOICE_SDK);

        return new EnglishSpeechEvalPresenter(this, this, questionInfo, editionId, workId,
                submitMissionId, voiceSDK);
    }

    @Override
    public void showTextResults(List<EnglishWorkQuestionTextResultInfo> questions) {
        // In pager mode one fragment is built per question and the cursor ends on the last
        // submitted one; flags T,T,F,T,F leave currentIndex at 3, and with nothing submitted it
        // keeps its earlier value.
        if(!isEnglishDialogue) {
            EnglishWorkQuestionTextResultInfo question;
            for(int i=0;i<questions.size();i++) {
                question = questions.get(i);
                // 定位到最后一个已答题的题号
                if(question.isSubmit()) {
                    currentIndex = i;
                }
                OralEnglishPagerFragment fragment = OralEnglishPagerFragment.newInstance(question, answerModelType, templateType,i);
                fragments.add(fragment);
            }
            pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
            vpOralEnglish.setAdapter(pagerAdapter);
            // Keeps up to five neighbouring pages alive: 3 questions give a limit of 2, 8
            // questions give 5.
            vpOralEnglish.setOffscreenPageLimit(fragments.size() <= 5 ? fragments.size() - 1 : 5);
            // Opens the pager on the page chosen by the loop above.
            vpOralEnglish.setCurrentItem(currentIndex);
        } else {
            // In dialogue mode the cursor moves and that sentence is selected only when something
            // was already submitted; otherwise the list opens with no selection.
            if (getPresenter().getSubmittedCount() > 0) {
                for(int i=0;i<questions.size();i++) {
                    EnglishWorkQuestionTextResultInfo question = questions.get(i);
                    if(question.isSubmit()) {
                        // 设置子句编号
                        currentIndex = i;
                    }
                }
                // The selection flag lives on the shared question object, so the adapter built in
                // showDialogueList shows it without copying.
                EnglishWorkQuestionTextResultInfo question = getPresenter().getQuestionList().get(currentIndex);
                question.setSelect(true);
            }
            showDialogueList();
        }
        //界面选中切换
        updateTitleCounter();
        showLoading();
        // This uses the duration of the current item, which may be a later submitted question
        // positioned above.
        cpvRecord.setTotalTime(isEnglishWord ? 5000 : 5000 + getPresenter().getAudioDurationMs(currentIndex));
    }

    @Override
    public void showLoading() {
        // Despite its name this rebuilds the bottom bar for the current question; it does nothing
        // once the activity is finishing.
        if(isFinishing()) {
            return;
        }

        layoutPlayAudio.setVisibility(View.GONE);
        layoutProgress.setVisibility(View.VISIBLE);
        cpvRecord.clearProgress();

        List<EnglishWorkQuestionTextResultInfo> questions = getPresenter().getQuestionList();
        // Unsubmitted questions show the recording progress area; submitted ones switch to the
        // replay controls with the listen button and page reading state reset.
        if(questions != null && questions.size() > 0) {
            EnglishWorkQuestionTextResultInfo question = questions.get(currentIndex);
            if(question != null && question.isSubmit()) {
                layoutProgress.setVisibility(View.GONE);
                layoutPlayAudio.setVisibility(View.VISIBLE);
                updateListenButton(false);
                setFragmentPlaying(false);
            }
            // The last index labels Next as Complete with the finished icon; earlier ones say next
            // sentence or next page depending on the mode.
            if(currentIndex == questions.size() - 1) {
                tvNext.setText(getString(R.string.common_complete_text));
                tvNext.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawable(context, R.drawable.homework_onlinejoblist_icon_finished), null);
            } else {
                tvNext.setText(getString(isEnglishDialogue ? R.string.homework_original_next_sentence : R.string.homework_original_next_page));
                tvNext.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawable(context, R.drawable.homework_onlinejoblist_icon_nextpage), null);
            }
            // Swipe limits only apply to the pager, so hideLoading runs only in pager mode.
            if(!isEnglishDialogue)
                hideLoading();
        }
    }

    @Override
    public void hideLoading() {
        // Swiping back is enabled only from a submitted question, while swiping forward is always
        // enabled.
        EnglishWorkQuestionTextResultInfo question = getPresenter().getQuestionList().get(currentIndex);
        if(question != null && question.isSubmit()) {
            vpOralEnglish.setLeftable(true);
        } else {
            vpOralEnglish.setLeftable(false);
        }
        vpOralEnglish.setRightable(true);
    }

    @Override
    public void showEmpty() {
        // Builds the pager or list from the presenter's questions, shows the view for the mode,
        // and auto-plays the current question's audio only in record mode with nothing submitted
        // yet.
        showTextResults(getPresenter().getQuestionList());
        if (isEnglishDialogue) {
            rvDialogue.setVisibility(View.VISIBLE);
            vpOralEnglish.setVisibility(View.GONE);
        } else {
            rvDialogue.setVisibility(View.GONE);
            vpOralEnglish.setVisibility(View.VISIBLE);
        }
        if (getPresenter().getSubmittedCount() <= 0) {
            autoPlayQuestionAudio(answerModelType == ANSWER_MODEL_RECORD);
        }
    }

    @Override
    public void showSubmitSuccess() {
        //刷新数据
        if (isEnglishDialogue) {
            showDialogueList();
        } else {
            // In pager mode the question is stamped with its index and posted on RxBus with code
            // 33; the dialogue list only needs a redraw of the shared list.
            EnglishWorkQuestionTextResultInfo question = getPresenter().getQuestionList().get(currentIndex);
            question.setIndex(currentIndex);
            RxBus.getInstance().post(33, question);
        }
    }

    @Override
    public void showDuration(long duration) {
        // Shows the remainder of 136000 ms minus the given duration: 130500 leaves 5500 ms,
        // formatted by the presenter, while 135500 leaves 500, and anything at or below 1000 shows
        // 00:00.
        long ticks = 136000L - duration;
        if (tvListen != null){
            if (ticks <= 1000) {
                tvListen.setText("00:00");
            } else {
                tvListen.setText(getPresenter().formatDuration(ticks));
            }
        }
    }

    @Override
    public void hideSubmitDialog() {
        showLoading();
    }

    @Override
    public void showSubmitFailed() {
        // Only the neutral button closes the screen, after posting true on RxBus with code 7; any
        // other click just dismisses the dialog.
        View headView = new DialogView(this).getHeaderView(true, null, false, R.drawable.common_task_li_read);
        View contentView = new DialogView(this).getContentView(getString(R.string.homework_oral_work_delete), true);
        View footView = new DialogView(this).getFooterView(true, false, true, "", "", getString(R.string.common_sure_text));
        CommonFragmentDialog.newInstance()
                .setHeadView(headView)
                .setFooterView(footView)
                .setContentView(contentView)
                .setBackgroundResource(R.drawable.common_bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        dialog.dismiss();
                        int id = view.getId();
                        if (id == R.id.neutral_btn) {
                            //刷新数据
                            RxBus.getInstance().post(7, true);
                            finish();
                        }
                    }
                })
                .setMargin(30).setGravity(Gravity.CENTER).setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    /**
     * 播放音频
     *
     * @param url
     * @param autoPlay
     */
    public void playAudio(String url, boolean autoPlay) {
        //判断是否正在播放
        if(audioPlayer.isPlaying())
            audioPlayer.stop();
        // Any current playback is stopped first, so only one sound plays; a new completion
        // listener is set on every call.
        audioPlayer.play(url);
        // With autoPlay, the current sentence becomes the only selected one and the list shows it
        // playing, or the current page shows its reading state.
        if(autoPlay) {
            if(isEnglishDialogue) {
                List<EnglishWorkQuestionTextResultInfo> questionList = getPresenter().getQuestionList();
                for(int i=0;i<questionList.size();i++) {
                    EnglishWorkQuestionTextResultInfo question = questionList.get(i);
                    if(i == currentIndex) {
                        question.setSelect(true);
                    } else {
                        question.setSelect(false);
                    }
                }
                dialogueAdapter.setCanPlayAudio(true);
                showDialogueList();
            } else {
                setFragmentPlaying(true);
            }
        }
        audioPlayer.setListener(new AudioPlayer.PlayListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

            }

            @Override
            public void onCompletion() {
                // On completion each playing indicator is reset and playState returns to
                // STATE_NONE, so the next Listen tap starts playback again instead of stopping it.
                setPlayState(STATE_NONE);
                setFragmentPlaying(false);
                if (dialogueAdapter != null) {
                    dialogueAdapter.setCanPlayAudio(false);
                    showDialogueList();
                }
                getPresenter().onSubmitSuccess();
            }

            @Override
            public void onError(int i, int i1) {

            }
        });
    }

    public void stopAudio() {
        // Stops whatever the shared player is playing; the caller is responsible for resetting
        // indicators.
        audioPlayer.stop();
    }

    public boolean isAudioPlaying() {
        return audioPlayer.isPlaying();
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    private void setFragmentPlaying(boolean isPlaying) {
        if (!isEnglishDialogue) {
            // Relies on fragments being filled by showTextResults; the mode check keeps this from
            // indexing the empty list in dialogue mode.
            OralEnglishPagerFragment fragment = (OralEnglishPagerFragment) fragments.get(currentIndex);
            // 设置正在播放效果
            if (fragment != null && !fragment.isDetached()) {
                fragment.setReadingState(isPlaying);
            }
        }
    }

    private void updateListenButton(boolean isPlaying) {
        Drawable sound_left;
        // Shows the pause icon while playing; when stopped it also restores the listen label,
        // which showDuration otherwise overwrites with a time.
        if(isPlaying) {
            sound_left= ResourceUtils.getDrawable(context,R.drawable.homework_onlinejoblist_icon_pause);
        } else {
            sound_left= ResourceUtils.getDrawable(context,R.drawable.homework_onlinejoblist_icon_play);
            tvListen.setText(getString(R.string.homework_original_listen_audio));
        }
        tvListen.setCompoundDrawablesWithIntrinsicBounds(sound_left, null, null, null);
    }

    private void updateTitleCounter() {
        titleBar.getRightCtv().setTextColor(ResourceUtils.getColor(context, R.color.common_color_000000));
        // Builds text such as 3/10 and enlarges the part before the slash by 1.2; at index 9 of 10
        // the enlarged part is 10.
        String txt = (currentIndex + 1) + "/" + getPresenter().getQuestionList().size();
        SpannableStringBuilder builder = new SpannableStringBuilder(txt);
        RelativeSizeSpan redSpan = new RelativeSizeSpan(1.2f);
        builder.setSpan(redSpan, 0, txt.indexOf("/"), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        titleBar.getRightCtv().setText(builder);
    }

    private void showStartDialog() {
        // Shows a full-screen dimmed dialog with a three-step scale countdown; when it ends and
        // the dialog was not dismissed in onPause, the question audio auto-plays in record mode.
        View customView = LayoutInflater.from(this).inflate(R.layout.homework_dialog_oral_english_start, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        customView.setLayoutParams(params);
        countdownDialog = CommonFragmentDialog.newInstance();
        countdownDialog.setContentView(customView)
                .setBackgroundResource(R.color.common_color_b0000000)
                .setOutCancel(false)
                .setAnimStyle(0)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .show(getSupportFragmentManager());
        CountDownTextView ctvGendu = (CountDownTextView) customView.findViewById(R.id.ctv_gendu);
        ctvGendu.startAnimation(CountDownTextView.AnimType.SCAL, 3, new CountDownAnimation.OnCountDownListener() {
            @Override
            public void onCountDownEnd(CountDownAnimation countDownAnimation) {
                if(countdownDialog != null) {
                    autoPlayQuestionAudio(answerModelType == ANSWER_MODEL_RECORD);
                    countdownDialog.dismiss();
                    countdownDialog = null;
                }
            }

            @Override
            public void onCountDownTick(CountDownAnimation countDownAnimation) {

            }
        });
    }

    /**
     * 自动播放
     * @param autoPlay
     */
    private void autoPlayQuestionAudio(boolean autoPlay) {
        if(autoPlay) {
            // Plays only the first audio entry of the current question, using the path from
            // getIfHasFilePath rather than the URL; a missing list or a blank URL shows a no-audio
            // error instead.
            EnglishWorkQuestionTextResultInfo question = (EnglishWorkQuestionTextResultInfo)getPresenter().getQuestionList().get(currentIndex);
            if(question != null) {
                List<DetailParagraphAudio> audios = question.getAudioList();
                if(audios != null && audios.size() > 0) {
                    DetailParagraphAudio audio = audios.get(0);
                    if(!StringUtils.isBlank(audio.getAudioUrl())) {
                        String filePath = audio.getIfHasFilePath(context);
                        playAudio(filePath, true);
                    } else {
                        showMessage(ToastHelper.ToastType.ERROR, getString(R.string.homework_oral_pager_no_audio));
                    }
                } else {
                    showMessage(ToastHelper.ToastType.ERROR, getString(R.string.homework_oral_pager_no_audio));
                }
            }
        } else {
            //1.先恢复界面状态
            if(isEnglishDialogue) {
                // Without playback only the selection is restored: the current sentence alone is
                // selected and the list shows no playing state, or the page's reading state is
                // cleared.
                List<EnglishWorkQuestionTextResultInfo> questionList = getPresenter().getQuestionList();
                for(int i=0;i<questionList.size();i++) {
                    EnglishWorkQuestionTextResultInfo question = questionList.get(i);
                    if(i == currentIndex) {
                        question.setSelect(true);
                    } else {
                        question.setSelect(false);
                    }
                }
                dialogueAdapter.setCanPlayAudio(false);
                showDialogueList();
            } else {
                setFragmentPlaying(false);
            }
        }
    }

    private void showDialogueList() {
        // The adapter and layout manager are made once over the presenter's own list, so later
        // setSelect changes need only notifyDataSetChanged.
        if (dialogueAdapter == null) {
            dialogueAdapter = new OralDialogueAdapter(context, getPresenter().getQuestionList());
            dialogueLayoutManager = new LinearLayoutManager(context);
            rvDialogue.setLayoutManager(dialogueLayoutManager);
            dialogueAdapter.setMode(answerModelType);
            rvDialogue.setAdapter(dialogueAdapter);
            dialogueLayoutManager.scrollToPositionWithOffset(currentIndex, AppUtil.dip2px(context,120));
            dialogueAdapter.setOnItemActionListener(new OralDialogueAdapter.OnItemActionListener() {
                @Override
                public void onItemClick(int position) {
                    List<EnglishWorkQuestionTextResultInfo> questionList = getPresenter().getQuestionList();
                    final EnglishWorkQuestionTextResultInfo question = questionList.get(position);
                    //已经是选中状态
                    if (question.isSelect()) {
                        return;
                    }
                    // An unsubmitted sentence opens only if something is submitted and it directly
                    // follows the last submitted one; with the last submitted at 2, sentence 3
                    // opens but 4 is ignored, and with nothing submitted every unsubmitted one is
                    // ignored.
                    if (!question.isSubmit() &&
                            (position > getPresenter().getLastSubmittedIndex() + 1 ||
                            getPresenter().getSubmittedCount() <= 0)) {
                        return;
                    }
                    //切换句子
                    if (currentIndex != position) {
                        //判断是否正在播放
                        if(audioPlayer.isPlaying())
                            stopAudio();
                    }
                    // Moving the cursor repeats the steps used by Next: select only this sentence,
                    // auto-play if unsubmitted in record mode, redraw, then reset the countdown,
                    // title counter and bottom bar.
                    currentIndex = position;
                    for (int i = 0; i < questionList.size(); i++) {
                        EnglishWorkQuestionTextResultInfo info = questionList.get(i);
                        if (i == position) {
                            info.setSelect(true);
                        } else {
                            info.setSelect(false);
                        }
                    }
                    autoPlayQuestionAudio(answerModelType == ANSWER_MODEL_RECORD && !question.isSubmit());
                    dialogueAdapter.notifyDataSetChanged();
                    cpvRecord.setTotalTime(isEnglishWord ? 5000 : 5000 + getPresenter().getAudioDurationMs(position));
                    updateTitleCounter();
                    showLoading();
                }

                @Override
                public void onAudioClick(int position) {
                    // The speaker icon toggles: stopping clears the list's playing state, starting
                    // marks playState as question audio and plays the current sentence's audio.
                    if (audioPlayer.isPlaying()) {
                        stopAudio();
                        dialogueAdapter.setCanPlayAudio(false);
                        dialogueAdapter.notifyDataSetChanged();
                    } else {
                        setPlayState(ANSWER_MODEL_SCORE);
                        autoPlayQuestionAudio(true);
                    }
                }
            });
        } else {
            dialogueAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 退出确认
     */
    private void confirmExit() {
        // With nothing submitted the screen leaves RxBus and closes without setting a result;
        // otherwise the user must confirm leaving.
        if (getPresenter().getSubmittedCount() == 0) {
            RxBus.getInstance().unRegister(this);
            finish();
        } else {
            showExitDialog();
        }
    }

    /**
     * 返回确认
     */
    private void showExitDialog() {
        View headView = new DialogView(this).getHeaderView(true, null, false, R.drawable.common_task_li_read);
        View contentView = new DialogView(this).getContentView(getString(R.string.homework_read_back_notice), true);
        View footView = new DialogView(this).getFooterView(getString(R.string.common_cancel_text), getString(R.string.common_sure_text));
        CommonFragmentDialog.newInstance()
                .setHeadView(headView)
                .setFooterView(footView)
                .setContentView(contentView)
                .setBackgroundResource(R.drawable.common_bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        dialog.dismiss();
                        int id = view.getId();
                        // Only the confirm button leaves, through finishWithResult; cancel just
                        // closes the dialog.
                        if (id == R.id.tv_confirm) {
                            finishWithResult();
                        }
                    }
                })
                .setMargin(30).setGravity(Gravity.CENTER).setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    /**
     * 显示积分公示
     */
    private void showScoreDialog() {
        View headView = new DialogView(this).getHeaderView(true, null, false, R.drawable.common_task_li_read);
        View contentView = LayoutInflater.from(this).inflate(R.layout.homework_layout_read_work_score_center, null);
        View layoutPagerLiuli = contentView.findViewById(R.id.layout_pager_liuli);//流利度
        View layoutPagerWanzheng = contentView.findViewById(R.id.layout_pager_wanzheng);//完整度
        TextView tvAllSum = (TextView) contentView.findViewById(R.id.tv_all_sum);
        TextView tvAllLiuli = (TextView) contentView.findViewById(R.id.tv_all_liuli);
        TextView tvAllWanz = (TextView) contentView.findViewById(R.id.tv_all_wanz);
        TextView tvDialogTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        // Word questions show only the overall score row; the fluency and integrity rows are
        // hidden.
        layoutPagerLiuli.setVisibility(isEnglishWord ? View.GONE : View.VISIBLE);
        layoutPagerWanzheng.setVisibility(isEnglishWord ? View.GONE : View.VISIBLE);
        tvDialogTitle.setText(getString(R.string.homework_read_finish, typeName));
        //设置文字内容
        float allTotalScore = 0;
        float allFluency = 0;
        float allIntegrity = 0;
        List<EnglishWorkQuestionTextResultInfo> questionList = getPresenter().getQuestionList();
        for(int i=0; i<questionList.size();i++) {
            EnglishWorkQuestionTextResultInfo question = (EnglishWorkQuestionTextResultInfo)questionList.get(i);
            if(question != null && question.isSubmit()) {
                SubmitEnglishWorkQuestionTextResultInfo info = question.getTextResultInfo();
                allTotalScore += info.getTotalScore();
                allFluency += info.getFluency();
                allIntegrity += info.getIntegrity();
            }
        }
        // Kept in a field because the confirm handler below reads it when building the result.
        totalScore = StringUtils.toIntRounded(""+allTotalScore/questionList.size());
        tvAllSum.setTextColor(ScoreUtils.getScoreColor(context,StringUtils.toIntRounded(""+allTotalScore/questionList.size())));
        tvAllSum.setText(ScoreUtils.getScoreRemark(totalScore));
        int fluency = StringUtils.toIntRounded(""+allFluency/questionList.size());
        tvAllLiuli.setTextColor(ScoreUtils.getScoreColor(context,fluency));
        tvAllLiuli.setText(ScoreUtils.getFluencyLabel(fluency));
        int integrity = StringUtils.toIntRounded(""+allIntegrity/questionList.size());
        tvAllWanz.setTextColor(ScoreUtils.getScoreColor(context,integrity));
        tvAllWanz.setText(ScoreUtils.getIntegrityLabel(integrity));

        View footView = LayoutInflater.from(context).inflate(R.layout.common_dialog_footer_work_radius_button, null);
        TextView tvCancel = (TextView) footView.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) footView.findViewById(R.id.tv_confirm);
        tvCancel.setVisibility(View.VISIBLE);
        tvConfirm.setVisibility(View.VISIBLE);
        tvCancel.setText(getString(R.string.homework_read_check_again));
        tvCancel.setTextColor(ResourceUtils.getColor(context, R.color.common_nav_action_color));
        // The confirm label reads Complete on the caller's last question and next question
        // otherwise.
        tvConfirm.setText(getString(isLastQuestion? R.string.common_complete_text : R.string.homework_original_next_question));
        int radius = AppUtil.dip2px(context, 25);
        GradientDrawable createRoundRectDrawable = ClickUtils.createRoundRectDrawable(context, 2, radius,
                R.color.common_nav_action_color, R.color.common_nav_action_color);
        GradientDrawable createRoundRectDrawable2 = ClickUtils.createRoundRectDrawable(context, 2, radius,
                R.color.common_nav_action_color, R.color.white);
        ResourceUtils.setBackground(tvConfirm, createRoundRectDrawable);
        ResourceUtils.setBackground(tvCancel, createRoundRectDrawable2);

        CommonFragmentDialog.newInstance()
                .setHeadView(headView)
                .setFooterView(footView)
                .setContentView(contentView)
                .setBackgroundResource(R.drawable.common_bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        dialog.dismiss();
                        int id = view.getId();

                        // Confirm returns the score with isNext set to the opposite of
                        // isLastQuestion; the cancel button, labelled check again, only dismisses
                        // so the user stays on this screen.
                        if (id == R.id.tv_confirm) {
                            Intent data = new Intent();
                            data.putExtra("isNext", !(isLastQuestion));
                            data.putExtra("score", totalScore);
                            data.putExtra("id", questionId);
                            data.putExtra("type", answerModelType);
                            data.putExtra("isSuccess", isLastQuestion);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                })
                .setMargin(30).setGravity(Gravity.CENTER).setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    /**
     * 显示未答题选项
     *
     * @param unsubmittedPage 未答题题号
     */
    private void showNoSubmitDialog(String unsubmittedPage) {
        View headView = new DialogView(context).getHeaderView(true, null, false, R.drawable.common_task_li_read);
        // The content names the unsubmitted pages given by the presenter; confirming leaves
        // through finishWithResult.
        View contentView = new DialogView(context).getContentView(getString(R.string.homework_current_page_no_submit, unsubmittedPage), true);
        View footView = new DialogView(this).getFooterView(getString(R.string.common_cancel_text), getString(R.string.common_sure_text));

        CommonFragmentDialog.newInstance()
                .setHeadView(headView)
                .setFooterView(footView)
                .setContentView(contentView)
                .setBackgroundResource(R.drawable.common_bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        dialog.dismiss();
                        int id = view.getId();
                        if (id == R.id.tv_confirm) {
                            finishWithResult();
                        }
                    }
                })
                .setMargin(30).setGravity(Gravity.CENTER).setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    /**
     * 拼装完成/退出返回结果
     */
    private void finishWithResult() {
        // A result is set only when every question is submitted, using the same average as the
        // score dialog but with no isNext extra; otherwise the screen finishes without setting a
        // result here.
        List<EnglishWorkQuestionTextResultInfo> questionList = getPresenter().getQuestionList();
        if (getPresenter().getSubmittedCount() == questionList.size()) {
            float allTotalScore = 0;
            for(int i=0; i<questionList.size();i++) {
                EnglishWorkQuestionTextResultInfo question = (EnglishWorkQuestionTextResultInfo)questionList.get(i);
                if(question != null && question.isSubmit()) {
                    SubmitEnglishWorkQuestionTextResultInfo info = question.getTextResultInfo();
                    allTotalScore += info.getTotalScore();
                }
            }
            totalScore = StringUtils.toIntRounded(""+allTotalScore/questionList.size());

            Intent data = new Intent();
            data.putExtra("score", totalScore);
            data.putExtra("id", questionId);
            data.putExtra("type", answerModelType);
            data.putExtra("isSuccess", isLastQuestion);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /**
     * Maps the two request codes to permission groups: 1009 for storage plus audio, asked when a
     * recording starts, and 1010 for the microphone, asked at start; any other code does nothing.
     */
    private void requestPermissionFor(int permissionRequestCode) {
        if (permissionRequestCode == 1009) {
            requestPermissionsIfNeeded(getString(R.string.common_permission_app_storage_audio), permissionRequestCode, AppConstants.AUDIO_STORAGE_PERMISSIONS);
        } else if (permissionRequestCode == 1010) {
            requestPermissionsIfNeeded(getString(R.string.common_permission_app_microphone), permissionRequestCode, AppConstants.RECORD_AUDIO_PERMISSIONS);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 1009) {
            // Proceeds only when every permission in the group was granted: 1009 passes the
            // current index to the presenter's setProgress, and 1010 prepares a new
            // AudioRecordManager.
            if (perms.size() == AppConstants.AUDIO_STORAGE_PERMISSIONS.length) {
                //已有权限，或者申请权限成功。
                getPresenter().setProgress(currentIndex);
            }
        } else if (requestCode == 1010) {
            if (perms.size() == AppConstants.RECORD_AUDIO_PERMISSIONS.length) {
                //已有权限，或者申请权限成功。
                new AudioRecordManager(this).prepare();
            }
        }
    }
}
