package com.elbevik.app.library.audio.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 音频播放器
 * <p>
 * One shared player for local files and URLs. play stops what is playing and starts the new one
 * once prepared; the listener hears prepared, the position about twice a second, and the end.
 */
public class AudioPlayer {

    private static final String TAG = "AudioPlayer";
    private static final long PROGRESS_INTERVAL = 500;

    /**
     * Callbacks of the current playback, on the main thread.
     */
    public interface PlayerListener {
        void onPrepared(MediaPlayer player);

        void onProgress(int current, int max);

        void onComplete();
    }

    private static AudioPlayer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private PlayerListener listener;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (listener != null) {
                    listener.onProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private AudioPlayer() {
    }

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * A source that cannot be opened is logged and nothing plays.
     */
    public void play(String path) {
        stop();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    if (listener != null) {
                        listener.onPrepared(mp);
                    }
                    handler.post(progressTask);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
            stop();
        }
    }

    public void stop() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                Log.d(TAG, "not playing");
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Frees the player; the listener stays for the next play.
     */
    public void release() {
        stop();
    }
}
