/*
 * Feeds a RecyclerView grid of VideoInfo items, optionally preceded by one camera cell at position
 * 0. With showCamera on, every adapter position is one ahead of its list index; getItemCount adds
 * one and binding maps positions back to the list. Binding wires clicks to the single
 * OnItemClickListener, which always receives the adapter position. The adapter keeps the list
 * given to its constructor, and updateVideos changes that same list in place.
 */
package com.elbevik.app.library.video.adapter;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.elbevik.app.library.video.R;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.library.video.widget.CheckedImageViews;

import java.util.ArrayList;

/**
 * 视频适配器
 */

public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Screen width split evenly by integer division, e.g. 1080 pixels over 3 columns gives 360.
     */
    final int columnWidth;
    private ArrayList<VideoInfo> videos;
    private OnItemClickListener listener;
    private boolean showCamera = true;

    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_VIDEO = 2;

    public VideoGridAdapter(Context context, ArrayList<VideoInfo> videos, boolean showCamera, int columnNum) {
        this.showCamera = showCamera;
        this.videos = videos;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = 0;
        // Display.getSize is used from HONEYCOMB_MR2 on; older releases read getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            width = wm.getDefaultDisplay().getWidth();
        }
        columnWidth = width / columnNum;
    }

    @Override
    public int getItemViewType(int position) {
        if (showCamera) {
            // The camera cell can only be at position 0, and only when showCamera is set.
            return position == 0 ? TYPE_CAMERA : TYPE_VIDEO;
        }
        return TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CAMERA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item_camera, parent, false);
            return new CameraViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_grid_item_selector, parent, false);
            return new VideoViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_CAMERA) {
            CameraViewHolder holder = (CameraViewHolder) viewHolder;
            holder.cameraItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Clicks are ignored until a listener is set; the position is the one
                        // captured at bind time.
                        listener.onCameraClick(position);
                    }
                }
            });
        } else {
            final VideoViewHolder holder = (VideoViewHolder) viewHolder;
            // Shifts past the camera cell, e.g. position 3 with the camera shown reads
            // videos.get(2).
            final VideoInfo video = videos.get(showCamera ? position - 1 : position);
            String path = video.getPath();
            String thumbPath = video.getThumbPath();
            holder.checkedImageViews.setView(path, thumbPath, video.getDuration());
            holder.checkedImageViews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener receives the adapter position, not the list index.
                        listener.onVideoSelect(position, video);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the camera cell, so an empty list with the camera shown still has one
        // item.
        return showCamera ? videos.size() + 1 : videos.size();
    }

    public void updateVideos(ArrayList<VideoInfo> varrVideos) {
        // Copying first matters when the caller passes the list from getVideos, since clearing
        // would otherwise empty the argument too; null or empty input just clears.
        if (varrVideos != null && varrVideos.size() > 0) {
            ArrayList<VideoInfo> copy = new ArrayList<VideoInfo>(varrVideos);
            videos.clear();
            videos.addAll(copy);
        } else {
            videos.clear();
        }
        notifyDataSetChanged();
    }

    public ArrayList<VideoInfo> getVideos() {
        // Returns the adapter's own list, which updateVideos mutates.
        return videos;
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        CheckedImageViews checkedImageViews;

        public VideoViewHolder(View view) {
            super(view);
            checkedImageViews = (CheckedImageViews) view.findViewById(R.id.checked_imageviews);
            view.setTag(this);
        }
    }

    static class CameraViewHolder extends RecyclerView.ViewHolder {
        View cameraItem;
        TextView cameraLabel;

        public CameraViewHolder(View view) {
            super(view);
            cameraItem = view;
            cameraLabel = (TextView) view.findViewById(R.id.tv_camera);
            // The camera cell label is fixed here instead of coming from the layout.
            cameraLabel.setText("拍摄");
        }
    }

    /**
     * Callbacks receive adapter positions, which include the camera-cell offset when it is shown.
     */
    public interface OnItemClickListener {
        void onCameraClick(int position);

        void onVideoSelect(int position, VideoInfo video);

        void onVideoPreview(int position, VideoInfo video);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
