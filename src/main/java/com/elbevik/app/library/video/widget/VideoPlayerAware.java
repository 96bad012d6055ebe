/*
 * Extends the jzvd standard player to choose start-button icons by playback state, optionally show
 * replay text after completion, widen the back button whenever control visibility changes, and
 * pass back-button clicks to a registered listener. Static helpers wrap the library's global
 * back-press and release calls, release the current inline player when its item view detaches, and
 * force portrait orientation. The helpers and instances are linked through the library's shared
 * current-player field.
 */
package com.elbevik.app.library.video.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.video.R;

/**
 * 定制生命周期的播放器
 */

public class VideoPlayerAware extends JzvdStd {
    /**
     * Defaults to true, so the replay text appears on auto-complete unless
     * setShowReplayText(false) is called.
     */
    private boolean isShowReplayText = true;


    public VideoPlayerAware(Context context) {
        super(context);
    }

    public VideoPlayerAware(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean isBackPress() {
        return JzvdStd.backPress();
    }

    public static void releaseAll() {
        JzvdStd.releaseAllVideos();
    }

    public static void releaseOnChildViewDetachedFromWindow(View view) {
        // Looks up the player by the id videoplayer inside the detached item view. If no player is
        // found, it has no data source, or it is not the current non-fullscreen player, nothing is
        // released.
        VideoPlayerAware videoPlayerAware = view.findViewById(R.id.videoplayer);
        // Any exception from the checks or the release is swallowed, so the detach callback never
        // throws.
        try {
            if (videoPlayerAware != null && videoPlayerAware.jzDataSource != null
                    && videoPlayerAware == Jzvd.CURRENT_JZVD && videoPlayerAware.screen != Jzvd.SCREEN_FULLSCREEN) {
                // Releases every video, not only this one; a fullscreen current player is excluded
                // by the condition above, so detaching its inline item leaves playback running.
                JzvdStd.releaseAllVideos();
            }
        } catch (Exception ex) {
            // ignored
        }
    }

    @Override
    public void setUp(String url, String title, int screen) {
        super.setUp(url, title, screen);
    }


    @Override
    public void
    setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);
        // Runs after the superclass applies visibility, so each visibility update resets the back
        // button to 50dp wide and full parent height.
        backButton.setLayoutParams(new RelativeLayout.LayoutParams(AppUtil.dip2px(getContext(), 50.0F), RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void updateStartImage() {
        // Replaces the superclass icon logic: an error hides the start button, only auto-complete
        // can show the replay text, and any other state shows the play icon.
        if (state == STATE_PLAYING) {
            startButton.setImageResource(R.drawable.jz_click_pause_selector);
            replayTextView.setVisibility(View.INVISIBLE);
        } else if (state == STATE_ERROR) {
            startButton.setVisibility(View.INVISIBLE);
            replayTextView.setVisibility(View.INVISIBLE);
        } else if (state == STATE_AUTO_COMPLETE) {
            startButton.setImageResource(R.drawable.jz_click_replay_selector);
            replayTextView.setVisibility(isShowReplayText ? View.VISIBLE : View.INVISIBLE);
        } else {
            startButton.setImageResource(R.drawable.jz_click_play_selector);
            replayTextView.setVisibility(View.INVISIBLE);
        }
    }

    public void setShowReplayText(boolean isShowReplayText) {
        this.isShowReplayText = isShowReplayText;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The superclass handles the click first; the listener is notified only for the two
        // back-button ids, and nothing happens when no listener is set.
        if (v.getId() == R.id.back || v.getId() == R.id.back_tiny) {
            if (onButtonClickListener != null)
                onButtonClickListener.onButtonClick();
        }
    }

    /**
     * This is a static method, not a lifecycle override. It writes library-wide orientation
     * fields, so both fullscreen and normal mode become portrait for every player.
     */
    public static void onResume(){
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }


    public interface ButtonClickListener {
        void onButtonClick();
    }

    private VideoPlayerAware.ButtonClickListener onButtonClickListener;

    /**
     * Holds a single listener; a later call replaces the earlier one, and null stops
     * notifications.
     */
    public void setOnButtonClickListener(VideoPlayerAware.ButtonClickListener listener) {
        onButtonClickListener = listener;
    }

}
