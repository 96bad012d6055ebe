// Stand-in for CameraView 1.x (com.otaliastudios.cameraview.CameraView), the camera preview view
// (device: camera). This host has no camera: start() opens a camera that shows nothing (a black
// view) and tells the listeners; startCapturingVideo(file) records into nothing (the file stays as
// the caller left it); when the capture ends (stopCapturingVideo, stop, or the maximum duration
// set with setVideoMaxDuration has passed) the listeners get onVideoTaken(file). Like the
// library, a lifecycle owner opens the camera on resume, closes it on pause and destroys it with
// the owner, and every callback arrives on the main thread.
package com.otaliastudios.cameraview;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraView extends FrameLayout {

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final List<CameraListener> listeners = new CopyOnWriteArrayList<>();
    private final LifecycleHook lifecycleHook = new LifecycleHook();
    private Lifecycle lifecycle;
    private boolean started;
    private SessionType sessionType = SessionType.PICTURE;
    private Facing facing = Facing.BACK;
    private Flash flash = Flash.OFF;
    private VideoCodec videoCodec = VideoCodec.DEVICE_DEFAULT;
    private int videoBitRate;
    /** Milliseconds, 0 for no limit. */
    private int videoMaxDuration;
    /** The file being captured, null when no capture runs. */
    private File videoFile;

    private final Runnable maxDurationReached = new Runnable() {
        @Override
        public void run() {
            endVideo();
        }
    };

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        if (lifecycle != null) {
            lifecycle.removeObserver(lifecycleHook);
        }
        lifecycle = owner.getLifecycle();
        lifecycle.addObserver(lifecycleHook);
    }

    public void addCameraListener(CameraListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void start() {
        if (started) {
            return;
        }
        // No camera permission is checked here, while the library does not open the camera until
        // the permission is granted.
        started = true;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener listener : listeners) {
                    listener.onCameraOpened(new CameraOptions());
                }
            }
        });
    }

    public boolean isStarted() {
        return started;
    }

    /** Closes the camera; a running capture ends first. */
    public void stop() {
        if (!started) {
            return;
        }
        endVideo();
        started = false;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener listener : listeners) {
                    listener.onCameraClosed();
                }
            }
        });
    }

    public void destroy() {
        stop();
        listeners.clear();
        if (lifecycle != null) {
            lifecycle.removeObserver(lifecycleHook);
            lifecycle = null;
        }
    }

    public void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }

    /**
     * Facing, flash, codec and bit rate are only stored here, while the library applies each to
     * the open camera or the recorder.
     */
    public Facing toggleFacing() {
        facing = facing == Facing.BACK ? Facing.FRONT : Facing.BACK;
        return facing;
    }

    public Flash getFlash() {
        return flash;
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
    }

    public void setVideoCodec(VideoCodec codec) {
        this.videoCodec = codec;
    }

    public void setVideoBitRate(int bitRate) {
        this.videoBitRate = bitRate;
    }

    public void setVideoMaxDuration(int videoMaxDurationMillis) {
        this.videoMaxDuration = videoMaxDurationMillis;
    }

    public void startCapturingVideo(File file) {
        if (sessionType == SessionType.PICTURE) {
            throw new IllegalStateException("Can't record video while session type is picture");
        }
        if (!started) {
            final CameraException error = new CameraException(new IllegalStateException("camera is not open"));
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (CameraListener listener : listeners) {
                        listener.onCameraError(error);
                    }
                }
            });
            return;
        }
        if (videoFile != null) {
            return;
        }
        videoFile = file;
        if (videoMaxDuration > 0) {
            uiHandler.postDelayed(maxDurationReached, videoMaxDuration);
        }
    }

    public void stopCapturingVideo() {
        endVideo();
    }

    private void endVideo() {
        if (videoFile == null) {
            return;
        }
        uiHandler.removeCallbacks(maxDurationReached);
        final File video = videoFile;
        videoFile = null;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener listener : listeners) {
                    listener.onVideoTaken(video);
                }
            }
        });
    }

    /** Opens the camera with the owner's resume, closes it with its pause. */
    private class LifecycleHook implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void onResume() {
            start();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        void onPause() {
            stop();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy() {
            destroy();
        }
    }
}
