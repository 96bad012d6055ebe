/*
 * Shared constants for request codes, timeouts, cache sizing, file naming and permission sets,
 * plus helpers that resolve app directories. The directory helpers use external storage when
 * DirUtils reports it available, otherwise internal storage. If the context call throws, they fall
 * back to a path built from the package name. They create the target directory if it is missing
 * before returning it.
 */
package com.elbevik.app.library.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.elbevik.app.library.support.util.DirUtils;

import java.io.File;

public class StoragePaths {
    public static final int SAMPLE_COUNT = 3;

    /**
     * Set the timeout option.
     */
    public static final int TIMEOUT_MS = 60 * 1000;

    /**
     * 3 * 1000 = 3,000 milliseconds.
     */
    public static final int SHORT_TIMEOUT_MS = 3 * 1000;
    // Request code for opening the camera.
    public static final int REQUEST_CODE_CAMERA = 33;
    // Request code for open microphone.
    public static final int REQUEST_CODE_RECORD_AUDIO = 34;
    // Request code for write file.
    public static final int REQUEST_CODE_STORAGE = 35;
    //Request code for camera, storage and audio
    public static final int REQUEST_CODE_AUDIO_VIDEO = 36;

    /**
     * Name of the private SharedPreferences file that getPrefs opens.
     */
    public static final String PREFS_NAME = "com.elbevik.app.perf";

    public static final String CACHE_DIR_NAME = "caches/";

    /**
     * Cache size in bytes.
     */
    public static final int CACHE_SIZE_BYTES = 400 * 1024 * 1024;

    /**
     * Set the maximum retry request attempts.
     */
    public static final int MAX_RETRIES = 9;

    /**
     * Sets the maximum number of attempts.
     */
    public static final int MAX_ATTEMPTS = 2;

	public static final String APP_TAG = "DemoClient";

    public static final String IMAGE_PREFIX = "IMG_";
    public static final String IMAGE_SUFFIX = ".jpg";

    public static final String AUDIO_PREFIX = "AUDIO_";
    public static final String AUDIO_SUFFIX = ".mp3";

    public static final String VIDEO_PREFIX = "VIDEO_";
    public static final String VIDEO_SUFFIX = ".mp4";

	public static final String[] DEVELOPER_EMAILS = {"dev@mail.example"};

    public static final String[] STORAGE_PERMISSIONS = {
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    public static final String[] CAMERA_PERMISSIONS = {
            "android.permission.CAMERA"
    };
    public static final String[] CAMERA_AUDIO_STORAGE_PERMISSIONS = {
            "android.permission.CAMERA", "android.permission.RECORD_AUDIO",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    public static final String[] CAMERA_STORAGE_PERMISSIONS = {
            "android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    public static SharedPreferences getPrefs(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(StoragePaths.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getAppDataPath(Context context, String dirPath) {
        // A null dirPath returns null and creates nothing.
        if (dirPath == null) {
            return null;
        }
        String dirRootPath = null;//根目录
        // Only one leading separator is removed, because dirRootPath always ends with a separator;
        // "/logs" becomes root + "logs".
        if (dirPath.startsWith(File.separator)) {
            dirPath = dirPath.substring(1, dirPath.length());
        }
        if (DirUtils.isExternalStorageAvailable(context)) {
            try {
                // The parent of getExternalFilesDir("") is the app's own external folder; the
                // catch also covers a null return from that call.
                dirRootPath = context.getExternalFilesDir("").getParentFile().getPath() + File.separator;
            } catch (Exception e) {
                e.printStackTrace();
                dirRootPath = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + File.separator;
            }
        } else {
            try {
                // The parent of the cache directory is the app's private data directory.
                dirRootPath = context.getCacheDir().getParentFile().getPath() + File.separator;
            } catch (Exception e) {
                e.printStackTrace();
                dirRootPath = Environment.getDataDirectory() + "/data/" + context.getPackageName() + File.separator;
            }
        }

        File file = new File(dirRootPath + dirPath);
        if (!file.exists()) {
            // The path string is returned even if mkdirs fails.
            file.mkdirs();
        }
        return dirRootPath + dirPath;
    }

    public static String getExternalCachePath(Context context, String dir) {
        File path = DirUtils.getExternalCacheDirectory(context, true);
        File result = new File(path.getPath(), dir);
        // If the subdirectory neither exists nor can be created, callers get the base external
        // cache directory instead.
        if (!result.exists() && !result.mkdirs()) {
            result = path;
        }
        return result.getPath();
    }

    public static String getCachePath(Context context, String dir) {
        File path = DirUtils.getCacheDirectory(context, true);
        File result = new File(path.getPath(), dir);
        // Same fallback as the external variant: the base cache directory is returned when the
        // subdirectory cannot be made.
        if (!result.exists() && !result.mkdirs()) {
            result = path;
        }
        return result.getPath();
    }

    public static File getPicturesDir(Context context, String dirPath) {
        String dirRootPath = null;//根目录
        if (DirUtils.isExternalStorageAvailable(context)) {
            try {
                // This is the shared public Pictures directory, not an app-specific one; dirPath
                // is appended without stripping a leading separator.
                dirRootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator;
            } catch (Exception e) {
                e.printStackTrace();
                dirRootPath = Environment.getExternalStorageDirectory() + File.separator;
            }
        } else {
            try {
                // Without external storage, pictures go under the app's private data directory.
                dirRootPath = context.getCacheDir().getParentFile().getPath() + File.separator;
            } catch (Exception e) {
                e.printStackTrace();
                dirRootPath = Environment.getDataDirectory() + "/data/" + context.getPackageName() + File.separator;
            }
        }
        String path = dirRootPath + dirPath;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            //删除.nomedia文件，使图片可被相册识别
            File noMediaFile = new File(path, ".nomedia");
            if (noMediaFile.exists()) {
                // A failed delete is ignored, and exceptions are only logged.
                noMediaFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
}
