/*
 * Sums and empties the app's internal and external cache folders together with any extra folder
 * paths the caller passes, using DirUtils for the recursive size and delete. Blank paths are
 * skipped. getExternalCacheDir may be null, and both getDirSize and clearDir treat null as empty.
 */
package com.elbevik.app.library.support.util;

import android.content.Context;

import java.io.File;

/**
 * 缓存大小统计与清除: the app's own cache folders plus the given folders.
 */
public class CacheUtil {

    private CacheUtil() {
    }

    /**
     * Bytes held by the app's internal and external cache folders and the given folders.
     */
    public static long getCacheSize(Context context, String... dirPaths) {
        long size = DirUtils.getDirSize(context.getCacheDir()) + DirUtils.getDirSize(context.getExternalCacheDir());
        for (String path : dirPaths) {
            if (!StringUtils.isBlank(path)) {
                size += DirUtils.getDirSize(new File(path));
            }
        }
        return size;
    }

    /**
     * Empties the app's cache folders and the given folders; the folders themselves stay.
     */
    public static void clearCaches(Context context, String... dirPaths) {
        clearDir(context.getCacheDir());
        clearDir(context.getExternalCacheDir());
        for (String path : dirPaths) {
            if (!StringUtils.isBlank(path)) {
                clearDir(new File(path));
            }
        }
    }

    private static void clearDir(File dir) {
        // Each child is passed to deleteDirectory, not the folder itself, which is why the folder
        // remains. A folder that cannot be listed is left as it is.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                DirUtils.deleteDirectory(file);
            }
        }
    }
}
