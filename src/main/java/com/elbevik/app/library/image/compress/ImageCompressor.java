/*
 * Collects a target directory, a list of source paths and a JPEG quality, then compresses every
 * picture in a TaskExecutor background task. Each picture is decoded at a power-of-two sample
 * size, rotated by its EXIF orientation through ImageUtils, and saved under a name built from
 * StoragePaths' prefix, one batch timestamp, its index and StoragePaths' suffix. A failure
 * anywhere aborts the rest of the batch and goes to onError.
 */
package com.elbevik.app.library.image.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.elbevik.app.library.support.StoragePaths;
import com.elbevik.app.library.support.task.TaskExecutor;
import com.elbevik.app.library.support.util.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片压缩：ImageCompressor.with(context, dir).load(paths).setQuality(q).launch(callback)
 * Each picture is scaled down until it fits 1440 x 1920 (either way round), turned upright by its
 * EXIF orientation and written as JPEG into dir. The files come back in the order of the paths,
 * on the main thread.
 */
public class ImageCompressor {

    /**
     * 默认压缩质量
     */
    public static final int DEFAULT_QUALITY = 60;
    private static final int MAX_LONG_SIDE = 1920;
    private static final int MAX_SHORT_SIDE = 1440;

    private final String targetDir;
    /**
     * Paths accumulate: calling load twice appends both lists, duplicates included, and a
     * duplicate path is compressed twice.
     */
    private final List<String> paths = new ArrayList<>();
    private int quality = DEFAULT_QUALITY;

    public interface CompressCallback {
        void onSuccess(List<File> files);

        void onError(Throwable e);
    }

    private ImageCompressor(String targetDir) {
        this.targetDir = targetDir;
    }

    /**
     * @param targetDir 压缩文件存放目录(绝对路径)
     */
    public static ImageCompressor with(Context context, String targetDir) {
        return new ImageCompressor(targetDir);
    }

    public ImageCompressor load(List<String> paths) {
        if (paths != null) {
            this.paths.addAll(paths);
        }
        return this;
    }

    /**
     * @param quality JPEG 质量 0-100
     */
    public ImageCompressor setQuality(int quality) {
        // Clamped to the JPEG range: 150 becomes 100 and -5 becomes 0.
        this.quality = Math.max(0, Math.min(100, quality));
        return this;
    }

    /**
     * 在后台压缩，结果回到主线程；任何一张失败则整体走 onError。
     */
    public void launch(final CompressCallback callback) {
        new TaskExecutor().execute(new TaskExecutor.Task<Object>() {
            @Override
            protected Object doInBackground2() {
                try {
                    // The exception is returned instead of thrown, so onPostExecute can tell
                    // failure from success by the result's type.
                    return compressAll();
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void onPostExecute(Object result) {
                // Without a callback the files are still written; only the notification is
                // skipped.
                if (callback == null) {
                    return;
                }
                if (result instanceof Throwable) {
                    callback.onError((Throwable) result);
                } else {
                    callback.onSuccess((List<File>) result);
                }
            }
        });
    }

    private List<File> compressAll() throws IOException {
        if (TextUtils.isEmpty(targetDir)) {
            throw new FileNotFoundException("压缩目录为空");
        }
        File dir = new File(targetDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new FileNotFoundException("无法创建目录：" + targetDir);
        }
        List<File> files = new ArrayList<>();
        // One timestamp serves the whole batch, and the index keeps names unique within it.
        long time = System.currentTimeMillis();
        for (int i = 0; i < paths.size(); i++) {
            File target = new File(dir, StoragePaths.IMAGE_PREFIX + time + "_" + i + StoragePaths.IMAGE_SUFFIX);
            compress(paths.get(i), target);
            files.add(target);
        }
        return files;
    }

    private void compress(String path, File target) throws IOException {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            throw new FileNotFoundException("图片不存在：" + path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode reads the width and height without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("无法读取图片：" + path);
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Doubles the sample size until both sides fit: a 4000 x 3000 photo fails at 1 (4000 >
        // 1920) and at 2 (2000 > 1920), then fits at 4 (1000 x 750).
        while (longSide / sampleSize > MAX_LONG_SIDE || shortSide / sampleSize > MAX_SHORT_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("无法读取图片：" + path);
        }
        Bitmap upright = ImageUtils.rotateBitmap(bitmap, readDegrees(path));
        boolean saved = ImageUtils.saveBitmapToFile(target.getPath(), upright, quality);
        // Recycles the rotated copy only when it is a separate bitmap, so the same bitmap is never
        // recycled twice.
        if (upright != bitmap) {
            upright.recycle();
        }
        bitmap.recycle();
        // Both bitmaps are recycled before this check, so a failed save still frees them.
        if (!saved) {
            throw new IOException("无法写入：" + target.getPath());
        }
    }

    private static int readDegrees(String path) {
        try {
            // Only the three plain rotations are mapped; mirrored orientations, no tag, or an
            // unreadable file all give 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
