/*
 * Build flags and platform app identifiers for this module, held as compile-time constants.
 */
package com.elbevik.app.component.share;

public final class ShareBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.elbevik.app.component.share";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    /**
     * These are static final fields with constant initializers, so Java inlines them into any code
     * that reads them, and changing one means recompiling those readers.
     */
    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

}
