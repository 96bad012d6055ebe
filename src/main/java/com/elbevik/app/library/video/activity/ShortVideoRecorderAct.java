/*
 * Records a short video with a camera view into a directory the caller supplies, then hands the
 * video path, a thumbnail path and the duration back as the activity result. The static launchers
 * put the target directory, and optionally a maximum record time, into the Intent. initData reads
 * them, configures the camera view, and finishes at once if the directory is empty. When recording
 * succeeds, ThumbnailTask writes a JPEG beside the video and reads its duration on a background
 * thread, then calls returnResult. Camera errors, audio errors and denied permissions all lead
 * back to a permission request under REQUEST_CODE.
 */
package com.elbevik.app.library.video.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.elbevik.app.library.support.base.BaseActivity;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ImageUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.TempFileUtils;
import com.elbevik.app.library.support.StoragePaths;
import com.elbevik.app.library.video.R;
import com.elbevik.app.library.video.camera.JCameraView;
import com.elbevik.app.library.video.camera.listener.ClickListener;
import com.elbevik.app.library.video.camera.listener.ErrorListener;
import com.elbevik.app.library.video.camera.listener.JCameraListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ShortVideoRecorderAct extends BaseActivity {
    private static final String EXTRA_TARGET_DIR = "extra.media.targetDir";
    private static final String EXTRA_MAX_RECORD_TIME = "extra.media.maxRecordTime";
    /**
     * Request code for permission requests made by this screen, not for the launch itself; the
     * launch uses the caller's requestCode.
     */
    protected static final int REQUEST_CODE = 0x01;
    /**
     * Lower bound passed to the camera view, in the same unit as maxRecordTime.
     */
    private static final int MIN_RECORD_TIME = 3000;

    private String targetDir;
    private int maxRecordTime;

    private JCameraView cameraView;

    /**
     * 启动拍摄界面
     *
     * @param activity  程序界面
     * @param targetDir 目标目录，此项不能为空
     */
    public static void start(Activity activity, int requestCode, String targetDir) {
        // No max-time extra is set here, so initData falls back to its default of 11000. The
        // slide-up enter animation pairs with the translate_down exit animation in closeActivity.
        Intent intent = new Intent(activity, ShortVideoRecorderAct.class);
        intent.putExtra(EXTRA_TARGET_DIR, targetDir);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.video_recorder_translate_up, 0);
    }

    /**
     * 启动摄像界面
     *
     * @param activity      程序界面
     * @param requestCode   请求码
     * @param maxRecordTime 最大录制时间
     * @param targetDir     目标目录，此项不能为空
     */
    public static void startWithMaxTime(Activity activity, int requestCode, int maxRecordTime, String targetDir) {
        // maxRecordTime is passed through unchanged to the camera view's setDuration.
        Intent intent = new Intent(activity, ShortVideoRecorderAct.class);
        intent.putExtra(EXTRA_TARGET_DIR, targetDir);
        intent.putExtra(EXTRA_MAX_RECORD_TIME, maxRecordTime);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.video_recorder_translate_up, 0);
    }

    /**
     * 启动拍摄界面
     *
     * @param fragment  程序片段
     * @param targetDir 目标目录，此项不能为空
     */
    public static void startFromFragment(Fragment fragment, int requestCode, String targetDir) {
        // The result goes to the fragment's onActivityResult. The fragment must be attached,
        // because getActivity is dereferenced both for the Intent and for the animation.
        Intent intent = new Intent(fragment.getActivity(), ShortVideoRecorderAct.class);
        intent.putExtra(EXTRA_TARGET_DIR, targetDir);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.video_recorder_translate_up, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_act_short_video_recorder;
    }

    @Override
    protected void initVariables(Bundle bundle) {
        super.initVariables(bundle);
        // The other lifecycle and listener methods dereference cameraView without a null check, so
        // this lookup must succeed first.
        cameraView = (JCameraView) findViewById(R.id.camera_view);
    }

    @Override
    public void initListeners() {
        cameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                // Posting runs the toast and the permission request on the view's UI thread,
                // whichever thread raised the error.
                cameraView.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast("相机初始化错误，请尝试关闭相机或应用后重启！");
                        requestRecordPermissions(StoragePaths.CAMERA_AUDIO_STORAGE_PERMISSIONS);
                    }
                });
            }

            @Override
            public void onAudioPermissionError() {
                // Unlike onError, this handler is not posted and runs on the caller's thread.
                showToast("请设置录音权限");
                requestRecordPermissions(StoragePaths.CAMERA_AUDIO_STORAGE_PERMISSIONS);
            }
        });
        cameraView.setJCameraLisenter(new JCameraListener() {

            @Override
            public void captureSuccess(Bitmap bitmap) {

            }

            // Still photos are ignored; only recordSuccess produces a result. The task holds the
            // activity weakly, so a closed screen receives nothing.
            @Override
            public void recordSuccess(String url, Bitmap bitmap) {
                //在后台线程保存缩略图并读取视频时长
                new ThumbnailTask(ShortVideoRecorderAct.this, url, bitmap).execute();
            }
        });
        // Closing here sets no result, so the caller gets the default RESULT_CANCELED.
        cameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                closeActivity();
            }
        });
    }

    @Override
    protected void initData() {
        targetDir = getIntent().getStringExtra(EXTRA_TARGET_DIR);
        // A null or empty directory shows a toast and finishes before the camera view is
        // configured.
        if (TextUtils.isEmpty(targetDir)) {
            showToast("参数[extra.media.targetDir]必传");
            finish();
            return;
        }
        // Default used by start and startFromFragment, which put no max-time extra.
        maxRecordTime = getIntent().getIntExtra(EXTRA_MAX_RECORD_TIME, 11000);

        cameraView.setSaveVideoPath(targetDir);
        cameraView.setFeatures(258);
        cameraView.setTip("长按拍摄");
        cameraView.setMediaQuality(2000000);
        // Min and max record times bound how long a single press can record.
        cameraView.setMinRecordTime(MIN_RECORD_TIME);
        cameraView.setDuration(maxRecordTime);

        // Below API 23 there are no runtime permissions, so the audio check always runs. From 23
        // on, it runs only while RECORD_AUDIO is not granted.
        if (Build.VERSION.SDK_INT < 23) {
            TempFileUtils.checkRecordAudio();
        } else {
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                TempFileUtils.checkRecordAudio();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtil.onActivityResume(this);
        // The camera view's own resume and pause are forwarded from the activity lifecycle.
        cameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraView != null) {
            cameraView = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A null or empty list does nothing. If any permission is permanently denied, the settings
        // dialog is shown; otherwise the denied permissions are requested again. They are joined
        // with commas and split back, e.g. [CAMERA, RECORD_AUDIO] becomes "CAMERA,RECORD_AUDIO"
        // and then a two-element array.
        if (perms != null && perms.size() > 0) {
            if (EasyPermissions.somePermissionPermanentlyDenied(ShortVideoRecorderAct.this, perms)) {
                showSettingsDialog(getString(R.string.permission_not_ask_again), requestCode);
            } else {
                StringBuilder permissions = new StringBuilder();
                for (String permission : perms) {
                    permissions.append(permission);
                    if (perms.indexOf(permission) != perms.size() - 1) {
                        permissions.append(",");
                    }
                }

                requestRecordPermissions(permissions.toString().split(","));
            }


        }
    }

    /**
     * length is the duration read from the video metadata in milliseconds, or 0 if reading it
     * failed.
     */
    private void returnResult(String videoPath, String thumbnail, long length) {
        Intent intent = new Intent();
        intent.putExtra("record_video_path", videoPath);
        intent.putExtra("record_video_thumbnail", thumbnail);
        intent.putExtra("record_video_length", length);
        setResult(Activity.RESULT_OK, intent);
        closeActivity();
    }

    private void closeActivity() {
        finish();
        // The slide-down exit animation mirrors the slide-up used by the launchers.
        overridePendingTransition(0, R.anim.translate_down);
    }

    /**
     * execute() is called with no arguments. doInBackground works from the fields and returns
     * {thumbnail path String, duration Integer}.
     */
    static class ThumbnailTask extends AsyncTask<Bitmap, Object, Object[]> {
        private WeakReference<ShortVideoRecorderAct> activityRef;
        private String videoPath;
        private Bitmap thumbnailBitmap;

        public ThumbnailTask(ShortVideoRecorderAct activity, String videoPath, Bitmap thumbnailBitmap) {
            this.activityRef = new WeakReference<>(activity);
            this.videoPath = videoPath;
            this.thumbnailBitmap = thumbnailBitmap;
        }

        /**
         * 保存视频缩略图
         */
        private String saveThumbnail(String videoPath, Bitmap thumbnailBitmap) {
            // The thumbnail sits beside the video with the extension swapped, e.g. /dir/a.mp4
            // becomes /dir/a.jpg.
            File dest = new File(videoPath.replace(".mp4", ".jpg"));
            try {
                // A failed save is only printed; the path is returned anyway, so the caller may
                // receive a path with no file behind it.
                ImageUtils.saveBitmapToFile(dest.getPath(), thumbnailBitmap, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return dest.getPath();
        }

        /**
         * 获取视频持续时长
         */
        private int extractDuration(String videoPath) {
            MediaMetadataRetriever extractor = null;
            try {
                extractor = new MediaMetadataRetriever();
                extractor.setDataSource(videoPath);
                // Any failure, including missing metadata that parseInt cannot read, yields 0.
                return Integer.parseInt(extractor.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception ex) {
                ex.printStackTrace();
                return 0;
            } finally {
                // Releasing in finally frees the retriever on both the success and the failure
                // paths.
                if (extractor != null) {
                    try {
                        extractor.release();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected Object[] doInBackground(Bitmap... params) {
            // The file write and the metadata read both run off the UI thread.
            return new Object[]{saveThumbnail(videoPath, thumbnailBitmap), extractDuration(videoPath)};
        }

        @Override
        protected void onPostExecute(Object[] videoInfo) {
            ShortVideoRecorderAct activity = activityRef.get();
            // If the activity was collected or is already finishing, the result is dropped.
            // StringUtils.toInt converts the boxed duration back to a number.
            if (activity != null && !activity.isFinishing()) {
                activity.returnResult(videoPath, (String) videoInfo[0], StringUtils.toInt(videoInfo[1]));
            }
        }
    }

    private void requestRecordPermissions(String[] perms) {
        // Every permission request shares REQUEST_CODE and the same rationale text about camera,
        // audio and storage.
        checkAndRequestPermissions("录制视频需要摄像头，声音，SD卡权限", REQUEST_CODE, perms);
    }
}
