/*
 * Keeps a versioned local copy of a module's HTML package up to date and reports which file to
 * open. load downloads a small config file whose text is an integer version and compares it with
 * the version PrefsHelper stores for the module. If the remote version is newer, load saves it,
 * downloads the zip named by the target format and unzips it on an AsyncTask into
 * staticDir/moduleName. In every other case deliverResult builds the path from the stored version.
 * Because the new version is saved before the package arrives, failures roll it back, and
 * clearCache lowers it by one.
 */
package com.elbevik.app.zjxt.common.html;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.network.api.ApiManager;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.DirUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.CommonConstants;
import com.elbevik.app.zjxt.common.R;
import com.elbevik.app.zjxt.common.helper.PrefsHelper;
import com.elbevik.app.zjxt.common.helper.ZipUtils;

import java.io.File;
import java.io.FileInputStream;

public class NativeHtmlLoader {

    private static final String TAG = "NativeHtmlLoader";
    /**
     * Single process-wide instance, created lazily by getInstance; the context passed on the first
     * call decides staticDir.
     */
    private static NativeHtmlLoader instance;
    private Context appContext;
    private ApiManager requestManager;
    private String staticDir;
    /**
     * Stored version read in load's success callback and kept here so that downloadPackage's error
     * path can write it back after load has already saved the newer remote version.
     */
    private int localVersion;

    private NativeHtmlLoader(Context context) {
        // Keeps the application context rather than the caller's, because the singleton outlives
        // any activity.
        this.appContext = context.getApplicationContext();
        requestManager = ApiManager.getInstance();
        staticDir = CommonConstants.getStoragePath(context, "static");
    }

    /**
     * Later calls ignore their context argument and return the instance built by the first call.
     */
    public static NativeHtmlLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (NativeHtmlLoader.class) {
                if (instance == null) {
                    instance = new NativeHtmlLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * The config URL format takes one string argument: an empty string gives the bare URL used for
     * the local file name, and a query string gives the request URL. targetHtmlPathFormat takes
     * the version number as its one argument. listener may be null.
     */
    public void load(String htmlPathConfigUrlFormat, final String targetHtmlPathFormat, final String moduleName, final HtmlLoadListener listener) {
        final String fileName = DirUtils.getFileName(String.format(htmlPathConfigUrlFormat, ""));
        if (listener != null) {
            listener.onStart();
        }
        // The version code and the current time in the query make every request URL distinct, so
        // no cache along the way can return an old config file.
        final String url = String.format(htmlPathConfigUrlFormat, "?os=Android&b=" + AppUtil.getVersionCode(appContext) + "&t=" + DateUtils.currentTimeMillis());
        requestManager.download(TAG, url, staticDir, fileName, null, new ApiCallback() {
            @Override
            public void onSuccess() {
                try {
                    // 版本文件路径
                    File configFile = new File(staticDir, fileName);
                    // 远程版本文件
                    String remoteVersionFileContent;
                    // Stays 1 when the file can't be read or doesn't parse as an integer, so an
                    // unreadable config only leads to a package download when the stored version
                    // is below 1.
                    int remoteVersion = 1;
                    try {
                        remoteVersionFileContent = DirUtils.readToString(new FileInputStream(configFile), "UTF-8").trim();
                        remoteVersion = StringUtils.toIntOrDefault(remoteVersionFileContent, 1);
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }

                    // 本地版本
                    localVersion = PrefsHelper.getNativeHtmlVersion(appContext, moduleName);

                    String remoteHtmlPath = "";
                    try {
                        remoteHtmlPath = String.format(targetHtmlPathFormat, remoteVersion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If the format doesn't accept the version, the path stays empty and the
                    // callback returns without calling the listener.
                    if(TextUtils.isEmpty(remoteHtmlPath)){
                        return;
                    }

                    // 远程版本
                    if (remoteVersion > localVersion) { // 远程版本高于本地版本，下载并解压的HTML模板
                        // Saved before the download starts; if the fetch fails, downloadPackage
                        // writes localVersion back.
                        PrefsHelper.saveNativeHtmlVersion(appContext, moduleName, remoteVersion);
                        downloadPackage(remoteHtmlPath, targetHtmlPathFormat, moduleName, listener);
                    } else { // 否则直接使用本地版本
                        if (listener != null) {
                            deliverResult(listener, targetHtmlPathFormat, moduleName);
                        }
                    }
                } catch (Exception e) {
                    // Any unexpected failure falls back to whatever the stored version points at.
                    if (listener != null) {
                        deliverResult(listener, targetHtmlPathFormat, moduleName);
                    }
                }
            }

            @Override
            public void onError(int statusCode, String errorMessage, String errorBody) {
                // A failed config download also falls back to the stored version; deliverResult
                // checks the listener for null itself.
                deliverResult(listener, targetHtmlPathFormat, moduleName);
            }

            @Override
            public void onProgress(long total, long current) {

            }
        });
    }

    private void downloadPackage(String remoteHtmlPath, final String targetHtmlPathFormat, final String moduleName, final HtmlLoadListener listener) {
        // The zip is saved in staticDir under its own file name, and unzipInBackground takes the
        // HTML file name from that same name.
        final String fileName = DirUtils.getFileName(remoteHtmlPath);
        requestManager.download(TAG, remoteHtmlPath, staticDir, fileName, null, new ApiCallback() {
            @Override
            public void onSuccess() {
                unzipInBackground(staticDir, fileName, moduleName, listener);
            }

            @Override
            public void onError(int statusCode, String errorMessage, String errorBody) {
                // Restores the version that was read before the newer one was saved, so the next
                // load sees the remote version as newer and tries the download again.
                PrefsHelper.saveNativeHtmlVersion(appContext, moduleName, localVersion);
                deliverResult(listener, targetHtmlPathFormat, moduleName);
            }

            @Override
            public void onProgress(long total, long current) {

            }
        });
    }

    /**
     * Builds the expected file as staticDir/moduleName/ followed by DirUtils.getBaseName of the
     * path formatted with the stored version, then reports that file and whether it exists.
     */
    private void deliverResult(HtmlLoadListener listener, String targetHtmlPathFormat, String moduleName){
        if (listener != null) {
            String localHtmlPath = "";
            try {
                localHtmlPath = String.format(targetHtmlPathFormat, PrefsHelper.getNativeHtmlVersion(appContext, moduleName));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(TextUtils.isEmpty(localHtmlPath)){
                return;
            }

            String localHtmlFile = DirUtils.getBaseName(localHtmlPath);
            File html = new File(staticDir + File.separator + moduleName + File.separator + localHtmlFile);
            // A missing file lowers the stored version through clearCache, so a later load treats
            // the remote version as newer and downloads again.
            if (!html.exists()) {
                clearCache(appContext, moduleName);
            }
            listener.onResult(html, html.exists());
        }
    }

    private void unzipInBackground(final String staticDir, final String zipFilename, final String moduleName, final HtmlLoadListener listener) {
        new AsyncTask<Void, Void, Object[]>() {
            // Extracts into a moduleName_temp directory first and deletes the live moduleName
            // directory only after extraction has succeeded. Returns an array of the HTML path and
            // a success flag.
            protected Object[] unzipPackage(Void... voids) {
                Object[] result = new Object[]{null, false};
                try {
                    String htmlFilename = DirUtils.getBaseName(zipFilename);
                    File zipFile = new File(staticDir + File.separator + zipFilename);
                    File finalDir = new File(staticDir + File.separator + moduleName);
                    File tmpDir = new File(staticDir + File.separator + moduleName + "_temp");
                    // Removes leftovers from an earlier run so that they are not copied into the
                    // module directory.
                    DirUtils.deleteDirectory(tmpDir);

                    if (!tmpDir.exists()) {
                        tmpDir.mkdirs();
                    }

                    // Tries the password from the common_zip_password string resource first and
                    // then no password, so both kinds of archive unpack; a null return from
                    // ZipUtils.unzip counts as failure.
                    boolean result2 = ZipUtils.unzip(zipFile, tmpDir.getPath(), appContext.getString(R.string.common_zip_password)) != null;
                    if (!result2) {
                        result2 = ZipUtils.unzip(zipFile, tmpDir.getPath(), null) != null;
                    }

                    if(result2) {
                        // 删除旧文件
                        DirUtils.deleteDirectory(finalDir);

                        // 新建文件目录
                        if (!finalDir.exists()) {
                            finalDir.mkdirs();
                        }
                    }

                    DirUtils.copyDirectory(tmpDir.getPath(), finalDir.getPath() + File.separator);
                    DirUtils.deleteDirectory(tmpDir);
                    DirUtils.deleteFile(zipFile.getPath());

                    // The HTML file takes the zip's base name inside the module directory.
                    result[0] = finalDir + File.separator + htmlFilename;
                    result[1] = result2;
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                } finally {
                    // Runs on both the exception path and the failed-unzip path, because result[1]
                    // starts as false; the stored version then drops by one so that the next load
                    // retries.
                    if (!(Boolean) result[1]) {
                        clearCache(appContext, moduleName);
                    }
                }

                return result;
            }

            // Called from onPostExecute, so the listener is notified on the main thread.
            protected void notifyResult(Object[] result) {
                if (listener != null) {
                    listener.onResult(new File(String.valueOf(result[0])), (Boolean) result[1]);
                }
            }

            @Override
            protected Object[] doInBackground(Void... voids) {
                return unzipPackage(voids);
            }

            @Override
            protected void onPostExecute(Object[] result) {
                notifyResult(result);
            }
        }.execute();
    }

    /**
     * Lowers the stored version by one but never below 0 (3 becomes 2, 0 stays 0), then deletes
     * the directory that CommonConstants.getCommonDbPath gives for static/moduleName.
     */
    private void clearCache(Context context, String moduleName) {
        int version = PrefsHelper.getNativeHtmlVersion(context, moduleName);
        if (version != 0) {
            version--;
        }
        PrefsHelper.saveNativeHtmlVersion(context, moduleName, version);

        DirUtils.deleteDirectory(new File(CommonConstants.getCommonDbPath(context, "static" + File.separator + moduleName)));
    }

    public interface HtmlLoadListener {

        void onStart();

        /**
         * result is true when the file exists or the package has just unzipped successfully.
         */
        void onResult(File localHtmlFile, boolean result);
    }
}
