/*
 * Drives the homework submission screen. When the presenter is built, it reads the task type, any
 * preset audio and the signed-in user. The student attaches photos, one recorded audio clip or one
 * video, and SubmitPresenterImpl uploads them. Picks come back through onActivityResult, which
 * stores them in fields, swaps the grid for the audio or video panel and reports the current picks
 * to the presenter through trackTempFiles. Submitting calls submitWithMedia; the uploaded file ids
 * arrive in showFiles, which calls submitAnswer, and onSubmitSuccess closes the screen. Leaving
 * with unsaved picks goes through onRefresh, which asks for confirmation and clears temp files.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.library.support.StoragePaths;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.constants.AppConstants;
import com.elbevik.app.zjxt.common.enums.MessageType;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.ImageOptions;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;
import com.elbevik.app.zjxt.common.helper.ToastHelper.ToastType;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.RouterInjector;
import com.elbevik.app.zjxt.common.router.provider.MainService;
import com.elbevik.app.zjxt.common.view.activity.AppPhotoSelectorAct;
import com.elbevik.app.zjxt.common.view.activity.AppPhotoViewAct;
import com.elbevik.app.zjxt.common.widget.GridImageEditView;
import com.elbevik.app.zjxt.common.widget.dialog.DialogView;
import com.elbevik.app.zjxt.common.widget.dialogfragment.BaseFragmentDialog;
import com.elbevik.app.zjxt.common.widget.dialogfragment.CommonFragmentDialog;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.R2;
import com.elbevik.app.zjxt.homework.constant.enums.HomeworkTaskType;
import com.elbevik.app.zjxt.homework.presenter.SubmitContract;
import com.elbevik.app.zjxt.homework.presenter.SubmitPresenterImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：作业提交
 */
public class MissionSubmitAct extends BaseAppMVPActivity<SubmitPresenterImpl> implements SubmitContract.SubmitView {

    /**
     * Media kinds. TYPE_PHOTO and TYPE_VIDEO also serve as permission request codes, so
     * onPermissionsGranted tells the two flows apart by comparing requestCode with them.
     */
    private static final int TYPE_PHOTO = 0x02;
    private static final int TYPE_VIDEO = 0x03;
    private static final int TYPE_AUDIO = 0x01;

    private UserInfo userInfo;
    private HomeworkTaskType missionType; //作业类型：图片，声音，视频
    @BindView(R2.id.soundLinearLayout)
    View layoutAudio;
    @BindView(R2.id.videoLinearLayout)
    View layoutVideo;
    @BindView(R2.id.gv_images)
    GridImageEditView gvImages;
    @BindView(R2.id.ivSoundCover)
    ImageView ivAudioCover;
    @BindView(R2.id.iv_mission_audio_delete)
    ImageView ivAudioDelete;
    @BindView(R2.id.ivVideoCover)
    ImageView ivVideoCover;
    @BindView(R2.id.ivVideoPlay)
    ImageView ivVideoPlay;
    @BindView(R2.id.iv_mission_video_delete)
    ImageView ivVideoDelete;
    @BindView(R2.id.tv_mission_audio_time)
    TextView tvAudioTime;
    @BindView(R2.id.tvVideoSeconds)
    TextView tvVideoTime;


    /**
     * Filled from the stored account in buildPresenter; classId stays null when the user's class
     * list is empty.
     */
    private String userId;
    private String schoolCode;
    private String classId;
    private String missionId;//作业Id
    /**
     * Passed unchanged from the launch intent to submitAnswer.
     */
    private String submittedMissionId;
    private String audioPath;//音频路径
    private int audioTime;//音频时长
    private String videoPath;//视频路径
    private String videoThumbPath;//视频封面
    /**
     * Set in showFiles by joining the returned ids with '|'.
     */
    private String uploadedFileIds;//已上传的文件id
    /**
     * Set from the first item returned by the video selector and cleared by onSubmitFailure.
     */
    private VideoInfo videoInfo;//选中的视频

    /**
     * Current photo picks. Each photo selector result replaces this list wholesale, it backs the
     * grid through hideEmpty, and it is handed back to the selector as the starting selection.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();

    /**
     * Instance obtained from getInstance. audioAnimation is assigned only when playback starts
     * from the cover click; the stop paths in that click handler and in onPause use it.
     */
    private AudioPlayer audioPlayer = AudioPlayer.getInstance();
    private AnimationDrawable audioAnimation;

    @Autowired
    MainService mainService;

    /**
     * Delegates to buildPresenter, which also fills the user and intent fields that initVariables
     * and the submit handler read.
     */
    @Override
    public SubmitPresenterImpl createPresenter() {
        return buildPresenter();
    }

    /**
     * Starts the screen with extras that buildPresenter reads back under the same keys. With
     * isResult true it uses request code 1012, so the caller receives the RESULT_OK set by
     * onSubmitSuccess.
     */
    public static void launch(Activity activity, String audioPath, int audioTime,
                              HomeworkTaskType missionType, String missionId,
                              String submittedMissionId, boolean isResult) {
        Intent intent = new Intent(activity, MissionSubmitAct.class);
        intent.putExtra("audioPath", audioPath);
        intent.putExtra("audioTime", audioTime);
        intent.putExtra("missionType", missionType);
        intent.putExtra("missionId", missionId);
        intent.putExtra("submittedMissionId", submittedMissionId);

        if (isResult) {
            activity.startActivityForResult(intent, 1012);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homework_act_mission_submit;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        // Fills the @Autowired mainService; onSubmitSuccess checks it for null before use.
        RouterInjector.inject(this);

        // A non-blank audioPath from the launch intent means audio is already recorded, so the
        // audio panel replaces the photo grid. An AUDIO task without it only shows a warning, and
        // the student can then record through the add button.
        if (!StringUtils.isBlank(audioPath)) {
            gvImages.setVisibility(View.GONE);
            layoutAudio.setVisibility(View.VISIBLE);
        } else {
            if (missionType == HomeworkTaskType.AUDIO) {
                showMessage(ToastType.WARNING, getString(R.string.homework_audio_fail));
            }
        }

        // The add button label follows the task type; any other value, including a null type, gets
        // the photo label.
        if (missionType == HomeworkTaskType.PHOTO) {
            gvImages.setAddBtnText(getString(R.string.homework_add_photo));
        } else if (missionType == HomeworkTaskType.AUDIO) {
            gvImages.setAddBtnText(getString(R.string.homework_add_audio));
        } else if (missionType == HomeworkTaskType.VIDEO) {
            gvImages.setAddBtnText(getString(R.string.homework_add_video));
        } else {
            gvImages.setAddBtnText(getString(R.string.homework_add_photo));
        }

        // Pushes the current selectedImages into the grid.
        hideEmpty();
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleText(getString(R.string.homework_submit_work));
        titleBar.setRightText(getString(R.string.common_submit_text));
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                // The left title button runs the same discard check as the back key.
                onRefresh();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {
                // Checks that the attachment matching the task type exists before uploading; for
                // example, a VIDEO task with a blank videoPath only shows a warning. Once a check
                // passes, every pick is passed whatever the type, and audioTime is sent as a
                // string such as "0" when nothing was recorded.
                if (missionType == HomeworkTaskType.PHOTO && selectedImages.size() == 0) {
                    showMessage(ToastType.WARNING, getString(R.string.homework_please_photo));
                } else if (missionType == HomeworkTaskType.AUDIO && StringUtils.isBlank(audioPath)) {
                    showMessage(ToastType.WARNING, getString(R.string.homework_please_audio));
                } else if (missionType == HomeworkTaskType.VIDEO && StringUtils.isBlank(videoPath)) {
                    showMessage(ToastType.WARNING, getString(R.string.homework_please_video));
                } else {
                    getPresenter().submitWithMedia(selectedImages,
                            audioPath, videoPath, schoolCode, userId, audioTime + "", videoInfo);
                }
            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });
    }

    @Override
    protected void initListeners() {
        ivAudioCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles playback: a tap while playing stops the audio and resets the cover to
                // its static icon.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                    audioAnimation.stop();
                    ivAudioCover.setImageResource(R.drawable.chatfrom_voice_playing);
                } else {
                    // The animated drawable must be set first so that getDrawable returns it as an
                    // AnimationDrawable.
                    ivAudioCover.setImageResource(R.drawable.voice_from_icon_anim);
                    audioAnimation = (AnimationDrawable) ivAudioCover.getDrawable();
                    audioAnimation.start();

                    audioPlayer.play(audioPath);
                    // The listener is registered after play; on completion it stops the animation
                    // and restores the static icon.
                    audioPlayer.setListener(new AudioPlayer.PlayListener() {
                        @Override
                        public void onCompletion() {
                            audioAnimation.stop();
                            ivAudioCover.setImageResource(R.drawable.chatfrom_voice_playing);
                        }

                        @Override
                        public void onProgress(int time, int position) {

                        }

                        @Override
                        public void onPrepared(MediaPlayer mp) {

                        }
                    });
                }
            }
        });

        ivAudioDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both delete buttons share one confirmation dialog, and confirming resets audio
                // and video together through onSubmitFailure.
                showDeleteConfirmDialog();
            }
        });

        ivVideoDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteConfirmDialog();
            }
        });

        ivVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the picked local video, using its thumbnail path as the cover.
                MediaFileHelper.startVideoPlayer(MissionSubmitAct.this, videoPath, videoThumbPath, "");
            }
        });

        gvImages.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int i) {
                // The viewer takes plain paths, so they are copied out of selectedImages in order
                // and i is the tapped index.
                ArrayList<String> items = new ArrayList<>();
                for (ImageItem item : selectedImages) {
                    items.add(item.getPath());
                }
                AppPhotoViewAct.start2(MissionSubmitAct.this, items, i);
            }

            @Override
            public void onAddClick() {
                // With nothing picked, the task type decides the picker: photo and video first
                // request permissions, while audio opens the recorder directly. Once photos exist,
                // only a PHOTO task reopens the selector.
                if (selectedImages.size() == 0) {
                    if (missionType == HomeworkTaskType.PHOTO) {
                        requestPermission(TYPE_PHOTO);
                    } else if (missionType == HomeworkTaskType.VIDEO) {
                        requestPermission(TYPE_VIDEO);
                    } else if (missionType == HomeworkTaskType.AUDIO) {
                        AudioRecordAct.start(MissionSubmitAct.this, AudioRecordAct.DEFAULT_LIMIT_TIME);
                    }
                } else {
                    if (missionType == HomeworkTaskType.PHOTO) {
                        requestPermission(TYPE_PHOTO);
                    }
                }
            }

            @Override
            public void onItemDelete(int i) {
                // Removes the item at the same index from both the list and the grid, keeping the
                // two aligned.
                selectedImages.remove(i);
                gvImages.removeIndexImage(i);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, onRefresh still runs its discard check.
        super.onBackPressed();
        onRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback and its animation when the screen leaves the foreground.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioAnimation.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1001 is the photo selector, 1004 the video selector, and 1005 carries
        // audioPath and audioTime from recording.
        switch (requestCode) {
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The result replaces the whole selection, since the selector received the
                        // current picks as its starting list.
                        ArrayList<ImageItem> images = (ArrayList<ImageItem>)data.getSerializableExtra("select_result2");
                        this.selectedImages.clear();
                        this.selectedImages.addAll(images);
                        hideEmpty();
                        // Reports every current pick to the presenter, whose clearTempFiles runs
                        // on discard and on success.
                        getPresenter().trackTempFiles(selectedImages, videoInfo, audioPath);
                    } else {
                        showMessage(ToastType.ERROR, getString(R.string.homework_photo_fail));
                    }
                }
                break;
            case 1005:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        audioPath = data.getStringExtra("audioPath");
                        // audioTime falls back to 0 when the result carries no duration.
                        audioTime = data.getIntExtra("audioTime", 0);
                        if (!StringUtils.isBlank(audioPath)) {
                            gvImages.setVisibility(View.GONE);
                            layoutAudio.setVisibility(View.VISIBLE);
                            getPresenter().trackTempFiles(selectedImages, videoInfo, audioPath);
                        } else {
                            showMessage(ToastType.WARNING, getString(R.string.homework_audio_fail));
                        }
                    }
                }
                break;
            case 1004:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        ArrayList<VideoInfo> videos = (ArrayList<VideoInfo>) data.getSerializableExtra("extra.output.select.video");
                        // Only the first selected video is used.
                        if (!StringUtils.isEmpty(videos) && videos.size() > 0) {
                            videoInfo = videos.get(0);
                            videoPath = videoInfo.getPath();
                            videoThumbPath = videoInfo.getThumbPath();
                            //本地封面
                            if (!StringUtils.isBlank(videoThumbPath)) {
                                // Cover choice: a thumb path that is set and exists on disk is
                                // shown. A blank or missing thumb falls back to passing videoPath
                                // to the image loader; for example, a thumb deleted from storage
                                // leads to the videoPath branch.
                                File file = new File(videoThumbPath);
                                if (file.exists()) {
                                    ImageLoader.loadImage(context, "file://" + videoThumbPath, ivVideoCover, ImageOptions.getPlaceholderOptions());
                                } else {
                                    ImageLoader.loadImage(context, "file://" + videoPath, ivVideoCover, ImageOptions.getPlaceholderOptions());
                                }
                            } else {
                                ImageLoader.loadImage(context, "file://" + videoPath, ivVideoCover, ImageOptions.getPlaceholderOptions());
                            }
                            tvVideoTime.setText(DateUtils.formatDuration(videoInfo.getDuration()));
                            gvImages.setVisibility(View.GONE);
                            layoutVideo.setVisibility(View.VISIBLE);

                            getPresenter().trackTempFiles(selectedImages, videoInfo, audioPath);
                        }
                    }
                }
                break;

        }
    }

    /**
     * Builds a bottom-anchored dialog from DialogView parts that closes on an outside tap.
     * Confirming resets the audio and video attachments through onSubmitFailure and leaves the
     * photos in place.
     */
    public void showDeleteConfirmDialog() {
        View bodyView = new DialogView(this).getContentView(getString(R.string.homework_delete_file), false);
        View headView = new DialogView(this).getHeaderView(false, getString(R.string.common_tip_text), false, -1);
        View footView = new DialogView(this).getFooterView(false, false, false,
                getString(R.string.common_cancel_text), getString(R.string.common_sure_text), "");

        CommonFragmentDialog.newInstance()
                .setContentView(bodyView)
                .setHeadView(headView)
                .setFooterView(footView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog fragmentDialog, View v) {
                        fragmentDialog.dismiss();
                        // Any other click, such as cancel, only dismisses the dialog.
                        if (v.getId() == R.id.confirm_btn) {
                            onSubmitFailure();
                        }
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .setOutCancel(true)
                .setWidth(-1)
                .setHeight(-2)
                .show(getSupportFragmentManager());
    }

    @Override
    public void onRefresh() {
        // With no photo, audio or video picked there is nothing to lose, so the screen closes at
        // once. Otherwise, unless the screen is already finishing, a confirmation dialog is shown.
        if (selectedImages.size() == 0 && StringUtils.isBlank(audioPath) && StringUtils.isBlank(videoPath)) {
            finish();
        } else if (!isFinishing()) {
            View bodyView = new DialogView(this).getContentView(getString(R.string.common_cancel_edit), false);
            View headView = new DialogView(this).getHeaderView(false, getString(R.string.common_tip_text), false, -1);
            View footView = new DialogView(this).getFooterView(false, false, false,
                    getString(R.string.common_cancel_text), getString(R.string.common_sure_text), "");

            CommonFragmentDialog.newInstance()
                    .setContentView(bodyView)
                    .setHeadView(headView)
                    .setFooterView(footView)
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog fragmentDialog, View v) {
                            fragmentDialog.dismiss();
                            if (v.getId() == R.id.confirm_btn) {
                                // Confirming discards the temp media reported through
                                // trackTempFiles before closing.
                                getPresenter().clearTempFiles();
                                finish();
                            }
                        }
                    })
                    .setGravity(Gravity.BOTTOM)
                    .setOutCancel(true)
                    .setWidth(-1)
                    .setHeight(-2)
                    .show(getSupportFragmentManager());
        }
    }

    @Override
    public void showFiles(List<String> fileIds) {
        // Receives the ids of the uploaded media; for example, ids ["a", "b"] become "a|b", which
        // goes to submitAnswer along with the task and user fields.
        uploadedFileIds = StringUtils.join(fileIds, "|");
        getPresenter().submitAnswer(missionType, userId, classId, missionId, submittedMissionId, uploadedFileIds);
    }

    @Override
    public void onSubmitSuccess() {
        showMessage(ToastType.SUCCESS, getString(R.string.common_submit_data_success));
        // RESULT_OK reaches a caller that used launch with isResult true. Temp files are then
        // cleared, and if mainService was injected the main screen opens with the HOMEWORK message
        // type.
        setResult(Activity.RESULT_OK);
        getPresenter().clearTempFiles();
        if (mainService != null) {
            mainService.openMainWithParams(context, MessageType.HOMEWORK);
        }
        finish();
    }

    @Override
    public void onSubmitFailure() {
        // Skipped while finishing. Otherwise it hides both media panels, shows the grid again and
        // clears the audio and video fields; audioTime and selectedImages keep their values.
        if (!isFinishing()) {
            layoutAudio.setVisibility(View.GONE);
            layoutVideo.setVisibility(View.GONE);
            gvImages.setVisibility(View.VISIBLE);

            audioPath = null;
            videoPath = null;
            videoThumbPath = null;
            videoInfo = null;
        }
    }

    @Override
    public void showEmpty() {
        // Shows the deletion-failure message.
        showMessage(ToastType.ERROR, getString(R.string.common_del_data_failure));
    }

    /**
     * Refreshes the grid from selectedImages; called on init and after a photo result.
     */
    @Override
    public void hideEmpty() {
        gvImages.setDataList(selectedImages);
    }

    /**
     * Loads the stored account and the launch extras into fields. It must run before initVariables
     * or the submit handler read missionType, audioPath or the user ids.
     */
    public SubmitPresenterImpl buildPresenter() {
        userInfo = AccountStore.loadUser(context);
        schoolCode = userInfo.getSchoolCode();
        userId = userInfo.getUserId();
        List<String> classList = userInfo.getClassList();
        // Only the first class in the user's list is used; an empty list leaves classId null.
        if (!StringUtils.isEmpty(classList)) {
            classId = classList.get(0);
        }
        missionType = (HomeworkTaskType) getIntent().getSerializableExtra("missionType");
        missionId = getIntent().getStringExtra("missionId");//作业ID
        submittedMissionId = getIntent().getStringExtra("submittedMissionId");
        audioPath = getIntent().getStringExtra("audioPath");//音频路径
        audioTime = getIntent().getIntExtra("audioTime", 0);//音频时长
        return new SubmitPresenterImpl(this, context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the picked photos along with the screen.
        selectedImages.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes straight to onRefresh's discard check; super.onKeyDown is not called
        // for it, and false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onRefresh();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Uses the type as the permission request code; TYPE_AUDIO and any other value do nothing
     * here.
     */
    private void requestPermission(int type) {
        switch (type) {
            case TYPE_PHOTO:
                requestPermissionsIfNeeded(getString(R.string.common_permission_app_photo), type, AppConstants.CAMERA_STORAGE_PERMISSIONS);
                break;

            case TYPE_VIDEO:
                requestPermissionsIfNeeded(getString(R.string.common_permission_app_local_video), type, AppConstants.CAMERA_AUDIO_STORAGE_PERMISSIONS);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Opens a picker only when every permission in the requested set was granted, judged by
        // comparing counts.
        if (requestCode == TYPE_PHOTO) {
            if (perms.size() == AppConstants.CAMERA_STORAGE_PERMISSIONS.length) {
                Intent intent = new Intent(MissionSubmitAct.this, AppPhotoSelectorAct.class);
                intent.putExtra("show_camera", true);
                // Allows up to 9 photos, with temp image folders under medias/image/temp/; any
                // current picks go in as default_list2 so they start selected.
                intent.putExtra("max_select_count", 9);
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("edit_image", true);
                intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                intent.putExtra("edit_show_clip", false);
                intent.putExtra("extra_enable_compress", false);
                intent.putExtra("select_show_original", false);
                intent.putExtra("extra.imageCompressDir", "medias/image/temp/");

                if (!StringUtils.isEmpty(selectedImages)) {
                    intent.putExtra("default_list2", selectedImages);
                }
                startActivityForResult(intent, 1001);
            }
        } else if (requestCode == TYPE_VIDEO) {
            if (perms.size() == AppConstants.CAMERA_AUDIO_STORAGE_PERMISSIONS.length) {
                // Opens the video selector with request code 1004 and a temp folder under the app
                // data path, which onActivityResult handles.
                MediaFileHelper.startVideoSelector(MissionSubmitAct.this,
                        1004,
                        StoragePaths.getAppDataPath(context, "medias/video/temp/"),
                        0L,
                        180000L,
                        60000L,
                        false, true);
            }
        }
    }
}
