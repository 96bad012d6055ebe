/*
 * Fixed settings for a release build, with logs and debugging off, plus the base addresses and URL
 * templates from which CommonConstants builds its endpoints.
 */
package com.elbevik.app.zjxt.common;

public final class BuildInfo {
    public static final boolean debuggable = false;
    public static final String applicationId = "com.elbevik.app.zjxt.common";
    public static final String buildType = "release";
    public static final String flavor = "";
    public static final int versionCode = 1;
    public static final String versionName = "1.0";
    /**
     * CommonDatabase and its open helper use this as the Room schema version, so changing it
     * changes the version checked when the database opens.
     */
    public static final int dbVersion = 20190719;
    public static final boolean enableLogs = false;
    public static final String apiHost = "http://api-host.example";
    public static final String homeworkVersionUrl = apiHost + "/api/native/studentAfterClassHomework/ver.txt%s";
    public static final String transportUrl = apiHost + "/api/Transport/";
    public static final String ratUrl = " http://stats-host.example/v1/rat/";
    public static final String homeworkPackageUrl = apiHost + "/api/native/studentAfterClassHomework/v%d.zip";
}
