/*
 * A frame layout that shows one video item as an image, with an optional duration bar, and darkens
 * the image while it is pressed. One of the setView overloads must be called after construction to
 * fill it. The path and thumbnail path it is given are kept so callers can read them back.
 */
package com.elbevik.app.library.video.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.image.RequestOptionsPresets;
import com.elbevik.app.library.video.R;

import java.io.File;

/**
 * 视频资源选择项目
 */
public class CheckedImageViews extends FrameLayout {

    private LinearLayout layoutBottom;
    private TextView tvLength;
    private ImageView imageView;

    private String path;
    private String thumbPath;

    public CheckedImageViews(Context context) {
        super(context);
        initialize();
    }

    public CheckedImageViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Inflates the item layout into this view and looks up its children, so it must run before any
     * setView call.
     */
    private void initialize() {
        LayoutInflater.from(getContext()).inflate(R.layout.video_item_checked_video, this);
        layoutBottom = (LinearLayout) findViewById(R.id.layout_choose_bottom);
        tvLength = (TextView) findViewById(R.id.length_view);
        imageView = (ImageView) findViewById(R.id.image_view);
    }

    public void setView(String path, String thumbPath) {
        this.path = path;
        this.thumbPath = thumbPath;
        // Uses the video path by default. The thumbnail replaces it only when it is non-blank and
        // the file exists, so an empty or deleted thumbnail falls back to the video path.
        String uriStr = "file://" + path;
        if (!StringUtils.isBlank(thumbPath) && new File(thumbPath).exists()) {
            uriStr = "file://" + thumbPath;
        }
        ImageLoader.loadImage(getContext(), uriStr, imageView, RequestOptionsPresets.placeholderOptions());
    }

    public void setView(String path, String thumbPath, long length) {
        // Shows the duration bar and formats the length with DateUtils.formatDuration, then loads
        // the image.
        layoutBottom.setVisibility(VISIBLE);
        tvLength.setText(DateUtils.formatDuration(length));
        setView(path, thumbPath);
    }

    /**
     * Sets only the image, so the stored path and thumbPath keep their earlier values.
     */
    public void setView(int resouceId) {
        imageView.setImageResource(resouceId);
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Multiplying by the grey 0x88 level scales each colour channel to about 136/255,
                // roughly 53%, which gives press feedback.
                imageView.setColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
                break;
            case MotionEvent.ACTION_UP:
                // A fully transparent filter leaves the image as it was, which undoes the press
                // darkening.
                imageView.setColorFilter(0x00000000);
                break;
            case MotionEvent.ACTION_CANCEL:
                imageView.setColorFilter(0x00000000);
                break;
        }
        // UP and CANCEL only reach this method after DOWN is consumed, which super does when the
        // view is clickable.
        return super.onTouchEvent(event);
    }
}
