/*
 * Application subclass that publishes itself as a static instance. In the main process it also
 * records the screen size, runs AppInitializer, installs the leak watcher and sets the refresh
 * footer's all-loaded text; other processes get only the static instance. watch hands objects to
 * the leak watcher when one is installed. onTerminate shuts down MMKV and releases whichever
 * caches were set.
 */
package com.elbevik.app.zjxt.common;

import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;

import com.elbevik.app.library.support.cache.CacheHelper;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.zjxt.common.helper.AppInitializer;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.mmkv.MMKV;

public class BaseAppContext extends MultiDexApplication {

    /**
     * Set first in onCreate, so code run from initializeFrameworks can already read it.
     */
    public static BaseAppContext instance;
    /**
     * Screen size in pixels, read from the display metrics at startup; these stay 0 in any process
     * that is not the main one.
     */
    public static int screenWidth;
    public static int screenHeight;

    private RefWatcher refWatcher;

    private CacheHelper commonCache;
    private CacheHelper userCache;
    private CacheHelper fileCache;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        initializeFrameworks();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        MMKV.onExit();
        // Nothing assigns the caches yet, so each is released only when it was set up.
        if (commonCache != null) commonCache.release();
        if (userCache != null) userCache.release();
        if (fileCache != null) fileCache.release();
    }

    private void initializeFrameworks() {
        if (AppUtil.isMainProcess(instance)) {
            DisplayMetrics metrics = this.getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;

            AppInitializer.getInstance().init(this);

            initRefWatcher();
            initRefreshFooter();
        }
    }

    private void initRefWatcher() {
        // LeakCanary's own analyzer process must not install a watcher.
        if (LeakCanary.isInAnalyzerProcess(instance)) {
            return;
        }
        // A second Application of the same process (the host makes one per test) reuses the watcher.
        RefWatcher installed = LeakCanary.installedRefWatcher();
        refWatcher = installed != RefWatcher.DISABLED ? installed : LeakCanary.install(instance);
    }

    public void watch(Object obj) {
        // refWatcher stays null outside the main process and in the analyzer process, so watch
        // does nothing there.
        if (refWatcher != null) {
            refWatcher.watch(obj);
        }
    }

    //<editor-fold desc="Refresh footer">
    private void initRefreshFooter() {
        // This overwrites a static string on the footer class, so the text is shared by every
        // ClassicsFooter that reads it.
        ClassicsFooter.REFRESH_FOOTER_ALLLOADED = getString(R.string.common_refresh_footer_all_loaded);
    }
    //</editor-fold>

}
