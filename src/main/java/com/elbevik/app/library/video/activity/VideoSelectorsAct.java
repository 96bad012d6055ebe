/*
 * Lets the user pick one video from the device's MediaStore, or record a new one, and returns it
 * to the caller as a one-element list. A caller starts it through either start method. The extras
 * are read in initData, which then asks for storage permission. Once every storage permission is
 * granted, the cursor loader fills videoList for a three-column grid. A tap is checked against the
 * duration and size limits. The video is then compressed asynchronously or copied into the cache
 * directory before returnResult finishes the activity with RESULT_OK.
 */
package com.elbevik.app.library.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.library.support.StoragePaths;
import com.elbevik.app.library.support.base.BaseActivity;
import com.elbevik.app.library.support.util.ActivityUtils;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.DirUtils;
import com.elbevik.app.library.support.util.ImageUtils;
import com.elbevik.app.library.support.widget.decoration.GridSpacingItemDecoration;
import com.elbevik.app.library.video.R;
import com.elbevik.app.library.video.adapter.VideoGridAdapter;
import com.elbevik.app.library.video.compress.CompressConfig;
import com.elbevik.app.library.video.compress.CompressListener;
import com.elbevik.app.library.video.compress.VideoCompressor;
import com.elbevik.app.library.video.model.VideoInfo;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The limits read in initData are shared by the loader, chooseVideo and the recorder launch, so
 * initData must run before any of them.
 */
public class VideoSelectorsAct extends BaseActivity {

    /**
     * These codes double as permission request codes. The recorder uses REQUEST_CAMERA + 32, which
     * is 33, so its activity result never collides with a permission callback code.
     */
    static final int REQUEST_CAMERA = 1;
    static final int REQUEST_STORAGE = 2;

    protected static final String EXTRA_MAX_SELECT_LENGTH = "extra.max.select.length";
    protected static final String EXTRA_MAX_RECORD_DURATION = "extra.max.record.duration";
    protected static final String EXTRA_MAX_SIZE = "extra.max.size";
    protected static final String EXTRA_CACHE_DIR = "extra.cache.dir";
    protected static final String EXTRA_IS_COMPRESS = "extra.isCompress";
    protected static final String EXTRA_IS_SHOW_SHOOT = "extra.isShowShoot";
    private static final int MILLIS_PER_MINUTE = 60000;
    private static final long DEFAULT_MAX_SIZE = 15 * 1024 * 1024;

    protected View headLayout;
    protected View backView;
    protected TextView titleView;
    protected TextView btnOk;
    private RecyclerView recyclerView;
    private VideoGridAdapter adapter;

    /**
     * Refilled in place by the loader, never reassigned, so the instance handed to the adapter in
     * refreshAdapter stays the one being updated.
     */
    private ArrayList<VideoInfo> videoList = new ArrayList<>();
    private long maxSelectLength;
    private long maxRecordDuration;
    private long maxSize;
    private boolean isCompress;
    private boolean isShowShoot;
    private String cacheDir;
    private VideoCompressor videoCompressor;


    /**
     * 启动
     * @param activity
     * @param requestCode
     * @param cacheDir 默认缓存路径
     * @param maxSize 最大视频大小，单位b，传入0表示无限制
     * @param maxSelectLength 最大选择视频时长，单位毫秒
     * @param maxRecordDuration 最大录制时长，单位毫秒
     * @param isShowShoot 是否显示拍摄视频
     * @param isCompress 是否压缩视频
     */
    public static void start(Activity activity, int requestCode, String cacheDir, long maxSize, long maxSelectLength,
                             long maxRecordDuration, boolean isCompress, boolean isShowShoot) {
        // Both start overloads put the same six extras. Leaving any of them out makes initData
        // fall back to its defaults, except cacheDir, whose absence closes the screen.
        Intent intent = new Intent(activity, VideoSelectorsAct.class);
        intent.putExtra(EXTRA_MAX_SIZE, maxSize);
        intent.putExtra(EXTRA_MAX_SELECT_LENGTH, maxSelectLength);
        intent.putExtra(EXTRA_MAX_RECORD_DURATION, maxRecordDuration);
        intent.putExtra(EXTRA_IS_COMPRESS, isCompress);
        intent.putExtra(EXTRA_IS_SHOW_SHOOT, isShowShoot);
        intent.putExtra(EXTRA_CACHE_DIR, cacheDir);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动
     * @param fragment
     * @param requestCode
     * @param cacheDir 默认缓存路径
     * @param maxSize 最大视频大小，单位b，传入0表示无限制
     * @param maxSelectLength 最大选择视频时长，单位毫秒
     * @param maxRecordDuration 最大录制时长，单位毫秒
     * @param isShowShoot 是否显示拍摄视频
     * @param isCompress 是否压缩视频
     */
    public static void start(Fragment fragment, int requestCode, String cacheDir, long maxSize, long maxSelectLength,
                             long maxRecordDuration, boolean isCompress, boolean isShowShoot) {
        // Launching through the fragment delivers the result to the fragment's onActivityResult
        // instead of the host activity's.
        Intent intent = new Intent(fragment.getActivity(), VideoSelectorsAct.class);
        intent.putExtra(EXTRA_MAX_SIZE, maxSize);
        intent.putExtra(EXTRA_MAX_SELECT_LENGTH, maxSelectLength);
        intent.putExtra(EXTRA_MAX_RECORD_DURATION, maxRecordDuration);
        intent.putExtra(EXTRA_IS_COMPRESS, isCompress);
        intent.putExtra(EXTRA_IS_SHOW_SHOOT, isShowShoot);
        intent.putExtra(EXTRA_CACHE_DIR, cacheDir);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_act_video_selectors;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        ActivityUtils.setTranslucentStatus(this);
        ActivityUtils.setTranslucentNavigation(this);
        headLayout = findViewById(R.id.layout_head);
        backView = findViewById(R.id.back_view);
        titleView = (TextView) findViewById(R.id.head_bar_title_view);
        btnOk = (TextView) findViewById(R.id.btn_ok);
        titleView.setText("选择视频");
        recyclerView = (RecyclerView) findViewById(R.id.picture_recycler);
        recyclerView.setHasFixedSize(true);
        // Three columns with 2dp gaps. The span count 3 must match the GridLayoutManager below and
        // the value passed to VideoGridAdapter.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, AppUtil.dip2px(this, 2.0F), false));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        ClickUtils.setup(recyclerView);
        // Asks the media scanner to rescan external storage so recently written videos can appear
        // in the query. Any exception from the broadcast is swallowed and the screen continues
        // with whatever MediaStore already holds.
        try {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
        }

    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A maxSize of 0 means no size limit in chooseVideo. Both durations default to one minute
        // (60000 ms).
        maxSize = intent.getLongExtra(EXTRA_MAX_SIZE, 0);
        maxSelectLength = intent.getLongExtra(EXTRA_MAX_SELECT_LENGTH, MILLIS_PER_MINUTE);
        maxRecordDuration = intent.getLongExtra(EXTRA_MAX_RECORD_DURATION, MILLIS_PER_MINUTE);
        isCompress = intent.getBooleanExtra(EXTRA_IS_COMPRESS, false);
        isShowShoot = intent.getBooleanExtra(EXTRA_IS_SHOW_SHOOT, false);
        cacheDir = intent.getStringExtra(EXTRA_CACHE_DIR);

        btnOk.setVisibility(View.INVISIBLE);

        // Exits before the storage permission request, so with no cache directory nothing is
        // loaded and no file is ever copied or compressed into an unknown location.
        if (TextUtils.isEmpty(cacheDir)) {
            showToast("参数[extra.cache.dir]错误");
            finish();
            return;
        }
        videoCompressor = VideoCompressor.getInstance();

        // Triggers onPermissionsGranted, which starts the MediaStore loader; the grid stays empty
        // until then.
        requestPermission(REQUEST_STORAGE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending CompressCallback and VideoPrepareTask instances reach the activity only through
        // weak references, so they do not keep it alive after this point.
        videoCompressor = null;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == REQUEST_STORAGE) {
            // Continues only when the number of granted permissions equals the full set requested.
            // A partial grant leaves the grid unloaded.
            if (perms.size() == StoragePaths.STORAGE_PERMISSIONS.length) {
                // restartLoader rather than initLoader, so a repeated grant re-runs the query with
                // the current maxSelectLength.
                getSupportLoaderManager().restartLoader(0, null, loaderCallbacks);

            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (perms.size() == StoragePaths.CAMERA_AUDIO_STORAGE_PERMISSIONS.length) {
                // The recorder receives the same record limit and cache directory; its result
                // arrives in onActivityResult under code 33.
                CameraRecorderAct.start(this, REQUEST_CAMERA + 32, maxRecordDuration, cacheDir);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int code, List<String> perms) {
        // A denial is not asked again here; a permanent one offers the settings screen.
        super.onPermissionsDenied(code, perms);
    }

    /**
     * The first call creates the adapter and wires the click listener, and later calls only notify
     * it. It runs after every load, even an empty one, so the grid and an optional shoot cell can
     * appear with no videos.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new VideoGridAdapter(context, videoList, isShowShoot, 3);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new VideoGridAdapter.OnItemClickListener() {
                @Override
                public void onCameraClick(int position) {
                    requestPermission(REQUEST_CAMERA);
                }

                @Override
                public void onVideoSelect(int position, VideoInfo video) {
                    chooseVideo(video);
                }

                @Override
                public void onVideoPreview(int position, VideoInfo video) {

                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * The literal cases 1 and 2 are the values of REQUEST_CAMERA and REQUEST_STORAGE; any other
     * code is ignored.
     */
    private void requestPermission(int code) {
        switch (code) {
            case 1: //REQUEST_CAMERA
                checkAndRequestPermissions("拍摄视频将需要相机和录音权限", code, StoragePaths.CAMERA_AUDIO_STORAGE_PERMISSIONS);
                break;
            case 2://REQUEST_STORAGE
                checkAndRequestPermissions("应用将要访问你存储设备上的视频", code, StoragePaths.STORAGE_PERMISSIONS);
                break;
        }

    }

    /**
     * Applies the duration limit and then the size limit before any file work, so a rejected video
     * is never copied or compressed.
     */
    private void chooseVideo(VideoInfo video) {
        //检测时间
        if (video.getDuration() > maxSelectLength) {
            // Integer division in minutes: a maxSelectLength of 90000 ms is shown as 1 minute, and
            // anything under 60000 ms shows 0.
            showToast("只能选择" + maxSelectLength / MILLIS_PER_MINUTE + "分钟内的视频");
            return;
        }
        //检测文件大小
        if (maxSize > 0 && video.getSize() > maxSize) {
            showToast("只能选择小于" + DirUtils.formatFileSize(maxSize) + "的视频");
            return;
        }
        //是否需要压缩
        if (isCompress) {
            CompressConfig config = new CompressConfig();
            config.setInputVideoInfo(video);
            config.setDestVideoDir(cacheDir);
            // The result arrives on CompressCallback. Success returns the compressed output, and
            // failure falls back to the original file.
            videoCompressor.compressAsync(config, new CompressCallback(this, video));
        } else {
            processSelection(video, true);
        }
    }

    /**
     * Holds the activity weakly and acts only while it exists and is not finishing, so a
     * compression that ends after the user leaves changes nothing on screen.
     */
    private static class CompressCallback implements CompressListener {
        private WeakReference<VideoSelectorsAct> activityRef;
        private VideoInfo video;

        public CompressCallback(VideoSelectorsAct context, VideoInfo video) {
            activityRef = new WeakReference<>(context);
            this.video = video;
        }

        @Override
        public void onStart() {
            VideoSelectorsAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing())
                activity.showLoading("视频压缩中...", false);
        }

        @Override
        public void onSuccess(VideoInfo videoInfo) {
            VideoSelectorsAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.dismissLoading();
                activity.processSelection(videoInfo, false);
            }
        }

        @Override
        public void onFailure(String error) {
            VideoSelectorsAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.dismissLoading();
                // Falls back to the uncompressed source with selected true. Because isCompress is
                // true here, processSelection returns it directly without copying it into the
                // cache directory.
                activity.processSelection(video, true);
            }
        }

        @Override
        public void onProgress(int progress) {
            VideoSelectorsAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // Reuses the loading dialog to show progress; a progress of 42 reads as the
                // compressing message followed by 42%.
                activity.showLoading(String.format("视频压缩中...%d%%", progress), false);
            }
        }
    }


    /**
     * Only an uncompressed library pick, selected true with isCompress false, goes through
     * VideoPrepareTask. Compressed output and recorded videos, both passed with selected false,
     * are returned at once, as is the fallback after a failed compression.
     */
    private void processSelection(VideoInfo videoInfo, boolean selected) {
        videoInfo.setSelect(selected);
        if (selected && !isCompress) {  //判断是否需要移动文件
            new VideoPrepareTask(this, videoInfo, cacheDir).execute();
        } else {
            returnResult(videoInfo);
        }

    }

    /**
     * Runs the file copy and the optional frame extraction off the main thread and hands the
     * updated VideoInfo back to returnResult. The activity is held weakly so a finished screen is
     * not kept alive.
     */
    private static class VideoPrepareTask extends AsyncTask<Void, Void, VideoInfo> {
        private WeakReference<VideoSelectorsAct> activityRef;
        private VideoInfo video;
        private String destDir;

        public VideoPrepareTask(VideoSelectorsAct context, VideoInfo video, String destDir) {
            activityRef = new WeakReference<>(context);
            this.video = video;
            this.destDir = destDir;
        }


        @Override
        protected void onPreExecute() {
            VideoSelectorsAct activity = activityRef.get();
            if (activity != null) {
                activity.showLoading("处理中...", false);
            }
        }

        @Override
        protected VideoInfo doInBackground(Void... voids) {
            return processVideo(voids);
        }

        @Override
        protected void onPostExecute(VideoInfo video) {
            // Unlike CompressCallback, this only checks that the activity still exists, not
            // whether it is finishing.
            deliverResult(video);
        }

        /**
         * Builds a fresh VideoInfo holding the thumbnail path, duration and file size. Any
         * IllegalArgumentException or other RuntimeException, for example a missing or non-numeric
         * duration, makes it return null, and the retriever is released either way.
         */
        public synchronized VideoInfo extractInfo(String sourceVideo, String thumbPath) throws IOException {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            VideoInfo videoBean = null;
            try {
                retriever.setDataSource(sourceVideo);
                //获取视频帧
                Bitmap bitmap = retriever.getFrameAtTime();
                //获取视频时长,单位毫秒
                int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                //保存图片
                ImageUtils.saveBitmapToFile(thumbPath, bitmap, 100);
                videoBean = new VideoInfo();
                videoBean.setPath(sourceVideo);
                videoBean.setThumbPath(thumbPath);
                videoBean.setDuration(duration);
                videoBean.setSize(DirUtils.getFileSize(sourceVideo));
            } catch (IllegalArgumentException ex) {
            } catch (RuntimeException ex) {
            } finally {
                try {
                    retriever.release();
                } catch (RuntimeException ex) {
                    // Ignore failures while cleaning up.
                }
            }
            return videoBean;
        }

        /**
         * The voids argument is unused. Each step mutates the VideoInfo it was given, and any
         * exception is only printed, so the video is always returned, possibly with only some of
         * its fields updated.
         */
        protected VideoInfo processVideo(Void... voids) {
            if (video != null) {
                try {
                    // A file whose path already contains destDir is left in place. Otherwise it is
                    // copied to destDir + "VD_" + current millis + extension; with destDir
                    // "/cache/" that is "/cache/VD_1700000000000.mp4". destDir is joined without a
                    // separator, so it must end with one.
                    if (!TextUtils.isEmpty(video.getPath())
                            && !video.getPath().contains(destDir)) { //判断视频文件是否在缓存路径下
                        String extName = DirUtils.getFileExtension(video.getPath());
                        String suffix = System.currentTimeMillis() + "." + extName;
                        String movePath = destDir + "VD_" + suffix;
                        DirUtils.copyFile(video.getPath(), movePath);
                        video.setPath(movePath);
                    }
                    // An existing thumbnail file is kept and copied beside the video unless it
                    // already lies under destDir. A missing or absent thumbnail is generated from
                    // the video itself instead.
                    if (!TextUtils.isEmpty(video.getThumbPath()) && new File(video.getThumbPath()).exists()) {
                        if (!TextUtils.isEmpty(video.getThumbPath())
                                && !video.getThumbPath().contains(destDir)) { //判断缩略图是否在缓存路径下
                            // The thumbnail name comes from the video path with ".mp4" swapped for
                            // ".jpg"; a path with any other extension gets ".jpg" appended, so the
                            // copy never targets the video file's own path.
                            String thumbPath = thumbPathFor(video.getPath());
                            DirUtils.copyFile(video.getThumbPath(), thumbPath);
                            video.setThumbPath(thumbPath);
                        }
                    } else {
                        // Same derivation as above: for "VD_1700000000000.mp4" the thumbnail
                        // becomes "VD_1700000000000.jpg" in the same directory, and a non-mp4 path
                        // gets ".jpg" appended.
                        String thumbPath = thumbPathFor(video.getPath());
                        VideoInfo info = extractInfo(video.getPath(), thumbPath);
                        // A null result from extractInfo leaves the thumbnail, duration and size
                        // as they were.
                        if (info != null) {
                            video.setThumbPath(info.getThumbPath());
                            video.setDuration(info.getDuration());
                            video.setSize(info.getSize());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return video;
        }

        /**
         * String.replace swaps every occurrence of ".mp4" in the path, not only a trailing one.
         * The equality check detects when nothing was replaced.
         */
        private static String thumbPathFor(String videoPath) {
            String thumbPath = videoPath.replace(".mp4", ".jpg");
            return thumbPath.equals(videoPath) ? videoPath + ".jpg" : thumbPath;
        }

        protected void deliverResult(VideoInfo result) {
            VideoSelectorsAct activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            if (activity != null) {
                activity.returnResult(result);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires code 33, RESULT_OK and non-null data. Cancelling the recorder returns no data,
        // so the picker simply stays open.
        if (requestCode == REQUEST_CAMERA + 32 && data != null && resultCode == RESULT_OK) {
            String videoPath = data.getStringExtra("record_video_path");
            String thumbPath = data.getStringExtra("record_video_thumbnail");
            // A missing duration extra becomes 0. The recorded video is returned as is, without
            // the size check or a copy into the cache directory.
            long recordVideoDuration = data.getLongExtra("record_video_length", 0);
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setPath(videoPath);
            videoInfo.setThumbPath(thumbPath);
            videoInfo.setDuration(recordVideoDuration);
            processSelection(videoInfo, false);
        }
    }

    /**
     * Closes whichever loading dialog compression or preparation opened, then returns a
     * single-element ArrayList under "extra.output.select.video" and ends the screen.
     */
    private void returnResult(VideoInfo video) {
        dismissLoading();
        ArrayList<VideoInfo> list = new ArrayList<>();
        list.add(video);
        Intent intent = new Intent();
        intent.putExtra("extra.output.select.video", list);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Created with the activity, but maxSelectLength is read only when onCreateLoader runs, so the
     * loader sees the value initData read from the intent.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        //视频缩略图
        String[] thumbProjection = new String[]{MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
        //视频信息
        String[] videoProjection = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.VideoColumns.TITLE, MediaStore.Video.VideoColumns.MIME_TYPE,
                MediaStore.Video.VideoColumns.DISPLAY_NAME, MediaStore.Video.VideoColumns.SIZE, MediaStore.Video.VideoColumns.DURATION};

        // Only this MIME type is listed, so videos in other containers never reach the grid.
        String mimeType = "video/mp4";


        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            String selection = null;

            if (!TextUtils.isEmpty(mimeType))
                selection = MediaStore.Video.Media.MIME_TYPE + "='" + mimeType + "'";

            // With the defaults the query becomes MIME type 'video/mp4' AND duration <= 60000, so
            // the store already drops videos that chooseVideo would reject for length.
            selection = selection + (TextUtils.isEmpty(selection) ? " " : " AND ")
                    + MediaStore.Video.Media.DURATION + "<=" + maxSelectLength;

            // Newest additions first, by DATE_ADDED descending.
            return new CursorLoader(
                    context,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    videoProjection, selection, null,
                    MediaStore.Video.Media.DATE_ADDED + " DESC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // An empty or null cursor leaves the previous videoList untouched, but refreshAdapter
            // below still runs.
            if (data != null && data.moveToFirst()) {
                ArrayList<VideoInfo> imageFolders = new ArrayList<>();
                do {
                    String videoPath = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                    File videoFile = new File(videoPath);
                    // Rows whose file is gone from disk are skipped. In a do-while, continue jumps
                    // to moveToNext, so the loop advances instead of stalling.
                    if (videoFile == null || !videoFile.exists())
                        continue;
                    //获取视频信息
                    VideoInfo videoInfo = new VideoInfo();
                    int id = data.getInt(data.getColumnIndex(MediaStore.Video.Media._ID));
                    //缩略图
                    Cursor thumbCursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                            thumbProjection, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id,
                            null, null);
                    if (thumbCursor != null && thumbCursor.moveToFirst()) {
                        String thumbPathUri = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                        if (!TextUtils.isEmpty(thumbPathUri))
                            videoInfo.setThumbPath(thumbPathUri);
                    }
                    // The thumbnail cursor is closed on every row so a long listing does not leak
                    // cursors; close failures are ignored.
                    if (thumbCursor != null) {
                        try {
                            thumbCursor.close();
                        } catch (Exception e) {
                        }
                    }

                    //文件大小
                    videoInfo.setSize(data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                    //时长
                    videoInfo.setDuration(data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                    //视频路径
                    videoInfo.setPath(videoPath);
                    //名字
                    videoInfo.setTitle(data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                    //显示名
                    videoInfo.setDisplayName(data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                    //mimeType
                    videoInfo.setMimeType(data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));

                    imageFolders.add(videoInfo);
                } while (data.moveToNext());
                // The list is replaced only after the whole cursor is read, so the grid never
                // shows a half-built list.
                videoList.clear();
                videoList.addAll(imageFolders);
            }
            // Runs on every load, including an empty one, so the adapter always exists once
            // permissions are granted.
            refreshAdapter();
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

}
