/*
 * File and folder helpers: choosing the app's cache folders, taking names apart, measuring,
 * formatting sizes, copying, deleting and trimming folders, and reading streams. Size, copy and
 * delete walk the tree recursively through listFiles, which gives null for a missing or unlistable
 * folder, and each treats that null as empty. Copies use one 8 KB buffer and close streams in
 * finally through closeQuietly. Missing paths never throw; they show up as false, 0 or "".
 */
package com.elbevik.app.library.support.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 文件与目录工具类
 */
public class DirUtils {

    private static final int BUFFER_SIZE = 8 * 1024;

    private DirUtils() {
    }

    public static boolean isExternalStorageAvailable(Context context) {
        // A mounted state is not enough on its own; getExternalFilesDir returning null also counts
        // as unavailable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalFilesDir(null) != null;
    }

    /**
     * The app's external cache folder, or the internal one when external storage is missing and
     * fallback is set.
     */
    public static File getExternalCacheDirectory(Context context, boolean fallbackToInternal) {
        // With fallback off, the result can be null, so callers have to check it.
        File dir = isExternalStorageAvailable(context) ? context.getExternalCacheDir() : null;
        if (dir == null && fallbackToInternal) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    /**
     * The app's internal cache folder, or the external one when the internal one cannot be had
     * and fallback is set.
     */
    public static File getCacheDirectory(Context context, boolean fallbackToExternal) {
        File dir = context.getCacheDir();
        if (dir == null && fallbackToExternal) {
            dir = context.getExternalCacheDir();
        }
        return dir;
    }

    /**
     * The last part of a path or URL, without a query or fragment, e.g. "http://h/a/b.jpg?x=1"
     * gives "b.jpg".
     */
    public static String getFileName(String path) {
        if (StringUtils.isBlank(path)) {
            return "";
        }
        String name = path;
        // The query or fragment is cut first, so a slash inside it, as in "a/b.jpg?next=/c", is
        // not taken for the last path separator.
        int cut = indexOfAny(name, '?', '#');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        // Both separators are tried, so backslash paths work as well. A path ending in a separator
        // gives "".
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return slash >= 0 ? name.substring(slash + 1) : name;
    }

    /**
     * The file name without its extension, e.g. "/a/b.zip" gives "b".
     */
    public static String getBaseName(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading dot, so ".nomedia" is its own base name, while "a.tar.gz" gives
        // "a.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The extension without the dot, e.g. "/a/b.JPG" gives "JPG"; "" when there is none.
     */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // dot >= 0 is used here, so ".nomedia" gives "nomedia" and "a." gives "".
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /**
     * Returns the earlier of the two positions, or -1 when neither occurs. A -1 for one char must
     * not win the min, hence the separate checks.
     */
    private static int indexOfAny(String text, char first, char second) {
        int a = text.indexOf(first);
        int b = text.indexOf(second);
        if (a < 0) {
            return b;
        }
        return b < 0 ? a : Math.min(a, b);
    }

    /**
     * Size of a file in bytes; 0 when it does not exist.
     */
    public static long getFileSize(String path) {
        if (StringUtils.isBlank(path)) {
            return 0;
        }
        File file = new File(path);
        // A folder path also gives 0, since only regular files count.
        return file.isFile() ? file.length() : 0;
    }

    /**
     * Size of all files below a folder (or of a single file) in bytes.
     */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += getDirSize(file);
            }
        }
        return size;
    }

    /**
     * Bytes as text with two decimals and a unit, e.g. 1536 gives "1.50KB"; 0 gives ".00B".
     */
    public static String formatFileSize(long size) {
        // Locale.US keeps a dot as the decimal separator on every device. For example, 1,572,864
        // bytes fall in the MB branch and give "1.50MB".
        DecimalFormat format = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        if (size < 1024) {
            return format.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * Copies a file, making the target's folder; false when the source is missing or the copy
     * fails.
     */
    public static boolean copyFile(String sourcePath, String targetPath) {
        File source = new File(sourcePath);
        if (!source.isFile()) {
            return false;
        }
        File target = new File(targetPath);
        File parent = target.getParentFile();
        // If the folder cannot be made, the FileOutputStream below throws and the method returns
        // false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            // An existing target is truncated and overwritten, not appended to.
            out = new FileOutputStream(target);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written target is left in place when the copy fails.
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Copies everything below the source folder into the target folder, keeping the tree.
     */
    public static boolean copyDirectory(String sourceDir, String targetDir) {
        File source = new File(sourceDir);
        if (!source.isDirectory()) {
            return false;
        }
        File target = new File(targetDir);
        if (!target.exists() && !target.mkdirs()) {
            return false;
        }
        // ok gathers each child's result with &=, which does not short-circuit. One failed copy
        // does not stop the rest, but it makes the whole call return false.
        boolean ok = true;
        File[] files = source.listFiles();
        if (files != null) {
            for (File file : files) {
                File dest = new File(target, file.getName());
                if (file.isDirectory()) {
                    ok &= copyDirectory(file.getPath(), dest.getPath());
                } else {
                    ok &= copyFile(file.getPath(), dest.getPath());
                }
            }
        }
        return ok;
    }

    public static boolean deleteFile(String path) {
        if (StringUtils.isBlank(path)) {
            return false;
        }
        File file = new File(path);
        // Only regular files are deleted; a folder path returns false.
        return file.isFile() && file.delete();
    }

    /**
     * Deletes a folder with everything below it (or a single file).
     */
    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        // Children are deleted first because File.delete removes only empty folders. For a plain
        // file, listFiles is null and the file is deleted directly. The result reflects only the
        // top entry.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDirectory(file);
            }
        }
        return dir.delete();
    }

    /**
     * Deletes files below the folder that were last changed before the given time, oldest first,
     * until the folder holds no more than maxSize bytes.
     */
    public static void deleteOldFiles(File dir, long maxSize, long beforeTime) {
        List<File> files = new ArrayList<>();
        collectFiles(dir, files);
        // Sorting by lastModified ascending puts the oldest files first, so the loop removes them
        // in age order.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // size counts every file, including newer ones that this call never deletes.
        long size = getDirSize(dir);
        for (File file : files) {
            // The loop stops at the first file that is new enough, since every later file is newer
            // still. With maxSize 100 and three old 60-byte files, two are deleted: 180 becomes
            // 120, then 60.
            if (size <= maxSize || file.lastModified() >= beforeTime) {
                break;
            }
            long length = file.length();
            // size drops only when delete succeeds, so a file that stays is not counted as freed.
            if (file.delete()) {
                size -= length;
            }
        }
    }

    /**
     * Only files are collected. Folders are descended into and left in place, even if they end up
     * empty.
     */
    private static void collectFiles(File dir, List<File> result) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : Arrays.asList(files)) {
            if (file.isDirectory()) {
                collectFiles(file, result);
            } else {
                result.add(file);
            }
        }
    }

    /**
     * Reads the whole stream as text and closes it.
     */
    public static String readToString(InputStream in, String charsetName) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The charset name is checked only here. An unknown one throws
            // UnsupportedEncodingException, an IOException, after the whole stream has been read.
            return out.toString(charsetName);
        } finally {
            // The stream is closed even when reading throws, so it cannot be used after this call.
            closeQuietly(in);
        }
    }

    /**
     * Close failures are dropped so they cannot replace the result or an exception from the try
     * block.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
