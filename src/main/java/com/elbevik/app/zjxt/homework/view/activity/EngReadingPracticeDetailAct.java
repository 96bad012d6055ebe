/*
 * Screen for read-after-me practice on one question set, with recording and scoring per sentence.
 * buildPresenter reads the intent extras into fields and hands them to SpeechEvalPresenter, and
 * initVariables requests the questions and asks for the microphone permission. The presenter calls
 * playVoice to build the list, scroll to its current index and play that row's sample once the
 * list is laid out. Row taps, record taps and permission grants go back to the presenter, which
 * then calls showVoiceError to start the record layout and submitHomework to count the answer and
 * play a score animation. The presenter's current index, the shared AudioPlayer and the two
 * animation fields are the state these paths share.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.library.audio.manager.AudioRecordManager;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.constants.AppConstants;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.constant.enums.ReadMode;
import com.elbevik.app.zjxt.homework.presenter.HomeworkSubmitContract;
import com.elbevik.app.zjxt.homework.presenter.SpeechEvalPresenter;
import com.elbevik.app.zjxt.homework.model.DetailParagraphAudio;
import com.elbevik.app.zjxt.homework.model.EnglishWorkQuestionTextResultInfo;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkQuestionTextResultInfo;
import com.elbevik.app.zjxt.homework.model.WorkVoiceSDK;
import com.elbevik.app.zjxt.homework.view.adapter.PracticeDetailAdapter;
import com.elbevik.app.zjxt.homework.widget.PlayRecordlayout;
import com.elbevik.app.zjxt.homework.widget.PracticeRecordLayout;

import java.util.List;

/**
 * 英语语音评测
 */
public class EngReadingPracticeDetailAct extends BaseAppMVPActivity<SpeechEvalPresenter> implements HomeworkSubmitContract.View2 {
    /**
     * Intent extra keys; start writes them and buildPresenter reads them back under the same
     * names.
     */
    private static final String EXTRA_QUESTION_ID = "extra.questionId";
    private static final String EXTRA_WORK_VOICE_SDK_TYPE = "extra.workVoiceSDKType";
    private static final String EXTRA_EDITION_ID = "extra.editionId";
    private static final String EXTRA_QUESTION_INFO = "extra.questionInfo";
    private static final String EXTRA_TITLE = "extra.title";

    /**
     * Filled in buildPresenter. When the speech engine is not ready, this value is also passed
     * back to the presenter.
     */
    private WorkVoiceSDK workVoiceSDK;
    private SubmitEnglishWorkQuestionInfo questionInfo;
    private String questionId;
    private String editionId;
    private String title;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressFrameLayout;

    /**
     * Speaker icon animation for the row last chosen. playAudio starts it, and it is stopped on
     * playback completion or in showVoiceError. It is null when no row view was found.
     */
    private AnimationDrawable trumpetAnimation;
    private LinearLayoutManager layoutManager;

    private PracticeDetailAdapter adapter;

    private AudioPlayer audioPlayer;
    /**
     * Score animation. It is non-null only while a result is shown, and the delayed hide in
     * submitHomework sets it back to null.
     */
    private AnimationDrawable resultAnimation;
    /**
     * Created in initVariables and used only to hide the score image after its animation has run.
     */
    private Handler handler;

    /**
     * The question info and the SDK object are read back with getSerializableExtra, so both types
     * must be Serializable.
     */
    public static void start(Activity mActivity, String title, String questionId, WorkVoiceSDK workVoiceSDK, String editionId, SubmitEnglishWorkQuestionInfo info) {
        Intent intent = new Intent(mActivity, EngReadingPracticeDetailAct.class);
        intent.putExtra(EXTRA_QUESTION_ID, questionId);
        intent.putExtra(EXTRA_WORK_VOICE_SDK_TYPE, workVoiceSDK);
        intent.putExtra(EXTRA_EDITION_ID, editionId);
        intent.putExtra(EXTRA_QUESTION_INFO, info);
        intent.putExtra(EXTRA_TITLE, title);
        mActivity.startActivity(intent);
    }

    @Override
    public SpeechEvalPresenter createPresenter() {
        // buildPresenter also copies the intent extras into this activity's fields as a side
        // effect.
        return buildPresenter();
    }


    /**
     * 设置内容区域布局
     *
     * @return int 布局layout
     */
    @Override
    protected int getLayoutId() {
        return R.layout.homework_act_engreading_practice_detail;
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        // Process-wide player shared by all playback here and released in onDestroy.
        audioPlayer = AudioPlayer.getInstance();

        requestQuestion();
        setupRecyclerView();
        requestAudioPermission();
        handler = new Handler();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    private void requestQuestion() {
        // When offline, the error view's retry sends the same request without checking the network
        // again.
        if (!AppUtil.isNetworkConnected(context)) {
            mProgressFrameLayout.showError(R.drawable.common_net_error, getString(R.string.network_not_connected), null, getString(R.string.common_empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks the presenter for the questions with the user id, the question id and
                    // the read-after mode value.
                    getPresenter().onAudioUploaded(AccountStore.getUserId(context), questionId, ReadMode.READ_AFTER.getValue());
                }
            });
            return;
        }
        getPresenter().onAudioUploaded(AccountStore.getUserId(context), questionId, ReadMode.READ_AFTER.getValue());
    }

    private void requestAudioPermission() {
        // Code 1010 asks for the microphone permissions, and a grant prepares the audio recorder.
        requestPermission(1010);
    }

    /**
     * Only codes 1009 (storage and audio) and 1010 (microphone) are handled, and any other code
     * does nothing. onPermissionsGranted matches on the same two codes.
     */
    private void requestPermission(int requestCode) {
        if (requestCode == 1009) {
            requestPermissionsIfNeeded(getString(R.string.common_permission_app_storage_audio), requestCode, AppConstants.AUDIO_STORAGE_PERMISSIONS);
        } else if (requestCode == 1010) {
            requestPermissionsIfNeeded(getString(R.string.common_permission_app_microphone), requestCode, AppConstants.RECORD_AUDIO_PERMISSIONS);
        }
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void playVoice() {
        // The first call builds the adapter with the question list and the first unanswered index
        // as the selected row. Later calls only refresh it.
        if (adapter == null) {
            adapter = new PracticeDetailAdapter(context, getPresenter().getQuestionList(), getPresenter().findUnansweredIndex());
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        updateTitle();
        // Scrolls first so the current row is laid out when the after-layout callback looks for
        // its view.
        scrollToPosition(getPresenter().getCurrentIndex());
        playAudioWhenLaidOut(getPresenter().getCurrentIndex());

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are ignored while a recording is in progress, so the current index cannot
                // change during a recording.
                if (getPresenter().isRecording()) {
                    return;
                }
                // Makes the tapped row current in both the presenter and the adapter, redraws the
                // list, scrolls to the row and plays its sample after layout.
                getPresenter().setCurrentIndex(position);
                EngReadingPracticeDetailAct.this.adapter.setSelectedPosition(position);
                EngReadingPracticeDetailAct.this.adapter.notifyDataSetChanged();
                scrollToPosition(getPresenter().getCurrentIndex());
                playAudioWhenLaidOut(position);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (getPresenter().isRecording()) {
                    return;
                }
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (view.getId() == R.id.img_trumpet) {
                    ImageView imgTrumpet = (ImageView) view;
                    // The icon's drawable is cast to AnimationDrawable, so the row layout must
                    // give it one.
                    trumpetAnimation = (AnimationDrawable) imgTrumpet.getDrawable();

                    EnglishWorkQuestionTextResultInfo info = (EnglishWorkQuestionTextResultInfo) adapter.getData().get(position);
                    if (info != null) {
                        List<DetailParagraphAudio> audioList = info.getAudioList();
                        if (audioList != null && audioList.size() > 0) {
                            // Only the first audio clip of a question is played, and the speaker
                            // icon animates while it plays.
                            playAudio(audioList.get(0).getAudioUrl(), true);
                        }
                    }
                }
            }
        });
        adapter.setListener(new PracticeDetailAdapter.PracticeRecordListener() {
            @Override
            public void onPlayClick(View view, EnglishWorkQuestionTextResultInfo val, int position) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                if (!isNetworkAvailable()) {
                    showMessage(ToastHelper.ToastType.ERROR, getString(R.string.network_not_connected));
                    return;
                }

                // A tap on the record area makes that row current. If the engine is not ready, the
                // SDK is loaded first; otherwise storage permission is requested, and its grant
                // leads to onSubmitFinished.
                if (view.getId() == R.id.prl) {
                    getPresenter().setCurrentIndex(position);

                    if (!getPresenter().isEngineReady()) {
                        getPresenter().onVoiceSdkLoaded(workVoiceSDK);
                    } else {
                        requestPermission(1009);
                    }
                } else if (view.getId() == R.id.img_reply) {
                    SubmitEnglishWorkQuestionTextResultInfo resultInfo = val.getTextResultInfo();
                    PlayRecordlayout recordlayout = (PlayRecordlayout) view;
                    if (resultInfo != null) {
                        playAudio(resultInfo.getSoundUrl(), false);
                        recordlayout.setTotalTime(resultInfo.getTime()).start();
                    }
                }
            }

            @Override
            public void onRecordStop(View view, EnglishWorkQuestionTextResultInfo val, int position, long duration) {
                if (view.getId() == R.id.prl) {
                    PracticeRecordLayout recordLayout = (PracticeRecordLayout) view;
                    // Allows or blocks the recording depending on whether the recorded time was
                    // long enough.
                    getPresenter().setRecordingEnabled(recordLayout.isTimeEnough());
                    // getViewByPosition gives null for a row that is off screen, so the icon is
                    // only reset for a row on screen.
                    ImageView imgTrumpet = (ImageView) adapter.getViewByPosition(mRecyclerView, getPresenter().getCurrentIndex(), R.id.img_trumpet);
                    if (imgTrumpet != null) {
                        imgTrumpet.setImageResource(R.drawable.homework_animation_trumpet);
                    }
                }
            }

            @Override
            public void onRecordStart(View view, EnglishWorkQuestionTextResultInfo val, int position, long duration) {

            }
        });
    }

    /**
     * Row views exist only after layout, so the lookup waits for the next global layout. The
     * listener removes itself first, so it runs once per call.
     */
    private void playAudioWhenLaidOut(final int position) {
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (adapter == null) {
                    return;
                }
                ImageView imgTrumpet = (ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.img_trumpet);
                // A row that is not laid out gives no view, and then no icon animates.
                trumpetAnimation = imgTrumpet != null ? (AnimationDrawable) imgTrumpet.getDrawable() : null;

                EnglishWorkQuestionTextResultInfo info = (EnglishWorkQuestionTextResultInfo) adapter.getData().get(position);
                // Only rows with no result yet play their sample automatically, so answered rows
                // stay silent.
                if (info != null && info.getTextResultInfo() == null) {
                    List<DetailParagraphAudio> audioList = info.getAudioList();
                    if (audioList != null && audioList.size() > 0) {
                        playAudio(audioList.get(0).getAudioUrl(), true);
                    }
                }
            }
        });
    }

    private void updateTitle() {
        // The title is filled with the set title, the answered count and the total count.
        titleBar.setTitleText(getString(R.string.homework_title_eng_read_desc,
                title, getPresenter().getAnsweredCount(), getPresenter().getTotalCount()));
    }

    private void scrollToPosition(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // A position of -1 means there is no current row, so no scroll happens.
        if (position == -1 || layoutManager == null)
            return;
        mRecyclerView.scrollToPosition(position);
        // Places the row at the top edge, which a plain scrollToPosition does not promise.
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    private void playAudio(String audioUrl, boolean isTrumpet) {
        // Stops any earlier playback so only one clip plays on the shared player. The listener set
        // below replaces the earlier one.
        audioPlayer.stop();
        if (isTrumpet && trumpetAnimation != null) {
            trumpetAnimation.start();
        }
        audioPlayer.play(audioUrl);
        audioPlayer.setListener(new AudioPlayer.PlayListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

            }

            @Override
            public void onCompletion() {
                if (trumpetAnimation != null) {
                    trumpetAnimation.stop();
                    // Returns the icon to its first frame so it shows its resting image.
                    trumpetAnimation.selectDrawable(0);
                }
            }

            @Override
            public void onError(int flag, int extra) {

            }
        });
    }

    @Override
    public void stopVoice() {

    }

    @Override
    public void showSubmitForm() {

    }

    @Override
    public void startRecording() {
        requestPermission(1009);
    }

    @Override
    public void uploadVoice() {
    }

    @Override
    public void showVoiceError() {
        // Stops playback and the speaker animation, and greys the current row's icon. It then
        // starts the adapter's record layout with a time limit taken from the first sample clip.
        audioPlayer.stop();

        if (trumpetAnimation != null && trumpetAnimation.isRunning()) {
            trumpetAnimation.stop();
        }
        ImageView imgTrumpet = (ImageView) adapter.getViewByPosition(mRecyclerView, getPresenter().getCurrentIndex(), R.id.img_trumpet);
        if (imgTrumpet != null) {
            imgTrumpet.setImageResource(R.drawable.homework_icon_trumpet_grey);
        }

        PracticeRecordLayout recordLayout = adapter.getRecordLayout();
        List<DetailParagraphAudio> audioList = ((EnglishWorkQuestionTextResultInfo) getPresenter().getQuestionList().get(getPresenter().getCurrentIndex())).getAudioList();
        if (audioList != null && audioList.size() > 0) {
            // The limit is the clip's audio time times 1000, plus 7000. For example, an audio time
            // of 5 gives 12000.
            recordLayout
                    .setMaxRecordTime(audioList.get(0).getAudioTime() * 1000 + 7000)
                    .start();
        }
    }

    @Override
    public void showRecordingState() {

    }

    @Override
    public void stopRecording() {

    }

    @Override
    public void submitHomework() {
        // Counts the answer and refreshes the title before the result is checked, so a question
        // with no result still counts.
        getPresenter().setAnsweredCount(getPresenter().getAnsweredCount() + 1);
        updateTitle();
        // The image is null when the current row is off screen, and then no animation is shown.
        final ImageView finishImage = (ImageView) adapter.getViewByPosition(mRecyclerView, getPresenter().getCurrentIndex(), R.id.img_finish_result);
        if (finishImage != null) {
            finishImage.setVisibility(View.VISIBLE);
        }

        EnglishWorkQuestionTextResultInfo info = (EnglishWorkQuestionTextResultInfo) adapter.getData().get(getPresenter().getCurrentIndex());
        if (info.getTextResultInfo() == null) {
            return;
        }
        int totalScore = info.getTextResultInfo().getTotalScore();
        String audioName = null;
        // Scores from 70 to 84 give the "great" animation and sound, and scores of 85 or more give
        // "perfect". For example, 78 plays great.wav, 90 plays perfect.mp3, and 60 takes the row
        // refresh path below.
        if (finishImage != null && totalScore >= 70 && totalScore <= 84) {
            finishImage.setImageResource(R.drawable.homework_animation_great);
            resultAnimation = (AnimationDrawable) finishImage.getDrawable();
            audioName = "great.wav";
        } else if (finishImage != null && totalScore >= 85) {
            finishImage.setImageResource(R.drawable.homework_animation_perfcet);
            resultAnimation = (AnimationDrawable) finishImage.getDrawable();
            audioName = "perfect.mp3";
        }

        if (resultAnimation == null) {
            adapter.notifyItemChanged(getPresenter().getCurrentIndex());
            return;
        }

        // Posted to the image's queue so the new drawable is set before the animation starts.
        finishImage.post(new Runnable() {
            @Override
            public void run() {
                if (resultAnimation != null) {
                    resultAnimation.start();
                }
            }
        });
        // Plays the bundled sound chosen above, replacing any listener left from earlier playback.
        audioPlayer.playAsset(context, audioName);
        audioPlayer.setListener(new AudioPlayer.PlayListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

            }

            @Override
            public void onCompletion() {

            }

            @Override
            public void onError(int i, int i1) {

            }
        });

        // hide the result image once every frame of the animation has been shown
        int totalDuration = 0;
        // Sums the frame durations. For example, 10 frames of 100 each give a delay of 1000.
        for (int i = 0; i < resultAnimation.getNumberOfFrames(); ++i) {
            totalDuration = totalDuration + resultAnimation.getDuration(i);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resets to the first frame and clears the field so the next score starts fresh.
                // It then hides the image and redraws the current row.
                resultAnimation.stop();
                resultAnimation.selectDrawable(0);
                resultAnimation = null;
                finishImage.setVisibility(View.GONE);
                adapter.notifyItemChanged(getPresenter().getCurrentIndex());
            }
        }, totalDuration);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the score animation if it is still running, then releases the shared player.
        if (resultAnimation != null) {
            resultAnimation.stop();
        }
        AudioPlayer.getInstance().release();
    }

    public SpeechEvalPresenter buildPresenter() {
        // Reads the five extras written by start.
        questionId = getIntent().getStringExtra(EXTRA_QUESTION_ID);
        workVoiceSDK = (WorkVoiceSDK) getIntent().getSerializableExtra(EXTRA_WORK_VOICE_SDK_TYPE);
        questionInfo = (SubmitEnglishWorkQuestionInfo) getIntent().getSerializableExtra(EXTRA_QUESTION_INFO);
        editionId = getIntent().getStringExtra(EXTRA_EDITION_ID);
        title=getIntent().getStringExtra(EXTRA_TITLE);
        return new SpeechEvalPresenter(this, context, editionId, workVoiceSDK, questionInfo);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 1009) {
            // Acts only when every permission in the requested set was granted, which it checks by
            // comparing the granted count with the requested array length.
            if (perms.size() == AppConstants.AUDIO_STORAGE_PERMISSIONS.length) {
                getPresenter().onSubmitFinished();
            }
        } else if (requestCode == 1010) {
            if (perms.size() == AppConstants.RECORD_AUDIO_PERMISSIONS.length) {
                // Prepares the recorder once the microphone permissions are granted.
                new AudioRecordManager(this).prepare();
            }
        }
    }
}
