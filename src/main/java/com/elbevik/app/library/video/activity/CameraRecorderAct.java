/*
 * Runs a full-screen video capture screen that hands the recorded clip back to the caller. Callers
 * open it through start with a target directory and a time limit. The first shoot tap asks for
 * camera, audio and storage permissions, and once they are granted startRecording creates the file
 * and starts capture plus a countdown that drives the timer text and the button progress. A second
 * tap stops capture, but only after three seconds. The camera listener then passes the finished
 * file to ExtractVideoTask, which reads its duration and saves a first-frame thumbnail off the
 * main thread, and returnResult sends path, thumbnail and length back as RESULT_OK.
 */
package com.elbevik.app.library.video.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.StoragePaths;
import com.elbevik.app.library.support.base.BaseActivity;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.DirUtils;
import com.elbevik.app.library.support.util.ImageUtils;
import com.elbevik.app.library.support.util.TempFileUtils;
import android.os.CountDownTimer;
import com.elbevik.app.library.video.R;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.library.video.widget.ShootButton;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Flash;
import com.otaliastudios.cameraview.SessionType;
import com.otaliastudios.cameraview.VideoCodec;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 相机视频录制器
 */
public class CameraRecorderAct extends BaseActivity {

    /**
     * Intent extra keys; both start overloads write them and initVariables reads them back.
     */
    private final static String EXTRA_MAX_RECORD_TIME = "extra.media.maxRecordTime";
    private final static String EXTRA_TARGET_DIR = "extra.media.targetDir";

    /**
     * Three seconds; a tap to stop before recordedDuration reaches this is refused and recording
     * continues.
     */
    private final static long MIN_RECORD_DURATION = 3 * 1000;//最短录制时间
    /**
     * Three minutes, used as the limit only when the intent carries no max-time extra.
     */
    private final static long MAX_RECORD_DURATION = 3 * 60 * 1000;//最大录制时间
    /**
     * Passed with the permission request; onPermissionsGranted starts recording without checking
     * it.
     */
    protected static final int PERMISSION_REQUEST_CODE = 0x01;

    private CameraView cameraView;
    private ShootButton shootButton;
    private TextView timerText;
    private ImageView backButton;
    private ImageView flashButton;
    private ImageView switchButton;
    /**
     * Set when recording begins and again when the camera delivers the file; a non-null value
     * makes onBackPressed ask before leaving.
     */
    private File videoFile;
    private String targetDir;
    private long maxRecordTime;
    /**
     * Elapsed milliseconds, refreshed only on countdown ticks, so it is what the minimum-length
     * check compares.
     */
    private long recordedDuration;
    /**
     * At most one timer is live at a time; null when none is running.
     */
    private CountDownTimer countDownTimer;

    /**
     * 跳转到录制拍摄页
     *
     * @param activity      要返回的activity
     * @param reqCode       返回的请求码
     * @param maxRecordTime 最大的录制时间，单位毫秒，默认3分钟
     */
    public static void start(Activity activity, int reqCode, long maxRecordTime, String targetPath) {
        // targetPath is the directory the clip is created in, not a file path; maxRecordTime is in
        // milliseconds. The slide-up animation pairs with the slide-down in exitRecorder.
        Intent intent = new Intent(activity, CameraRecorderAct.class);
        intent.putExtra(EXTRA_TARGET_DIR, targetPath);
        intent.putExtra(EXTRA_MAX_RECORD_TIME, maxRecordTime);
        activity.startActivityForResult(intent, reqCode);
        activity.overridePendingTransition(R.anim.video_recorder_translate_up, 0);
    }

    public static void start(Fragment fragment, int reqCode, long maxRecordTime, String targetPath) {
        // Same launch as the Activity variant, but the result goes to the fragment; the fragment
        // must be attached, since getActivity is dereferenced.
        Intent intent = new Intent(fragment.getActivity(), CameraRecorderAct.class);
        intent.putExtra(EXTRA_TARGET_DIR, targetPath);
        intent.putExtra(EXTRA_MAX_RECORD_TIME, maxRecordTime);
        fragment.startActivityForResult(intent, reqCode);
        fragment.getActivity().overridePendingTransition(R.anim.video_recorder_translate_up, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_act_camera_recorder;
    }

    @Override
    protected void initVariables(Bundle state) {
        super.initVariables(state);

        cameraView = (CameraView) findViewById(R.id.camera);
        shootButton = (ShootButton) findViewById(R.id.sb_recorder_shoot);
        timerText = (TextView) findViewById(R.id.tv_recorder_timer);
        backButton = (ImageView) findViewById(R.id.iv_recorder_back);
        flashButton = (ImageView) findViewById(R.id.iv_recorder_flash);
        switchButton = (ImageView) findViewById(R.id.iv_recorder_switch);
        targetDir = getIntent().getStringExtra(EXTRA_TARGET_DIR);
        // Without a target directory the video file cannot be created, so the screen closes at
        // once. The views are bound first, as the listeners and onDestroy use them.
        if (TextUtils.isEmpty(targetDir)) {
            showToast("参数[extra.media.targetDir]必传");
            finish();
            return;
        }

        // The limit in milliseconds; it also sets the countdown length and is the denominator of
        // the progress percentage.
        maxRecordTime = getIntent().getLongExtra(EXTRA_MAX_RECORD_TIME, MAX_RECORD_DURATION);
        cameraView.setLifecycleOwner(this);//绑定生命周期
        cameraView.setSessionType(SessionType.VIDEO);//设置为视频录制模式
        // Shows the full limit and zero progress before any recording, e.g. 180000 remaining of
        // 180000 gives progress 0.
        updateTimer(maxRecordTime, true);

        // Below Android M checkRecordAudio always runs; from M on it runs only while RECORD_AUDIO
        // is not yet granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            TempFileUtils.checkRecordAudio();
        } else {
            if (!EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO})) {
                TempFileUtils.checkRecordAudio();
            }
        }
    }

    @Override
    protected void initListeners() {
        //监听相机事件
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraOpened(CameraOptions options) {
                super.onCameraOpened(options);
            }

            @Override
            public void onCameraClosed() {
                super.onCameraClosed();
            }

            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);
                showToast("相机初始化错误，请尝试关闭相机或应用后重启！");
            }

            @Override
            public void onVideoTaken(File video) {
                // Replaces the path chosen in startRecording with the file the camera reports,
                // then extracts metadata asynchronously; the outcome arrives in returnResult.
                videoFile = video;
                new ExtractVideoTask(CameraRecorderAct.this, videoFile.getAbsolutePath()).execute();
            }
        });
        shootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // Mode 0 means idle: the tap requests permissions and switches to mode 1 at once,
                // while capture itself begins only when onPermissionsGranted calls startRecording.
                if (shootButton.getCenterMode() == 0) {
                    requestPermissions();
                    shootButton.setCenterMode(1);
                } else {
                    // E.g. a tap when the last tick reported 178000 of 180000 ms remaining gives
                    // recordedDuration 2000, below 3000, so capture keeps going.
                    if (recordedDuration < MIN_RECORD_DURATION) {
                        showToast("视频录制时间太短！");
                        return;
                    }
                    // The countdown is cancelled first so the timer text and progress freeze where
                    // recording stopped.
                    stopCountDown();
                    cameraView.stopCapturingVideo();
                    shootButton.setCenterMode(0);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                onBackPressed();
            }
        });
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                toggleFlash();
            }
        });
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                cameraView.toggleFacing();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtil.onActivityResume(this);
        cameraView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraView.destroy();
        stopCountDown();
    }

    @Override
    public void onBackPressed() {
        // Leaves straight away when nothing was recorded or the camera is not running; otherwise a
        // confirmation dialog decides whether to discard the file.
        if (videoFile == null || !cameraView.isStarted()) {
            exitRecorder();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Any granted permission callback starts a recording.
        startRecording();
    }

    private void exitRecorder() {
        // The timer is cancelled before finishing so no later tick touches the views; the
        // slide-down exit matches the slide-up entry.
        stopCountDown();
        finish();
        overridePendingTransition(0, R.anim.translate_down);
    }

    private void deleteTempFile() {
        // Removes the current clip if one exists; with no file it does nothing.
        if (videoFile != null) {
            if (videoFile.exists()) {
                videoFile.delete();
            }
        }
    }

    private void requestPermissions() {
        checkAndRequestPermissions("录制视频需要摄像头，声音，SD卡权限", PERMISSION_REQUEST_CODE, StoragePaths.CAMERA_AUDIO_STORAGE_PERMISSIONS);
    }


    private void startRecording() {
        // The name joins the formatted current time and the epoch milliseconds, e.g.
        // video_<time>_<millis>.mp4, so two starts within the same formatted time still get
        // different names.
        String videoName = String.format("video_%s_%d.mp4", DateUtils.formatCurrentTime("yyyyMMddHHmmSS"), System.currentTimeMillis());
        videoFile = new File(targetDir, videoName);
        // The file is created ahead of capture; on IOException the method returns before capture
        // or the countdown begins.
        if (!videoFile.exists()) {
            try {
                videoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                showToast("未授予SDcard 权限或磁盘错误");
                return;
            }
        }
        cameraView.setVideoCodec(VideoCodec.H_264);
        // The limit is cast to int milliseconds for the camera.
        cameraView.setVideoMaxDuration((int) maxRecordTime);//最长录制毫秒数
        cameraView.setVideoBitRate(345600);
        cameraView.startCapturingVideo(videoFile);
        // Cancelling any previous timer before starting a new one keeps a single countdown driving
        // the display.
        stopCountDown();
        startCountDown();
    }

    private void startCountDown() {
        //计时器
        countDownTimer = new CountDownTimer(maxRecordTime, 100L) {
            @Override
            public void onTick(long millisUntilFinished) {
                recordedDuration = maxRecordTime - millisUntilFinished;
                updateTimer(millisUntilFinished, true);
            }

            @Override
            public void onFinish() {
                // Only zeroes the display; recordedDuration keeps the value from the last tick.
                updateTimer(0, true);
            }
        };
        countDownTimer.start();
    }

    private void stopCountDown() {
        // Cancels and clears the timer; with none running it does nothing, so it can be called
        // before starting and on every exit path.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void updateTimer(long millisUntilFinished, boolean visible) {
        // Text and visibility refresh only when the remaining milliseconds are even, while
        // progress updates on every call.
        if (millisUntilFinished % 2 == 0) {
            timerText.setVisibility(visible ? View.VISIBLE : View.GONE);
            timerText.setText(DateUtils.formatDuration(millisUntilFinished));
        }
        // Percentage elapsed, e.g. limit 180000 and 135000 remaining gives 45000 * 100 / 180000 =
        // 25.
        float progress = (maxRecordTime - millisUntilFinished) * 100f / maxRecordTime;
        shootButton.setProgress(progress);
    }

    private void toggleFlash() {
        // Only OFF switches to ON; any other flash mode switches to OFF. The icon set is the one
        // named for the opposite state of the new mode.
        if (cameraView.getFlash() == Flash.OFF) {
            cameraView.setFlash(Flash.ON);
            flashButton.setImageResource(R.drawable.video_ic_flash_off);
        } else {
            cameraView.setFlash(Flash.OFF);
            flashButton.setImageResource(R.drawable.video_ic_flash_on);
        }
    }

    private void showExitDialog() {
        // The confirming button sits in the negative slot and stops the camera, deletes the clip
        // and exits; the cancel button only dismisses. The dialog cannot be dismissed any other
        // way.
        new AlertDialog.Builder(this)
                .setTitle("系统提示")
                .setMessage(R.string.record_camera_exit_dialog_message)
                .setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cameraView.isStarted()) {
                            cameraView.stop();
                        }
                        deleteTempFile();
                        exitRecorder();
                    }
                })
                .setPositiveButton(R.string.cancel, null)
                .setCancelable(false)
                .show();
    }

    private void returnResult(VideoInfo videoInfo) {
        // A null result means extraction failed; the screen stays open and shows a toast instead
        // of returning.
        if (videoInfo == null) {
            showToast("视频信息获取失败");
            return;
        }
        Intent intent = new Intent();
        // Result extras: video path, thumbnail path and duration in milliseconds from the file's
        // metadata.
        intent.putExtra("record_video_path", videoInfo.getPath());
        intent.putExtra("record_video_thumbnail", videoInfo.getThumbPath());
        intent.putExtra("record_video_length", videoInfo.getDuration());
        setResult(RESULT_OK, intent);
        exitRecorder();
    }

    /*********************************** 提取视频信息 *************************************/

    static class ExtractVideoTask extends AsyncTask<Void, Void, VideoInfo> {

        private String videoPath;
        /**
         * Held weakly so a running task does not keep a closed screen alive.
         */
        private WeakReference<CameraRecorderAct> activityRef;

        public ExtractVideoTask(CameraRecorderAct activity, String video) {
            activityRef = new WeakReference<>(activity);
            this.videoPath = video;
        }

        @Override
        protected VideoInfo doInBackground(Void... params) {
            String path = videoPath;
            // The thumbnail sits beside the video with the extension swapped, e.g.
            // /dir/video_x.mp4 becomes /dir/video_x.jpg; replace changes every ".mp4" in the path.
            String thumbPath = path.replace(".mp4", ".jpg");

            VideoInfo videoInfo = extractVideoInfo(path, thumbPath);
            return videoInfo;
        }

        @Override
        protected void onPostExecute(VideoInfo videoInfo) {
            notifyResult(videoInfo);
        }

        public VideoInfo extractVideoInfo(String path, String thumbPath) {
            // Reads the frame and then the duration; a missing duration makes parseInt throw
            // NumberFormatException. Any RuntimeException thrown before the VideoInfo is built
            // leaves the result null.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            VideoInfo videoInfo = null;
            try {
                retriever.setDataSource(path);
                Bitmap bitmap = retriever.getFrameAtTime();
                int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                // The thumbnail is saved at quality 100 before the VideoInfo is built, so a
                // runtime failure while saving also yields null.
                ImageUtils.saveBitmapToFile(thumbPath, bitmap, 100);
                videoInfo = new VideoInfo();
                videoInfo.setPath(path);
                videoInfo.setThumbPath(thumbPath);
                videoInfo.setDuration(duration);
                videoInfo.setSelect(false);
                videoInfo.setSize(DirUtils.getFileSize(path));
            } catch (RuntimeException e) {
                // 提取失败时返回已得到的结果
            } finally {
                try {
                    // Release runs on every path, and errors it raises are ignored so they cannot
                    // replace the result.
                    retriever.release();
                } catch (IOException | RuntimeException ex) {
                }
            }
            return videoInfo;
        }

        protected void notifyResult(VideoInfo roomInfo) {
            // Runs on the main thread after extraction; the result is dropped when the screen was
            // collected or is already finishing.
            CameraRecorderAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.returnResult(roomInfo);
            }
        }

    }
}
