/*
 * Shows a reading homework preview: it loads the student's work detail through the presenter, then
 * fills the title, quality label and answer list, and lets the user play the original audio or go
 * on to read aloud. Intent extras are read in initPresenter when the presenter is created, and
 * initVariables then asks the presenter for the detail by workId. The presenter calls back
 * showStudentDetail, which stores the detail and runs showContent. Playback uses the shared
 * AudioPlayer instance, whose progress callback drives the seek bar and time label. Reading is
 * handed to ReadOriginalAct, and a submit result coming back to onActivityResult updates the work
 * state and opens the record detail screen.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.CommonConstants;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.constants.AppConstants;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.constant.enums.QualityLevel;
import com.elbevik.app.zjxt.homework.model.HomeWorkListInfo;
import com.elbevik.app.zjxt.homework.model.HomeWorkStudentDetail;
import com.elbevik.app.zjxt.homework.model.HomeWorkStudentListInfo;
import com.elbevik.app.zjxt.homework.model.HomeWorkTeacherDetail;
import com.elbevik.app.zjxt.homework.presenter.HomeworkDetailContract;
import com.elbevik.app.zjxt.homework.presenter.OralPagerPresenter;
import com.elbevik.app.zjxt.homework.view.adapter.ReadingPreviewAdapter;

import java.io.File;
import java.util.List;

public class ReadingPreviewAct extends BaseAppMVPActivity<OralPagerPresenter> implements HomeworkDetailContract.HomeworkDetailView {

    @BindView(R.id.layout_read_root)
    View layoutRoot;
    @BindView(R.id.tv_progress_time)
    TextView tvProgressTime;
    @BindView(R.id.player_seekbar)
    SeekBar sbPlayer;
    @BindView(R.id.tv_play_original)
    TextView tvPlayOriginal;
    @BindView(R.id.tv_start_read)
    TextView tvStartRead;
    @BindView(R.id.lv_page_text)
    RecyclerView lvText;
    @BindView(R.id.tv_work_quality)
    TextView tvWorkQuality;

    private ReadingPreviewAdapter answerAdapter;
    /**
     * Display mode given to the answer adapter and to ReadOriginalAct; it is taken from the list
     * item in initPresenter and overwritten from the loaded teacher detail in showStudentDetail.
     */
    private int showType = 0;

    // 预览需要展示的内容
    private String soundFileName;
    /**
     * Local folder under the app storage path where the original audio is looked for; the play
     * button joins it with soundFileName.
     */
    private String audioDir;
    /**
     * Shared player fetched in showContent; it stays null until the detail has loaded, so the play
     * and seek handlers depend on showContent having run.
     */
    private AudioPlayer audioPlayer;
    /**
     * Holds the current user id and is passed with workId to the presenter query.
     */
    private String basePath;

    /**
     * Id of the homework to load; initPresenter prefers the id of homeWorkInfo over the plain
     * workId extra.
     */
    private String workId;

    // 流转过来的内容
    private HomeWorkListInfo homeWorkInfo;
    private HomeWorkStudentListInfo studentListInfo;

    // 加载过来后展示的内容
    private HomeWorkTeacherDetail teacherDetail;
    private HomeWorkStudentDetail studentDetail;

    @Override
    public OralPagerPresenter createPresenter() {
        return initPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homework_act_reading_preview;
    }

    /**
     * Opens the preview from a list item; if studentListInfo is not null, its embedded homework
     * info replaces the homework extra when initPresenter reads them.
     */
    public static void start(Activity activity, HomeWorkListInfo homeWorkInfo, HomeWorkStudentListInfo studentListInfo) {
        Intent intent = new Intent(activity, ReadingPreviewAct.class);
        intent.putExtra("homework", homeWorkInfo);
        intent.putExtra("studentListInfo", studentListInfo);
        activity.startActivity(intent);
    }

    /**
     * Opens the preview from an id alone, so homeWorkInfo stays null until showStudentDetail
     * builds one from the loaded detail.
     */
    public static void startByWorkId(Activity activity, String workId) {
        Intent intent = new Intent(activity, ReadingPreviewAct.class);
        intent.putExtra("workId", workId);
        activity.startActivity(intent);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        // workId is set in initPresenter, so this relies on the presenter having been created
        // first; a blank id shows an error and closes the screen instead of querying.
        if (!StringUtils.isBlank(workId)) {
            // 根据 workId 查询详情
            getPresenter().submitPageRecord("", AccountStore.getFirstClassId(context), basePath, workId);
        } else {
            showMessage(ToastHelper.ToastType.ERROR, "当前任务有误");
            finish();
        }
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.hiddenRightCtv();
        // The title is capped at 250dp and ends with an ellipsis, because showContent puts the
        // homework description there.
        titleBar.setTitleCtvMaxWidth(AppUtil.dip2px(context, 250));
        titleBar.getTitleCtv().setEllipsize(TextUtils.TruncateAt.END);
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
    protected void initListeners() {
        super.initListeners();
        // 原声播放
        tvPlayOriginal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Drops taps that come too quickly after the previous one.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // soundFileName is set only when the teacher detail has a sound URL, so a blank
                // name means there is no original audio.
                if (StringUtils.isBlank(soundFileName)) {
                    showMessage(ToastHelper.ToastType.ERROR, getString(R.string.homework_oral_pager_no_audio));
                } else {
                    final File audioFile = new File(audioDir, soundFileName);
                    // A missing local file leads to the storage permission request;
                    // onPermissionsGranted then passes the sound URL, folder and file name to the
                    // presenter.
                    if (audioFile.exists()) {
                        // Toggles playback: playing pauses, paused resumes, and only an idle
                        // player starts the file again through showSoundFile.
                        if (audioPlayer.isPlaying()) {
                            audioPlayer.pause();
                        } else if (audioPlayer.isPaused()) {
                            audioPlayer.resume();
                        } else {
                            showSoundFile(audioFile);
                        }
                    } else {
                        requestStoragePermission();
                    }
                }
            }

        });

        // 开始朗读
        tvStartRead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 不能连续点击
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Pauses the original audio first so it does not keep playing while reading
                // starts.
                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                }

                // 判断是否联网
                if (!AppUtil.isNetworkConnected(context)) {
                    showMessage(ToastHelper.ToastType.WARNING, getString(R.string.common_network_not_connected));
                } else if (!getPresenter().isEngineReady()) {
                    // With the network up but the engine not ready, the presenter is only marked
                    // as submitting; with a ready engine showLoading opens ReadOriginalAct.
                    getPresenter().setSubmitting(true);
                } else {
                    showLoading();
                }
            }

        });

        sbPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, so progress set from the playback callback does not seek
                // the player again; the progress units match the positions reported to onProgress,
                // since setMax takes the reported duration.
                if (fromUser) {
                    seekBar.setProgress(progress);
                    audioPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback pauses for the drag and is resumed in onStopTrackingTouch.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Resumes whenever the player is paused, which also covers a pause made with the
                // play button before the drag.
                if (audioPlayer.isPaused()) {
                    audioPlayer.resume();
                }
            }

        });
    }

    /**
     * Called from createPresenter, so extras and paths are read before the presenter exists.
     * Example: start() with both extras uses studentListInfo's homework info, and workId becomes
     * that info's id even though no workId extra was sent.
     */
    public OralPagerPresenter initPresenter() {
        basePath = AccountStore.getUserId(context);
        audioDir = CommonConstants.getStoragePath(context, "medias/audio/");

        homeWorkInfo = (HomeWorkListInfo) getIntent().getSerializableExtra("homework");
        studentListInfo = (HomeWorkStudentListInfo) getIntent().getSerializableExtra("studentListInfo");
        if (studentListInfo != null){
            homeWorkInfo = studentListInfo.getHomeWorkInfo();
        }
        workId = getIntent().getStringExtra("workId");
        // When homework info exists, its id wins over the workId extra, and its showType is used
        // until the detail arrives.
        if (homeWorkInfo != null) {
            workId = String.valueOf(homeWorkInfo.getId());
            showType = homeWorkInfo.getShowType();
        }
        return new OralPagerPresenter(this, context);
    }

    @Override
    public void showSoundFile(File audioFile) {
        // Shows the time label and seek bar, which onCompletion hides again.
        tvProgressTime.setVisibility(View.VISIBLE);
        sbPlayer.setVisibility(View.VISIBLE);
        audioPlayer.play(audioFile.getAbsolutePath());
        audioPlayer.setListener(new AudioPlayer.PlayListener() {

            @Override
            public void onProgress(int currentPosition, int duration) {
                // 设置进度条进度
                sbPlayer.setMax(duration);

                // Both times use the mm:ss pattern and are joined by a slash, such as 01:05/02:05,
                // and fill the playing or paused string; in any other player state the label keeps
                // its old text.
                String currentTime = DateUtils.formatDuration(currentPosition, "mm:ss");
                String totalTime = DateUtils.formatDuration(duration, "mm:ss");
                String playTime = currentTime + "/" + totalTime;

                if (audioPlayer.isPlaying()) {
                    tvProgressTime.setText(getString(R.string.homework_original_playing, playTime));
                } else if (audioPlayer.isPaused()) {
                    tvProgressTime.setText(getString(R.string.homework_original_pause, playTime));
                }

                // The icon shows pause while playing and play otherwise.
                Drawable playDrawable = getPlayIcon(audioPlayer.isPlaying());
                tvPlayOriginal.setCompoundDrawablesWithIntrinsicBounds(playDrawable, null, null, null);

                sbPlayer.setProgress(currentPosition);
            }

            @Override
            public void onCompletion() {
                // Skips the reset once the activity is finishing.
                if (!isFinishing()) {
                    // 重置播放
                    tvProgressTime.setVisibility(View.GONE);
                    sbPlayer.setVisibility(View.GONE);
                    Drawable playDrawable = getPlayIcon(false);
                    tvPlayOriginal.setCompoundDrawablesWithIntrinsicBounds(playDrawable, null, null, null);
                }
            }

            @Override
            public void onError(int what, int extra) {

            }

        });
    }

    @Override
    public void showStudentDetail(HomeWorkStudentDetail studentDetail) {
        // A null detail counts as a broken task: error toast and finish.
        if (studentDetail != null) {
            this.studentDetail = studentDetail;
            this.teacherDetail = studentDetail.getHomeWorkInfo();
            if (homeWorkInfo == null){ // homeWorkInfo为空时用详情中的参数补全
                homeWorkInfo = new HomeWorkListInfo();
                homeWorkInfo.setDescription(teacherDetail.getDescription());
                homeWorkInfo.setId(teacherDetail.getId());
                homeWorkInfo.setUserMissionId(studentDetail.getId());
                // The student state is parsed from text, so a non-numeric state throws
                // NumberFormatException here.
                homeWorkInfo.setStudentWorkState(Integer.parseInt(studentDetail.getState()));
            }
            // The teacher detail's showType replaces the one from the intent before showContent
            // builds the adapter with it.
            showType = teacherDetail.getShowType();
            showContent();
        } else {
            showMessage(ToastHelper.ToastType.ERROR, "当前任务有误");
            finish();
        }
    }

    @Override
    public void showLoading() {
        // Hands the loaded student detail and the current showType to ReadOriginalAct.
        ReadOriginalAct.startWithDetail(ReadingPreviewAct.this, studentDetail, showType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data is handled. For the handled request code, a true isSubmit
        // changes state 3 to 2 and any other state to 1, then opens the record detail with the
        // updated info and closes this screen; homeWorkInfo comes either from the intent or from
        // showStudentDetail.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 3002:
                    if (data.getBooleanExtra("isSubmit", false)) {
                        if (homeWorkInfo.getStudentWorkState() == 3) {
                            homeWorkInfo.setStudentWorkState(2);
                        } else {
                            homeWorkInfo.setStudentWorkState(1);
                        }
                        WorkRecordDetailAct.launch(ReadingPreviewAct.this, homeWorkInfo, "");
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the screen leaves the foreground; audioPlayer is null if the
        // detail never loaded.
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the shared player from getInstance even when showContent never assigned
        // audioPlayer.
        AudioPlayer.getInstance().release();
        super.onDestroy();
    }

    private void showContent() {
        // The file name keeps the last slash: a URL ending in /audio/a.mp3 gives /a.mp3, which is
        // then looked up inside audioDir.
        if (!StringUtils.isBlank(teacherDetail.getSoundUrl())) {
            soundFileName = teacherDetail.getSoundUrl().substring(teacherDetail.getSoundUrl().lastIndexOf("/"));
        }
        titleBar.setTitleText(teacherDetail.getDescription());
        tvWorkQuality.setText(getString(R.string.homework_work_quality,
                QualityLevel.getQualityName(teacherDetail.getWorkQuality(), false)));
        setupAnswerList();
        // The shared player is fetched only here, after the detail exists.
        audioPlayer = AudioPlayer.getInstance();

        // Both buttons get round-rect backgrounds with a 25dp radius and the nav action colour;
        // they differ only in the last colour, nav action for start and white for play.
        int radius = AppUtil.dip2px(context, 25);
        GradientDrawable gdBgStart = ClickUtils.createRoundRectDrawable(context,
                2, radius,
                R.color.common_nav_action_color, R.color.common_nav_action_color);
        ResourceUtils.setBackground(tvStartRead, gdBgStart);
        GradientDrawable gdBgPlay = ClickUtils.createRoundRectDrawable(context,
                2, radius,
                R.color.common_nav_action_color, R.color.white);
        ResourceUtils.setBackground(tvPlayOriginal, gdBgPlay);

        // The root is made visible only here, once the content is filled.
        layoutRoot.setVisibility(View.VISIBLE);
    }

    private Drawable getPlayIcon(boolean isPlaying) {
        if (isPlaying) {
            return ResourceUtils.getDrawable(this.context,
                    R.drawable.homework_task_btn_pause);
        } else {
            return ResourceUtils.getDrawable(this.context,
                    R.drawable.homework_task_btn_play);
        }
    }

    private void requestStoragePermission() {
        requestPermissionsIfNeeded(getString(R.string.common_permission_app_storage),
                1009, AppConstants.READ_WRITE_STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The presenter is called with the sound URL, audio folder and file name only when the
        // granted list is as long as AppConstants.AUDIO_STORAGE_PERMISSIONS.
        if (perms.size() == AppConstants.AUDIO_STORAGE_PERMISSIONS.length) {
            getPresenter().submitHomework(teacherDetail.getSoundUrl(),
                    audioDir, soundFileName);
        }
    }

    private void setupAnswerList() {
        // The adapter is built once from the first detail's answers and showType; later calls only
        // refresh it and pass no new answers or mode.
        if (answerAdapter == null) {
            answerAdapter = new ReadingPreviewAdapter(context, teacherDetail.getAnswers());
            answerAdapter.setMode(showType);
            lvText.setLayoutManager(new LinearLayoutManager(context));
            lvText.setAdapter(answerAdapter);
        } else {
            answerAdapter.refresh();
        }
    }

}
