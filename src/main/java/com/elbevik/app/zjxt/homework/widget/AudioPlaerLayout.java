/*
 * Plays a recording through the shared AudioPlayer singleton and animates this view's icon while
 * it plays. init inflates the layout and takes the icon's frame animation. playAudio stops any
 * playback already running and resets the icon that was animating, starts this icon, and then
 * plays the file. A static weak reference records which drawable was started last, so a new
 * playback can reset an icon that belongs to another instance. A completion listener returns this
 * icon to its first frame.
 */
package com.elbevik.app.zjxt.homework.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.homework.R;

public class AudioPlaerLayout extends FrameLayout {

    private Context mContext;
    private AnimationDrawable animationDrawable;
    /**
     * Shared by all instances and set to the drawable started most recently. It is weak, so it
     * does not keep that drawable in memory.
     */
    private static WeakReference<AnimationDrawable> sPlayingDrawable;

    public AudioPlaerLayout(@NonNull Context context) {
        this(context, null);
    }

    public AudioPlaerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlaerLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.homework_audio_play_layout, null);
        ImageView imgAudio = (ImageView) view.findViewById(R.id.img_audio);
        // The cast requires img_audio to have an AnimationDrawable as its drawable. Any other
        // drawable type throws here.
        animationDrawable = (AnimationDrawable) imgAudio.getDrawable();
        addView(view);
    }

    /**
     * 播放录音
     */
    public void playAudio(String filePath) {
        if (StringUtils.isBlank(filePath)) {
            return;
        }
        // Only one recording plays at a time. A running playback is stopped and its icon reset to
        // frame 0 before this one starts, even when that icon belongs to another instance.
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stop();
            AnimationDrawable previous = sPlayingDrawable != null ? sPlayingDrawable.get() : null;
            if (previous != null) {
                previous.stop();
                previous.selectDrawable(0);
            }
        }
        animationDrawable.start();
        sPlayingDrawable = new WeakReference<>(animationDrawable);
        AudioPlayer.getInstance().play(filePath);
        // This call replaces the player's listener. So the view that called playAudio last is the
        // one whose icon resets on completion.
        AudioPlayer.getInstance().setListener(new AudioPlayer.PlayListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

            }

            @Override
            public void onCompletion() {
                if (animationDrawable != null) {
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }
            }

            @Override
            public void onError(int what, int extra) {

            }
        });
    }

}
