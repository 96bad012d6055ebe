/*
 * Wraps one MediaPlayer per AudioPlayer, creating a fresh one for each play and releasing it on
 * stop, completion or error. Playback starts asynchronously: play() calls prepareAsync, and the
 * prepared callback starts the sound, the icon animation and a progress loop on the main thread.
 * The current MediaPlayer, the paused flag and the icon view are shared by pause, resume and stop,
 * and stop() is the one place that tears down the player and the progress loop.
 */
package com.elbevik.app.library.audio.player;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plays one audio file or URL at a time through MediaPlayer. Screens share getInstance(); a
 * screen that needs its own player creates one. Playing a new source stops the one before it.
 */
public class AudioPlayer {

    private static final String TAG = "AudioPlayer";
    private static final long PROGRESS_INTERVAL_MS = 200;

    /**
     * Created lazily by getInstance; the public constructors still allow separate players.
     */
    private static AudioPlayer instance;

    /**
     * Bound to the main looper, so progress callbacks always run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private PlayListener listener;
    private ImageView iconView;
    private boolean paused;

    /**
     * What a screen hears about the playback; override the calls it needs.
     */
    public abstract static class PlayListener {

        public void onPrepared(MediaPlayer mediaPlayer) {
        }

        /**
         * Every 200 ms while playing, in milliseconds.
         */
        public void onProgress(int currentTime, int totalTime) {
        }

        public void onCompletion() {
        }

        public void onError(int what, int extra) {
        }
    }

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // The loop reposts itself only while playing, so it ends by itself after a pause or
            // completion; onPrepared and resume start it again.
            if (mediaPlayer != null && isPlaying()) {
                if (listener != null) {
                    listener.onProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public AudioPlayer() {
    }

    public AudioPlayer(PlayListener listener) {
        this.listener = listener;
    }

    public void setListener(PlayListener listener) {
        this.listener = listener;
    }

    /**
     * Starts playing the path or URL; the last play wins.
     */
    public void play(String source) {
        play(source, null, false);
    }

    /**
     * As play(source); an AnimationDrawable on iconView runs while the sound plays and goes back to
     * its first frame when it stops.
     */
    public void play(String source, ImageView iconView, boolean looping) {
        // The previous player is stopped before iconView is replaced, so it is the old icon's
        // animation that gets reset, not the new one's.
        stop();
        this.iconView = iconView;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(looping);
            mediaPlayer.setDataSource(source);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The sound starts only once preparation finishes, so isPlaying stays false
                    // between play() and this callback.
                    mp.start();
                    setIconRunning(true);
                    handler.post(progress);
                    if (listener != null) {
                        listener.onPrepared(mp);
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is torn down before the listener hears of it, so a listener that
                    // calls play again starts from a clean state.
                    stop();
                    if (listener != null) {
                        listener.onCompletion();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stop();
                    if (listener != null) {
                        listener.onError(what, extra);
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + source, e);
            stop();
            if (listener != null) {
                listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * Plays a sound of the app's assets (copied to the cache first); a missing one is reported to
     * onError.
     */
    public void playAsset(Context context, String name) {
        // The cached copy keeps the asset's relative name, so a nested asset such as sounds/a.mp3
        // needs its folder created first.
        File file = new File(context.getCacheDir(), name);
        file.getParentFile().mkdirs();
        // Every call copies the asset again, overwriting any earlier copy.
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // On failure, whatever is already playing keeps playing, because the method returns
            // before play() is reached.
            Log.e(TAG, "no asset " + name, e);
            if (listener != null) {
                listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            return;
        }
        play(file.getPath());
    }

    public boolean isPlaying() {
        // isPlaying can throw in some MediaPlayer states; that case counts as not playing.
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public boolean isPaused() {
        // Only pause sets paused, and resume and stop clear it, so with no player this is always
        // false.
        return mediaPlayer != null && paused;
    }

    public void pause() {
        // Only a sound that is playing can be paused; during preparation this does nothing.
        if (isPlaying()) {
            mediaPlayer.pause();
            paused = true;
            setIconRunning(false);
        }
    }

    public void resume() {
        if (isPaused()) {
            mediaPlayer.start();
            paused = false;
            setIconRunning(true);
            // Restarts the progress loop, which ended when pause left isPlaying false.
            handler.post(progress);
        }
    }

    /**
     * Goes to the position (ms) of the sound being played or paused.
     */
    public void seekTo(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * Pauses while playing, else goes on where it was paused.
     */
    public void togglePause() {
        // Before preparation finishes, neither branch acts: isPlaying is false, and resume needs
        // paused.
        if (isPlaying()) {
            pause();
        } else {
            resume();
        }
    }

    /**
     * Stops the sound; the player can play again.
     */
    public void stop() {
        // The progress callback is removed first, so a pending tick cannot reach the player after
        // it is released.
        handler.removeCallbacks(progress);
        setIconRunning(false);
        paused = false;
        if (mediaPlayer != null) {
            try {
                // release() below runs even when this stop is rejected.
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Stops the sound; with release the icon is let go as well.
     */
    public void stop(boolean release) {
        stop();
        if (release) {
            release();
        }
    }

    /**
     * Frees the player; the listener stays, so a later play() reports to it again.
     */
    public void release() {
        stop();
        // Dropping the view reference is the only thing this adds to stop().
        iconView = null;
    }

    private void setIconRunning(boolean running) {
        Drawable drawable = iconView == null ? null : iconView.getDrawable();
        // Any other drawable is left alone; only an AnimationDrawable is started or reset.
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            if (running) {
                animation.start();
            } else {
                animation.stop();
                // Returns to frame 0, so a stopped icon shows its first frame rather than stopping
                // partway through the animation.
                animation.selectDrawable(0);
            }
        }
    }
}
