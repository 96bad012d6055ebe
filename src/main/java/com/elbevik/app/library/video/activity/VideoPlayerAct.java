/*
 * Plays one video, given by local path or URL, in a full-screen player with an optional thumbnail
 * and title. The launchers pack three extras. initData reads them, closes at once if the path is
 * blank, loads a thumbnail into the player's thumb view, sets up the player in fullscreen mode and
 * simulates a tap to begin. The static VideoPlayerAware.releaseAll runs on both pause and destroy.
 */
package com.elbevik.app.library.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.elbevik.app.library.support.base.BaseAbstractActivity;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.video.R;
import com.elbevik.app.library.video.widget.VideoPlayerAware;

public class VideoPlayerAct extends BaseAbstractActivity {
    private static final String EXTRA_VIDEO_PATH = "extra.videoPath";
    private static final String EXTRA_VIDEO_THUMBNAIL = "extra.videoThumbnail";
    private static final String EXTRA_VIDEO_TITLE = "extra.videoTitle";

    private String videoPath;
    private String thumbnailPath;
    private String videoTitle;
    private VideoPlayerAware player;

    public static void start(Context context, String videoPath, String videoThumb, String videoTitle) {
        Intent inner = new Intent(context, VideoPlayerAct.class);
        inner.putExtra(EXTRA_VIDEO_PATH, videoPath);
        inner.putExtra(EXTRA_VIDEO_THUMBNAIL, videoThumb);
        inner.putExtra(EXTRA_VIDEO_TITLE, videoTitle);
        // An Activity context gets the zoom-in animation. Any other context needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity and gets no animation.
        if (context instanceof Activity) {
            context.startActivity(inner);
            ((Activity) context).overridePendingTransition(R.anim.zoom_in, 0);
        } else {
            inner.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(inner);
        }
    }

    public static void startFromFragment(Fragment fragment, String videoPath, String videoThumb, String videoTitle) {
        // The fragment must be attached, because getActivity is dereferenced.
        Intent inner = new Intent(fragment.getActivity(), VideoPlayerAct.class);
        inner.putExtra(EXTRA_VIDEO_PATH, videoPath);
        inner.putExtra(EXTRA_VIDEO_THUMBNAIL, videoThumb);
        inner.putExtra(EXTRA_VIDEO_TITLE, videoTitle);
        fragment.startActivity(inner);
        fragment.getActivity().overridePendingTransition(R.anim.zoom_in, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added to the window, so these calls
        // come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_act_video_player;
    }

    @Override
    protected void initVariables(Bundle bundle) {
        super.initVariables(bundle);
        player = (VideoPlayerAware) findViewById(R.id.videoplayer);
    }

    @Override
    protected void initListeners() {
        player.setOnButtonClickListener(new VideoPlayerAware.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                closeActivity();
            }
        });
    }

    @Override
    protected void initData() {
        videoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        if (StringUtils.isBlank(videoPath)) {
            // A blank path stops setup here; the thumbnail, title and player are never configured.
            Toast.makeText(this, "参数[record_video_path]错误", Toast.LENGTH_SHORT).show();
            closeActivity();
            return;
        }
        thumbnailPath = getIntent().getStringExtra(EXTRA_VIDEO_THUMBNAIL);
        videoTitle = getIntent().getStringExtra(EXTRA_VIDEO_TITLE);

        if (!TextUtils.isEmpty(thumbnailPath)) {
            if (!thumbnailPath.startsWith("http:") && !thumbnailPath.startsWith("https:")
                    && !thumbnailPath.startsWith("file:")) {
                thumbnailPath = "file://" + thumbnailPath;
            }
            ImageLoader.loadImage(context, thumbnailPath, player.thumbImageView);
        } else {
            // With no thumbnail given, the video source itself is handed to the image loader for
            // the thumb view.
            if (!videoPath.startsWith("http:") && !videoPath.startsWith("file:")) {
                thumbnailPath = "file://" + videoPath;
            }
            ImageLoader.loadImage(context, videoPath, player.thumbImageView);
        }
        // A missing title becomes empty before it reaches setUp.
        videoTitle = videoTitle == null ? "" : videoTitle;
        player.setShowReplayText(false);
        player.setUp(videoPath, videoTitle, VideoPlayerAware.SCREEN_FULLSCREEN);

        // Clicking the thumbnail in code makes the player react as if the user had tapped it,
        // without waiting for input.
        player.thumbImageView.performClick();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so closeActivity can finish with the zoom-out animation.
        closeActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing on pause as well as destroy means leaving the screen releases the players even
        // if the activity lingers.
        VideoPlayerAware.releaseAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoPlayerAware.releaseAll();
    }

    private void closeActivity() {
        finish();
        overridePendingTransition(0, R.anim.zoom_out);
    }
}
