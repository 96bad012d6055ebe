/*
 * Groups static helpers for the app's media storage, video screens and text display. Every storage
 * path comes from CommonConstants.getStoragePath plus a relative folder name. The same names
 * (medias/image, medias/video, medias/audio, their temp subfolders, caches, upload, logs, sys,
 * static) tie together folder creation, expiry cleanup, temp deletion, cache sizing and cache
 * clearing. Video recording, selection and playback are forwarded to the video library's
 * activities, from either an Activity or a Fragment. The other helpers build coloured and HTML
 * text through FaceTextHelper, rewrite image URL size suffixes, drive refresh layouts, use the
 * clipboard and clear an input-method field by reflection.
 */
package com.elbevik.app.zjxt.common.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.elbevik.app.library.support.util.CacheUtil;
import com.elbevik.app.library.support.util.CompatUtils;
import com.elbevik.app.library.support.util.DirUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.video.activity.ShortVideoRecorderAct;
import com.elbevik.app.library.video.activity.VideoPlayerAct;
import com.elbevik.app.library.video.activity.VideoSelectorsAct;
import com.elbevik.app.zjxt.common.CommonConstants;
import com.elbevik.app.zjxt.common.enums.SizeLevel;
import com.elbevik.app.zjxt.common.emoji.FaceTextHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashSet;
import java.util.TimeZone;

/**
 * 描述：文件助手
 */

@SuppressLint("NewApi")
public class MediaFileHelper {

    /**
     * 打开短视频录制器
     */
    public static void startShortVideoRecorder(Activity activity, int requestCode) {
        // Recordings go to medias/video/temp/, which is one of the folders deleteTempFiles is
        // allowed to clear.
        ShortVideoRecorderAct.start(activity, requestCode, CommonConstants.getStoragePath(activity, "medias/video/temp/"));
    }

    /**
     * 打开短视频录制器
     */
    public static void startShortVideoRecorder(Fragment fragment, int requestCode) {
        // In this Fragment variant the storage path is resolved from the fragment's activity, so
        // the fragment must be attached.
        ShortVideoRecorderAct.startFromFragment(fragment, requestCode, CommonConstants.getStoragePath(fragment.getActivity(), "medias/video/temp/"));
    }

    /**
     * 启动小视频选择
     *
     * @param activity
     * @param reqCode
     * @param resultPath
     * @param maxSize
     * @param maxSelectLength
     * @param maxRecordDuration
     * @param needCompress
     * @param needRecord
     */
    public static void startVideoSelector(Activity activity, int reqCode, String resultPath, long maxSize, long maxSelectLength, long maxRecordDuration, boolean needCompress, boolean needRecord) {
        // All arguments are passed through unchanged, and the result comes back to activity under
        // reqCode.
        VideoSelectorsAct.start(activity, reqCode, resultPath, maxSize, maxSelectLength, maxRecordDuration, needCompress, needRecord);
    }

    public static void startVideoSelector(Fragment fragment, int reqCode, String resultPath, long maxSize, long maxSelectLength, long maxRecordDuration, boolean needCompress, boolean needRecord) {
        VideoSelectorsAct.start(fragment, reqCode, resultPath, maxSize, maxSelectLength, maxRecordDuration, needCompress, needRecord);
    }

    public static void startVideoPlayer(Activity activity, String videoPath, String previewPath, String title) {
        VideoPlayerAct.start(activity, videoPath, previewPath, title);
    }

    public static void startVideoPlayer(Fragment fragment, String videoPath, String previewPath, String title) {
        VideoPlayerAct.startFromFragment(fragment, videoPath, previewPath, title);
    }

    /**
     * 创建各种目录
     */
    public static void createMediaDirectories(Context context) {
        // mkdirs also creates any missing parent folders. Each folder is created only if it is
        // absent, so a repeated call just skips existing folders.
        File appRootDir = new File(CommonConstants.getStoragePath(context, "sys/"));
        if (!appRootDir.exists()) {
            appRootDir.mkdirs();
        }

        File appCacheFile = new File(CommonConstants.getStoragePath(context, "caches/"));
        if (!appCacheFile.exists()) {
            appCacheFile.mkdirs();
        }
        File appLogsFile = new File(CommonConstants.getStoragePath(context, "logs/"));
        if (!appLogsFile.exists()) {
            appLogsFile.mkdirs();
        }
        File appStaticFile = new File(CommonConstants.getStoragePath(context, "static"));
        if (!appStaticFile.exists()) {
            appStaticFile.mkdirs();
        }
        File imgFile = new File(CommonConstants.getStoragePath(context, "medias/image/"));
        if (!imgFile.exists()) {
            imgFile.mkdirs();
        }
        File audioFile = new File(CommonConstants.getStoragePath(context, "medias/audio/"));
        if (!audioFile.exists()) {
            audioFile.mkdirs();
        }
        File videoFile = new File(CommonConstants.getStoragePath(context, "medias/video/"));
        if (!videoFile.exists()) {
            videoFile.mkdirs();
        }
        File uploadFile = new File(CommonConstants.getStoragePath(context, "upload/"));
        if (!uploadFile.exists()) {
            uploadFile.mkdirs();
        }

        // The temp folders sit inside the media folders and are the ones deleteTempFiles scans.
        File imgTempFile = new File(CommonConstants.getStoragePath(context, "medias/image/temp/"));
        if (!imgTempFile.exists()) {
            imgTempFile.mkdirs();
        }
        File videoTempFile = new File(CommonConstants.getStoragePath(context, "medias/video/temp/"));
        if (!videoTempFile.exists()) {
            videoTempFile.mkdirs();
        }
        File audioTempFile = new File(CommonConstants.getStoragePath(context, "medias/audio/temp/"));
        if (!audioTempFile.exists()) {
            audioTempFile.mkdirs();
        }

        // A .nomedia file hides its folder from media scanners. It is removed from the image
        // folder so images can be indexed, and added to the video, audio and upload folders. An
        // IOException stops the remaining steps and is only printed.
        try {
            //创建.nomedia文件
            File imgNoMediaFile = new File(imgFile, ".nomedia");
            File videoNoMediaFile = new File(videoFile, ".nomedia");
            File audioNoMediaFile = new File(audioFile, ".nomedia");
            File uploadNoMediaFile = new File(uploadFile, ".nomedia");
            if (imgNoMediaFile.exists()) {
                imgNoMediaFile.delete();
            }
            if (!videoNoMediaFile.exists()) {
                videoNoMediaFile.createNewFile();
            }
            if (!audioNoMediaFile.exists()) {
                audioNoMediaFile.createNewFile();
            }
            if (!uploadNoMediaFile.exists()) {
                uploadNoMediaFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除失效多媒体文件
     *
     * @param context
     * @param totalSize 最大占用空间
     */
    public static void clearExpiredMedia(final Context context, final long totalSize) {
        // Each folder is compared with the same totalSize on its own. With totalSize at 100 MB, a
        // 150 MB video folder is pruned while a 90 MB image folder is left alone.
        try {
            File videoFile = new File(CommonConstants.getStoragePath(context, "medias/video/"));
            File audioFile = new File(CommonConstants.getStoragePath(context, "medias/audio/"));
            File imgFile = new File(CommonConstants.getStoragePath(context, "medias/image/"));
            File cacheFile = new File(CommonConstants.getStoragePath(context, "caches/"));
            File uploadFile = new File(CommonConstants.getStoragePath(context, "upload/"));

            if (DirUtils.getDirSize(audioFile) > totalSize) {
                // The cutoff is ten days before now, in GMT+08; the cache folder uses one day and
                // the upload folder thirty. deleteOldFiles receives the size limit together with
                // that cutoff in milliseconds.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"));
                calendar.add(Calendar.DAY_OF_MONTH, -10);
                DirUtils.deleteOldFiles(audioFile, totalSize, calendar.getTimeInMillis());
            }
            if (DirUtils.getDirSize(cacheFile) > totalSize) {
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"));
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                DirUtils.deleteOldFiles(cacheFile, totalSize, calendar.getTimeInMillis());
            }
            if (DirUtils.getDirSize(imgFile) > totalSize) {
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"));
                calendar.add(Calendar.DAY_OF_MONTH, -10);
                DirUtils.deleteOldFiles(imgFile, totalSize, calendar.getTimeInMillis());
            }
            if (DirUtils.getDirSize(videoFile) > totalSize) {
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"));
                calendar.add(Calendar.DAY_OF_MONTH, -10);
                DirUtils.deleteOldFiles(videoFile, totalSize, calendar.getTimeInMillis());
            }
            if (DirUtils.getDirSize(uploadFile) > totalSize) {
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"));
                calendar.add(Calendar.DAY_OF_MONTH, -30);
                DirUtils.deleteOldFiles(uploadFile, totalSize, calendar.getTimeInMillis());
            }
        } catch (Exception e) {
            // Any failure ends cleanup of the remaining folders and is logged with an empty tag.
            e.printStackTrace();
            Log.e("", Log.getStackTraceString(e));
        }
    }

    /**
     * 清除临时文件
     *
     * @param context
     * @param needDeleteSet 要删除的文件列表
     */
    public synchronized static void deleteTempFiles(Context context, HashSet<String> needDeleteSet, boolean isAll) {
        // The method is synchronized on the class, so two cleanups never overlap. With isAll,
        // every file directly inside the three temp folders is considered and needDeleteSet is
        // ignored. Otherwise only the given paths are considered, and a null or empty set does
        // nothing.
        String imgTempPath = CommonConstants.getStoragePath(context, "medias/image/temp/");
        String videoTempPath = CommonConstants.getStoragePath(context, "medias/video/temp/");
        String audioTempPath = CommonConstants.getStoragePath(context, "medias/audio/temp/");

        if (isAll) {
            HashSet<String> allSet = new HashSet<String>();
            try {
                File audioTempFile = new File(audioTempPath);
                File videoTempFile = new File(videoTempPath);
                File imgTempFile = new File(imgTempPath);
                File[] audioFiles = audioTempFile.listFiles();
                File[] videoFiles = videoTempFile.listFiles();
                File[] imgFiles = imgTempFile.listFiles();
                // listFiles returns null when a folder does not exist or cannot be read, so each
                // array is checked before the loop.
                if (audioFiles != null) {
                    for (File file : audioFiles) {
                        deleteTempFileIfMatch(context, imgTempPath, videoTempPath, audioTempPath, file.getAbsolutePath());
                    }
                }
                if (videoFiles != null) {
                    for (File file : videoFiles) {
                        deleteTempFileIfMatch(context, imgTempPath, videoTempPath, audioTempPath, file.getAbsolutePath());
                    }
                }
                if (imgFiles != null) {
                    for (File file : imgFiles) {
                        deleteTempFileIfMatch(context, imgTempPath, videoTempPath, audioTempPath, file.getAbsolutePath());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (needDeleteSet != null && needDeleteSet.size() > 0) {
                for (String path : needDeleteSet) {
                    deleteTempFileIfMatch(context, imgTempPath, videoTempPath, audioTempPath, path);
                }
            }
        }
    }

    private static void deleteTempFileIfMatch(Context context, String imgTempPath, String videoTempPath, String audioTempPath, String path) {
        try {
            // A path is deleted only if it contains both the package name and one of the three
            // temp folder paths, so anything outside the temp folders is skipped. An empty or null
            // path is ignored, and a failure on one path is printed without stopping the others.
            if (!TextUtils.isEmpty(path) && path.contains(context.getPackageName())) {
                if (path.contains(imgTempPath) || path.contains(videoTempPath) || path.contains(audioTempPath)) {
                    DirUtils.deleteFile(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除所有缓存
     */
    public static void clearAllCaches(Context context) {
        try {
            String audioPath = CommonConstants.getStoragePath(context, "medias/audio/");
            String videoPath = CommonConstants.getStoragePath(context, "medias/video/");
            String imgPath = CommonConstants.getStoragePath(context, "medias/image/");
            String appCachePath = CommonConstants.getStoragePath(context, "caches/");
            String appStaticPath = CommonConstants.getStoragePath(context, "static");
            // Only these five paths are passed, so the logs, sys and upload folders are not
            // included.
            CacheUtil.clearCaches(context, audioPath, imgPath, videoPath, appCachePath, appStaticPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存大小
     */
    public static String getCacheSize(Context context) {
        // The empty string is returned if sizing or formatting throws.
        String cacheSize = "";
        try {
            String audioPath = CommonConstants.getStoragePath(context, "medias/audio/");
            String videoPath = CommonConstants.getStoragePath(context, "medias/video/");
            String imgPath = CommonConstants.getStoragePath(context, "medias/image/");
            String appCachePath = CommonConstants.getStoragePath(context, "caches/");
            String appStaticPath = CommonConstants.getStoragePath(context, "static");

            // The size is taken over the same five folders that clearAllCaches passes on.
            long cacheTotalSize = CacheUtil.getCacheSize(context, audioPath, imgPath, videoPath, appCachePath, appStaticPath);
            cacheSize = DirUtils.formatFileSize(cacheTotalSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A formatted value of exactly ".00B" is shown as "0KB".
        if (".00B".equals(cacheSize)) {
            return "0KB";
        }
        return cacheSize;
    }

    /**
     * 模拟Html标签设置特定颜色特定字体的文本
     *
     * @param view
     * @param tColor
     * @param tText
     */
    public static void setHighlightText(Context context, android.widget.TextView view, String tColor, String tText) {
        // The tColor argument is the coloured prefix text, not a colour.
        if (tText == null || tColor == null) {
            return;
        }
        // Only the prefix is given the fixed colour, through a font tag; tText is appended plain,
        // and FaceTextHelper renders the combined text. For example, prefix "Tom: " and text "hi"
        // give "Tom: hi" with only "Tom: " coloured.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Spanned htmlT = CompatUtils.fromHtml("<font color=\"#5d73ad\">" + tColor + "</font>");
        builder.append(htmlT);
        builder.append(tText.toString());
        FaceTextHelper.setFaceText(view, builder);
    }

    /**
     * 模拟Html标签设置特定颜色特定字体的文本
     *
     * @param view
     * @param tColor
     * @param tText
     * @param tTextTwo
     */
    public static void setHighlightTextThree(Context context, android.widget.TextView view, String tColor, String tText, String tTextTwo, String tTextmessage) {
        // Only tTextmessage and tColor are checked here; tText and tTextTwo are concatenated as
        // they are.
        if (tTextmessage == null || tColor == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The HTML builds three coloured runs: the first and third share one colour and the middle
        // one is dark grey. tTextmessage then gets a dark grey span over its full length.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps that span from growing when text is inserted at its
        // edges.
        Spanned htmlT = CompatUtils.fromHtml("<font color=\"#576b95\">" + tColor + "</font><font color=\"#333333\">" + tText + "</font>" + "<font color=\"#576b95\">" + tTextTwo + "</font>");
        SpannableStringBuilder textmessage = new SpannableStringBuilder(tTextmessage);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        textmessage.setSpan(blackSpan, 0, tTextmessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(htmlT);
        builder.append(textmessage);
        FaceTextHelper.setFaceText(view, builder);
    }

    /**
     * 复制到粘贴板
     *
     * @param context
     * @param content
     */
    public static void copyToClipboard(Context context, String content) {
        // Empty or null content leaves the clipboard unchanged.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // This uses the text-only clipboard service API.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(content);
    }

    /**
     * Rewrites the size suffix before the file extension. SMALL turns "a-200_200-s.jpg" into
     * "a-200_200-p.jpg", MID does the reverse, and BIG strips "-200_200-s" to give "a.jpg". Blank
     * input returns "", and a URL without such a suffix comes back unchanged. sizeLevel must not
     * be null, because switching on a null enum throws.
     */
    public static String resizeImageUrl(String url, SizeLevel sizeLevel) {
        if (StringUtils.isBlank(url)) {
            return "";
        }
        switch (sizeLevel) {
            case SMALL:
                url = url.replaceFirst("-[p|s]\\.", "-p.");
                break;
            case MID:
                url = url.replaceFirst("-[p|s]\\.", "-s.");
                break;
            case BIG:
                url = url.replaceFirst("-\\d+_\\d+-[p|s]", "");
                break;
            default:
                break;
        }
        return url;
    }

    /**
     * 页面滑动偏移量
     *
     * @param recyclerView
     */
    public static int getScrollOffset(RecyclerView recyclerView) {
        // The scrolled distance is estimated as the first visible position times that item's
        // height, minus its top. For example, item 3 with height 200 px and top -50 gives 3*200 +
        // 50 = 650. The estimate holds when all items share one height, and the layout manager
        // must be a LinearLayoutManager.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        View firstVisibleView = linearLayoutManager.findViewByPosition(firstVisibleItem);
        return firstVisibleItem * firstVisibleView.getHeight() - firstVisibleView.getTop();
    }

    /**
     * 自动刷新
     *
     * @param refreshLayout
     */
    public static void autoRefresh(RefreshLayout refreshLayout) {
        // A null layout is ignored.
        if (refreshLayout != null)
            refreshLayout.autoRefresh();
    }

    /**
     * 停止刷新
     *
     * @param refreshLayout
     */
    public static void finishRefreshDelayed(final RefreshLayout refreshLayout) {
        // Waits 300 ms, then ends whichever action is running. A refresh is finished and the
        // no-more-data flag is reset so loading more works again; a load-more is finished. An idle
        // layout is left as it is.
        if (refreshLayout != null)
            refreshLayout.getLayout().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshLayout != null) {
                        if (refreshLayout.getState() == RefreshState.Refreshing) {
                            refreshLayout.finishRefresh();
                            refreshLayout.setNoMoreData(false);
                        }
                        if (refreshLayout.getState() == RefreshState.Loading) {
                            refreshLayout.finishLoadMore();
                        }
                    }
                }
            }, 300L);
    }

    /**
     * 模拟Html标签设置黑色文本
     *
     * @param view
     * @param tText
     */
    public static void setHtmlText(Context context, TextView view, String tText) {
        if (StringUtils.isBlank(tText)) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // fromHtml interprets any tags inside tText, and the result is passed to FaceTextHelper as
        // a plain String.
        Spanned htmlT = CompatUtils.fromHtml("<font color=\"#000000\">" + tText + "</font>");
        builder.append(htmlT);
        FaceTextHelper.setFaceText(view, builder.toString());
    }

    /**
     * 设置span
     */
    public static void setTextColorSpan(String text, int start, int end, String color, TextView view) {
        // start and end are character offsets into text, with start <= end <= length. color is any
        // string Color.parseColor accepts, such as "#ff0000"; an unknown colour throws
        // IllegalArgumentException.
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(style);
    }

    /**
     * 通过反射清除输入法管理器持有的视图引用
     *
     * @param context
     */
    public static void hideSoftKeyboard(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        // The named field is looked up on the manager's class and set to null. If the field does
        // not exist on this platform, the Throwable is printed and nothing changes.
        final String[] inputMethodConstantFieldNames = new String[]{"mLastSrvView"};
        Field f = null;
        for (String fieldName : inputMethodConstantFieldNames) {
            try {
                if (f == null) {
                    f = inputMethodManager.getClass().getDeclaredField(fieldName);
                }
                if (f != null) {
                    f.setAccessible(true);
                    f.set(inputMethodManager, null);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public static boolean isGifUrl(String url) {
        // The check is case-sensitive for ".gif" or ".GIF" anywhere in the URL, so "a.gif?x=1"
        // matches but "a.Gif" does not.
        return !TextUtils.isEmpty(url) && (url.indexOf(".gif") != -1 || url.indexOf(".GIF") != -1);
    }
}
