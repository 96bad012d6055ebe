/*
 * Clears picture data in three places: Glide's memory cache, Glide's disk cache and the app's own
 * temporary picture folder. Both Glide calls go through the Glide instance for the context, and
 * the folder is emptied entry by entry with DirUtils.
 */
package com.elbevik.app.library.support.util.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.elbevik.app.library.support.StoragePaths;
import com.elbevik.app.library.support.util.DirUtils;

import java.io.File;

/**
 * 图片缓存清理
 */
public class ImageCacheHelper {

    /**
     * Folder under the app's data folder where picked and cropped pictures wait for upload.
     */
    public static final String TEMP_IMAGE_DIR = "medias/image/temp/";

    private ImageCacheHelper() {
    }

    /**
     * Frees the decoded pictures Glide keeps in memory. Main thread only.
     */
    public static void clearCache(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * Deletes the pictures Glide keeps on disk. Blocks, so never on the main thread.
     */
    public static void clearImageCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    /**
     * Deletes the files in the temporary picture folder.
     */
    public static void clearTempImages(Context context) {
        String path = StoragePaths.getAppDataPath(context, TEMP_IMAGE_DIR);
        // listFiles gives null when the folder is missing or cannot be read, and a null path takes
        // the same route, so either way nothing is deleted.
        File[] files = path == null ? null : new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                // Each entry, file or subfolder, goes to DirUtils.deleteDirectory; the temp folder
                // itself stays.
                DirUtils.deleteDirectory(file);
            }
        }
    }
}
