/*
 * Runs a portrait back-camera preview on a SurfaceView and turns presses on one ShootButton into
 * pictures or MediaRecorder clips, then shows the result for review. The camera is opened in
 * onResume and released in onPause, while the surface callbacks track surfaceReady. The preview
 * starts only when a camera and a surface both exist and no result is on screen. onShootTouch
 * leads to capture or startRecord; stopRecord and the picture callback lead to showResult, which
 * sets reviewing, stops the preview and shows the confirm layout. Cancel calls resetState and
 * confirm calls confirmState, both keyed by resultType.
 */
package com.elbevik.app.library.video.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.elbevik.app.library.support.util.ImageUtils;
import com.elbevik.app.library.video.R;
import com.elbevik.app.library.video.camera.callback.VideoCameraView;
import com.elbevik.app.library.video.camera.listener.ClickListener;
import com.elbevik.app.library.video.camera.listener.ErrorListener;
import com.elbevik.app.library.video.camera.listener.JCameraListener;
import com.elbevik.app.library.video.camera.util.ScreenUtil;
import com.elbevik.app.library.video.widget.ShootButton;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * 拍摄控件: camera preview with one shoot button. Holding the button records a video with
 * MediaRecorder (released early, under the shortest time, it is thrown away); a tap takes a
 * picture when pictures are enabled. The result is shown for review and handed to the
 * JCameraListener once the user confirms it.
 */
public class JCameraView extends FrameLayout implements VideoCameraView, SurfaceHolder.Callback {
    private static final String TAG = "JCameraView";

    /**
     * 只能拍照
     */
    public static final int FEATURE_CAPTURE = 0x101;
    /**
     * 只能录像 (258)
     */
    public static final int FEATURE_RECORDER = 0x102;
    /**
     * 拍照和录像
     */
    public static final int FEATURE_BOTH = 0x103;

    /**
     * States passed to confirmState / resetState.
     */
    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_VIDEO = 2;

    /**
     * With both features a press becomes a recording once it is held this long; shorter is a tap.
     */
    private static final long LONG_PRESS_TIME = 500;
    /**
     * Progress refresh period in milliseconds; with the default 10000 ms limit each tick moves the
     * button about 1 percent.
     */
    private static final long PROGRESS_INTERVAL = 100;

    private SurfaceView previewView;
    private VideoView playerView;
    private ImageView photoView;
    private TextView tipView;
    private View backView;
    private ShootButton shootButton;
    private View confirmLayout;

    /**
     * Open camera, or null while closed; openCamera and releaseCamera own it, and startRecord
     * unlocks it to the recorder until releaseRecorder locks it back.
     */
    private Camera camera;
    /**
     * Non-null only from startRecord until releaseRecorder.
     */
    private MediaRecorder recorder;
    /**
     * True between surfaceCreated and surfaceDestroyed; the preview and the recorder's preview
     * display are set only while it holds.
     */
    private boolean surfaceReady;
    /**
     * Set only after recorder.start succeeded; stopRecord clears it first.
     */
    private boolean recording;
    /**
     * True while a picture or clip waits for confirm or cancel; it blocks shooting, focusing and
     * preview restarts.
     */
    private boolean reviewing;
    /**
     * elapsedRealtime at record start, so wall-clock changes do not affect the measured length.
     */
    private long recordStartTime;

    private String saveVideoPath;
    /**
     * Path of the last clip; resetState deletes the file and nulls the path, while confirmState
     * leaves the file for the listener.
     */
    private String videoPath;
    private Bitmap resultBitmap;
    /**
     * TYPE_PICTURE or TYPE_VIDEO of the shown result; the cancel and confirm buttons pass it on.
     */
    private int resultType;
    private String tip = "";
    private int features = FEATURE_BOTH;
    private int mediaQuality = 1600000;
    /**
     * Defaults in milliseconds: clips under 1500 are dropped, and recording stops at 10000.
     */
    private int minRecordTime = 1500;
    private int duration = 10000;

    private ErrorListener errorListener;
    private JCameraListener jCameraListener;
    private ClickListener leftClickListener;

    public JCameraView(Context context) {
        super(context);
        initialize();
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        // The layout must be inflated before the findViewById calls below.
        LayoutInflater.from(getContext()).inflate(R.layout.video_layout_camera_view, this);
        previewView = (SurfaceView) findViewById(R.id.video_preview);
        playerView = (VideoView) findViewById(R.id.video_player);
        photoView = (ImageView) findViewById(R.id.video_photo);
        tipView = (TextView) findViewById(R.id.video_tip);
        backView = findViewById(R.id.video_back);
        shootButton = (ShootButton) findViewById(R.id.video_shoot);
        confirmLayout = findViewById(R.id.video_layout_confirm);
        // The button works once the camera is open (startPreviewCallback).
        shootButton.setEnabled(false);
        // From here surfaceCreated and surfaceDestroyed on this object track surfaceReady.
        previewView.getHolder().addCallback(this);

        previewView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Focuses only on lift, once per touch; returning true keeps the whole gesture for
                // this listener.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handlerFoucs(event.getX(), event.getY());
                }
                return true;
            }
        });
        shootButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every event, so onShootTouch alone decides between a tap
                // and a hold.
                onShootTouch(event);
                return true;
            }
        });
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick();
                }
            }
        });
        findViewById(R.id.video_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // resultType says which kind of result is shown, so cancel deletes the clip file
                // only for video.
                resetState(resultType);
            }
        });
        findViewById(R.id.video_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmState(resultType);
            }
        });
        playerView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The first frame covers the player only until the video itself shows.
                mp.setLooping(true);
                photoView.setVisibility(GONE);
            }
        });
    }

    /************************************* 设置 *************************************/

    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setJCameraLisenter(JCameraListener jCameraListener) {
        this.jCameraListener = jCameraListener;
    }

    public void setLeftClickListener(ClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    /**
     * 视频保存目录
     */
    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    /**
     * FEATURE_CAPTURE, FEATURE_RECORDER or FEATURE_BOTH.
     */
    public void setFeatures(int features) {
        this.features = features;
    }

    /**
     * Video bit rate in bits per second.
     */
    public void setMediaQuality(int mediaQuality) {
        this.mediaQuality = mediaQuality;
    }

    /**
     * 最短录制时间(毫秒), a shorter recording is thrown away.
     */
    public void setMinRecordTime(int minRecordTime) {
        this.minRecordTime = minRecordTime;
    }

    /**
     * 最长录制时间(毫秒), the recording stops by itself when it is reached.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void setTip(String tip) {
        this.tip = tip == null ? "" : tip;
        tipView.setText(this.tip);
    }

    /************************************* 生命周期 *************************************/

    public void onResume() {
        // openCamera does nothing while the camera is still open; a clip under review resumes
        // looping from where onPause paused it.
        openCamera();
        if (reviewing && resultType == TYPE_VIDEO) {
            playerView.start();
        }
    }

    public void onPause() {
        // Runs before releaseCamera, so the recorder is released and the camera locked back before
        // the camera is freed.
        if (recording) {
            // Leaving the screen mid-recording drops the clip.
            stopRecord(false);
        }
        // Paused, not stopped, so onResume can start it again.
        if (reviewing && resultType == TYPE_VIDEO) {
            playerView.pause();
        }
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // While a result is shown the preview stays stopped behind it; resetState restarts it
        // later.
        if (!reviewing) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // Only the preview stops; the camera stays open until onPause.
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /************************************* 相机 *************************************/

    private void openCamera() {
        // Returns at once when the camera is already open, so repeated onResume calls are
        // harmless.
        if (camera != null) {
            return;
        }
        // Without the permission the open is not tried; the error listener is told instead.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            notifyError();
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none, hence the null check below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera failed", e);
            camera = null;
        }
        if (camera == null) {
            notifyError();
            return;
        }
        try {
            // Turns the landscape sensor image for the portrait screen; the recorder's orientation
            // hint and the picture rotation use the same 90 degrees.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size previewSize = bestSize(parameters.getSupportedPreviewSizes());
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous video focus is set only where the device lists it; otherwise the default
            // mode stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // Some devices refuse a parameter; their defaults still record.
            Log.w(TAG, "camera parameters refused", e);
        }
        // Without a surface yet, surfaceCreated starts the preview instead.
        if (surfaceReady && !reviewing) {
            startPreview();
        }
        // Shooting is enabled as soon as the camera is open, even before the preview runs.
        startPreviewCallback();
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            // The display must be set before startPreview.
            camera.setPreviewDisplay(previewView.getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start preview failed", e);
            notifyError();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.release();
            } catch (RuntimeException e) {
                Log.w(TAG, "release camera", e);
            }
            camera = null;
        }
        // Shooting stays disabled until openCamera succeeds again.
        shootButton.setEnabled(false);
    }

    /**
     * The supported size (landscape, as the camera reports it) whose shape is closest to the
     * portrait screen, preferring the larger one on a tie, up to 1280 wide.
     */
    private Camera.Size bestSize(List<Camera.Size> sizes) {
        // Null lets callers keep the camera's own size.
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // Screen height over width, about 1.778 on a 1080 by 1920 portrait screen, compared with
        // each size's width over height.
        float screenRatio = (float) ScreenUtil.getScreenHeight(getContext()) / ScreenUtil.getScreenWidth(getContext());
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (size.width > 1280) {
                continue;
            }
            // The first size within the limit is taken without comparison.
            if (best == null) {
                best = size;
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - screenRatio);
            float bestDiff = Math.abs((float) best.width / best.height - screenRatio);
            // Example at ratio 1.778: 1920x1080 is skipped as too wide, 1280x720 gives diff 0 and
            // 640x480 about 0.444, so 1280x720 wins; of two equal diffs the wider size is kept.
            if (diff < bestDiff || (diff == bestDiff && size.width > best.width)) {
                best = size;
            }
        }
        // When every size is wider than 1280, the first listed size is used anyway.
        return best != null ? best : sizes.get(0);
    }

    private void notifyError() {
        if (errorListener != null) {
            errorListener.onError();
        }
    }

    /************************************* 拍摄 *************************************/

    private final Runnable startRecordRunnable = new Runnable() {
        @Override
        public void run() {
            startRecord();
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: 2500 ms into a 10000 ms limit gives progress 25; at 10000 the clip stops
            // and is kept.
            long elapsed = SystemClock.elapsedRealtime() - recordStartTime;
            shootButton.setProgress(elapsed * 100f / duration);
            if (elapsed >= duration) {
                stopRecord(true);
            } else {
                // Reposts itself every 100 ms until the limit is reached or stopRecord removes it.
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private void onShootTouch(MotionEvent event) {
        // Presses are ignored until the camera is open and while a result is on screen.
        if (!shootButton.isEnabled() || reviewing) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorder-only starts at once; with both features the start waits
                // LONG_PRESS_TIME; capture-only does nothing on press.
                if (features == FEATURE_RECORDER) {
                    startRecord();
                } else if (features == FEATURE_BOTH) {
                    postDelayed(startRecordRunnable, LONG_PRESS_TIME);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancels a pending start so a short press stays a tap.
                removeCallbacks(startRecordRunnable);
                // Example with both features: lifting at 300 ms cancels the pending start and
                // takes a picture; lifting at 800 ms stops a 300 ms recording, which is under
                // minRecordTime and dropped. A cancelled gesture never takes a picture, and
                // recorder-only never captures.
                if (recording) {
                    stopRecord(true);
                } else if (features != FEATURE_RECORDER && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    capture();
                }
                break;
        }
    }

    private void startRecord() {
        if (camera == null) {
            notifyError();
            return;
        }
        // Missing audio permission has its own callback, and nothing is started.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (errorListener != null) {
                errorListener.onAudioPermissionError();
            }
            return;
        }
        // Saves into the app's cache directory when no save path was set.
        File dir = new File(saveVideoPath == null ? getContext().getCacheDir().getPath() : saveVideoPath);
        // Named after the current time in milliseconds.
        File file = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        try {
            // Makes sure the directory is writable before the camera is handed to the recorder.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file.createNewFile();
            // getSupportedVideoSizes returns null on devices without separate video sizes, and the
            // preview size is used then.
            Camera.Size videoSize = bestSize(camera.getParameters().getSupportedVideoSizes());
            if (videoSize == null) {
                videoSize = camera.getParameters().getPreviewSize();
            }
            // The camera must be unlocked before MediaRecorder can take it; releaseRecorder locks
            // it again.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // MediaRecorder needs this order: sources, then output format, then encoders and
            // settings, then output file, prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            if (videoSize != null) {
                recorder.setVideoSize(videoSize.width, videoSize.height);
            }
            recorder.setVideoEncodingBitRate(mediaQuality);
            // Tags the file so players turn it to portrait like the preview.
            recorder.setOrientationHint(90);
            if (surfaceReady) {
                recorder.setPreviewDisplay(previewView.getHolder().getSurface());
            }
            recorder.setOutputFile(file.getPath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start record failed", e);
            // Frees a half-built recorder and locks the camera back; the empty file is removed so
            // no clip is left.
            releaseRecorder();
            file.delete();
            notifyError();
            return;
        }
        // State changes only after start succeeded, so a failed start leaves the view ready for
        // another press.
        videoPath = file.getPath();
        recording = true;
        recordStartTime = SystemClock.elapsedRealtime();
        shootButton.setCenterMode(ShootButton.MODE_RECORDING);
        tipView.setVisibility(INVISIBLE);
        backView.setVisibility(INVISIBLE);
        // The first progress update runs right away.
        post(progressRunnable);
    }

    /**
     * @param keep false drops the clip whatever its length
     */
    private void stopRecord(boolean keep) {
        // Removed first so the progress runnable cannot call stopRecord a second time.
        removeCallbacks(progressRunnable);
        recording = false;
        // Length counted from recorder start, not from the press.
        long elapsed = SystemClock.elapsedRealtime() - recordStartTime;
        boolean saved = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after start has no data to write.
            saved = false;
        }
        // Released whether stop worked or not, which also locks the camera back.
        releaseRecorder();
        // Set before resetState or playVideo so cancel and onResume treat the result as video.
        resultType = TYPE_VIDEO;
        // Dropped when called from onPause, when stop failed, or when too short: with the 1500 ms
        // minimum a 1200 ms clip is deleted by resetState.
        if (!keep || !saved || elapsed < minRecordTime) {
            resetState(TYPE_VIDEO);
            // resetState has just restored the normal tip, so the short-clip message is written
            // after it; a drop from onPause shows nothing.
            if (keep) {
                tipView.setText("录制时间过短");
            }
            return;
        }
        playVideo(firstFrame(videoPath), videoPath);
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // Reset before release puts the recorder back in its idle state.
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                // Gives the camera back to this process after unlock; a failure here is only
                // logged.
                camera.lock();
            } catch (RuntimeException e) {
                Log.w(TAG, "lock camera", e);
            }
        }
    }

    private Bitmap firstFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Frame near time 0; any failure gives null, which showResult turns into a hidden
            // photo view.
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException e) {
                // ignored
            }
        }
    }

    private void capture() {
        if (camera == null) {
            notifyError();
            return;
        }
        try {
            // Only the JPEG callback is given; takePicture leaves the preview stopped, and
            // resetState restarts it.
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                    // An undecodable picture goes straight back to shooting.
                    if (bitmap == null) {
                        resetState(TYPE_PICTURE);
                        return;
                    }
                    // The sensor is landscape; the screen is portrait.
                    showPicture(ImageUtils.rotateBitmap(bitmap, 90), true);
                }
            });
        } catch (RuntimeException e) {
            Log.e(TAG, "take picture failed", e);
            notifyError();
        }
    }

    /************************************* VideoCameraView *************************************/

    /**
     * The camera is open: shooting is possible from now on.
     */
    @Override
    public void startPreviewCallback() {
        shootButton.setEnabled(true);
        // The tip stays hidden while a result is shown.
        if (!reviewing) {
            tipView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void confirmState(int state) {
        // Any state other than TYPE_VIDEO is treated as a picture.
        if (state == TYPE_VIDEO) {
            // Playback stops before the listener runs; the clip file is not deleted and stays at
            // videoPath for the listener.
            stopVideo();
            if (jCameraListener != null) {
                jCameraListener.recordSuccess(videoPath, resultBitmap);
            }
        } else if (jCameraListener != null) {
            jCameraListener.captureSuccess(resultBitmap);
        }
    }

    @Override
    public void playVideo(Bitmap firstBitmap, String url) {
        // showResult goes first so the first frame covers the player until onPrepared hides it.
        showResult(firstBitmap, TYPE_VIDEO);
        playerView.setVisibility(VISIBLE);
        playerView.setVideoPath(url);
        playerView.start();
    }

    @Override
    public void stopVideo() {
        playerView.stopPlayback();
        playerView.setVisibility(GONE);
    }

    /**
     * Drops the shown result (a recorded clip is deleted) and goes back to shooting.
     */
    @Override
    public void resetState(int state) {
        // Only a video reset touches the player and the file; for a picture the bitmap is simply
        // dropped.
        if (state == TYPE_VIDEO) {
            stopVideo();
            if (videoPath != null) {
                new File(videoPath).delete();
                videoPath = null;
            }
        }
        reviewing = false;
        resultBitmap = null;
        photoView.setImageBitmap(null);
        photoView.setVisibility(GONE);
        confirmLayout.setVisibility(GONE);
        shootButton.setCenterMode(ShootButton.MODE_IDLE);
        shootButton.setProgress(0);
        shootButton.setVisibility(VISIBLE);
        backView.setVisibility(VISIBLE);
        tipView.setText(tip);
        tipView.setVisibility(VISIBLE);
        // Without a surface the preview starts in surfaceCreated, since reviewing is now false.
        if (surfaceReady) {
            startPreview();
        }
    }

    @Override
    public boolean handlerFoucs(float x, float y) {
        // No focusing while recording or reviewing; the result tells whether a focus run started.
        if (camera == null || recording || reviewing) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0) {
                // View coordinates to the sensor's -1000..1000 space, turned back by the 90
                // degrees of the portrait display.
                int cx = clamp((int) (y / getHeight() * 2000 - 1000));
                int cy = clamp((int) (1000 - x / getWidth() * 2000));
                // Example on a 1080 by 1920 view, tap at x 540 and y 480: cx is -500 and cy is 0,
                // so the area is (-600, -100, -400, 100) with weight 1000; near an edge clamp
                // trims the square rather than moving it.
                Rect area = new Rect(clamp(cx - 100), clamp(cy - 100), clamp(cx + 100), clamp(cy + 100));
                parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
                // AUTO mode lets autoFocus use the area; the continuous mode from openCamera comes
                // back only when the camera is reopened.
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(parameters);
            }
            // Any running focus is cancelled first so the new run starts from this area.
            camera.cancelAutoFocus();
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    Log.d(TAG, "focus " + success);
                }
            });
            return true;
        } catch (RuntimeException e) {
            Log.w(TAG, "focus failed", e);
            return false;
        }
    }

    private static int clamp(int value) {
        // Keeps a value inside the -1000..1000 bounds of a focus area.
        return Math.max(-1000, Math.min(1000, value));
    }

    @Override
    public void showPicture(Bitmap bitmap, boolean isVertical) {
        // isVertical picks cropping to fill the view; the capture path always passes true.
        photoView.setScaleType(isVertical ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        showResult(bitmap, TYPE_PICTURE);
    }

    private void showResult(Bitmap bitmap, int type) {
        reviewing = true;
        resultType = type;
        resultBitmap = bitmap;
        // Stops the preview so the result covers a still view.
        if (camera != null) {
            camera.stopPreview();
        }
        photoView.setImageBitmap(bitmap);
        // A null bitmap, such as an unreadable first frame, hides the photo view.
        photoView.setVisibility(bitmap != null ? VISIBLE : GONE);
        shootButton.setVisibility(GONE);
        backView.setVisibility(GONE);
        tipView.setVisibility(INVISIBLE);
        confirmLayout.setVisibility(VISIBLE);
    }
}
