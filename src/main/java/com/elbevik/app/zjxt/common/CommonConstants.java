/*
 * App-wide constants: endpoint URLs built from BuildInfo, server method names, storage directory
 * names and media limits. getStoragePath delegates to StoragePaths.getAppDataPath. getCommonDbPath
 * prefers a database folder next to the app's external files directory, and falls back to the
 * internal database path when external storage is unavailable or the folder cannot be created.
 */
package com.elbevik.app.zjxt.common;

import android.content.Context;
import android.os.Environment;

import com.elbevik.app.library.support.StoragePaths;
import com.elbevik.app.library.support.util.DirUtils;

import java.io.File;

public class CommonConstants extends StoragePaths {

    public static final int dbVersion = BuildInfo.dbVersion;

    public static final String transportBaseUrl = BuildInfo.transportUrl + "";
    public static final String ratBaseUrl = BuildInfo.ratUrl + "";
    public static final String homeworkVersionUrl = BuildInfo.homeworkVersionUrl + "";
    public static final String homeworkPackageUrl = BuildInfo.homeworkPackageUrl + "";

    public static final boolean isDebugMode() {
        return BuildInfo.debuggable;
    }

    /**
     * Each endpoint is a base URL plus a method name; the base already ends in a slash, so none is
     * added here.
     */
    public static final String eventHandleUrl = BuildInfo.transportUrl + "" + "EventHandle";
    public static final String ratEventHandleUrl = BuildInfo.ratUrl + "" + "EventHandle";
    public static final String uploadFileUrl = BuildInfo.transportUrl + "" + "UploadFile";
    public static final String uploadFileV2Url = BuildInfo.transportUrl + "" + "UploadFileV2";
    public static final String valuesApiUrl = "http://203.0.113.10:50888/api/Values";

    /**
     * Directory names are relative to an app data root; all end in a slash for direct joining
     * except staticDirName.
     */
    public static final String sysDirName = "sys/";
    public static final String cacheDirName = "caches/";
    public static final String logDirName = "logs/";
    public static final String staticDirName = "static";
    public static final String mediaDirName = "medias/";
    public static final String imageDirName = "medias/image/";
    public static final String audioDirName = "medias/audio/";
    public static final String videoDirName = "medias/video/";
    public static final String tempImageDirName = "medias/image/temp/";
    public static final String tempVideoDirName = "medias/video/temp/";
    public static final String tempAudioDirName = "medias/audio/temp/";
    public static final String uploadDirName = "upload/";
    public static final String uploadImageDirName = uploadDirName + "image/";
    public static final String uploadVideoDirName = uploadDirName + "video/";

    //<editor-fold desc="Media access">
    public static final int maxRecordSeconds = 15;
    public static final int maxVideoSeconds = 120;
    public static final int videoBitrate = 136000;
    //</editor-fold>

    //<editor-fold desc="Method">
    public static final String setUserTokenMethod = "SetUserToken";
    public static final String getAppVersionMethod = "GetzjxtAppVersion";
    public static final String submitPushValidateMethod = "SubmitPushValidate";
    public static final String getMessageCountListMethod = "GetUserLazyStatisticsMessageCountList";
    public static final String initUserAppConfigMethod = "InitializeUserAppConfig";
    public static final String addPraisedMethod = "AddPraised";
    public static final String addCommentMethod = "AddComment";
    public static final String removeCommentMethod = "RemoveComment";
    public static final String appDownloadUrl = "http://web-host.example/klxtapp.htm";
    public static final String getCarouselPictureMethod = "GetCarouselPicture";
    public static final String getAppListMethod = "GetKlxtAppList";
    public static final String getSnsUserInfoMethod = "GetSNSUserInfo";
    //</editor-fold>

    /**
     * 应用数据目录下的子目录路径（StoragePaths.getAppDataPath）
     */
    public static String getStoragePath(Context context, String dirPath) {
        return getAppDataPath(context, dirPath);
    }

    /**
     * Request timeout in milliseconds, that is 3 seconds.
     */
    public static final int requestTimeoutMillis = 3000;
    public static final String commonDbFileName = "zjxt_commondb.db";

    public static String getCommonDbPath(Context context, String dbName) {
        String dbPath;
        // Example: with external storage available and the folder in place, zjxt_commondb.db
        // resolves to the parent of the external files directory, then database/zjxt_commondb.db.
        if (DirUtils.isExternalStorageAvailable(context)) {
            String appDirPath;
            try {
                // If getExternalFilesDir returns null, the resulting exception is caught and the
                // path is rebuilt from the external storage root and the package name.
                appDirPath = context.getExternalFilesDir("").getParentFile().getPath() + File.separator + "database";
            } catch (Exception e) {
                appDirPath = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + File.separator + "database";
            }
            File appDir = new File(appDirPath);
            // If the folder is missing and mkdirs fails, the database goes to the app's internal
            // database path; an existing folder is used as is.
            if (!appDir.exists()) {
                boolean b = appDir.mkdirs();
                if (b) {
                    dbPath = appDirPath + File.separator + dbName;
                } else {
                    dbPath = context.getDatabasePath(dbName).getPath();
                }
            } else {
                dbPath = appDirPath + File.separator + dbName;
            }
        } else {
            dbPath = context.getDatabasePath(dbName).getPath();
        }
        return dbPath;
    }
}
