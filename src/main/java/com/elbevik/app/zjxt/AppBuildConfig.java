/*
 * Build-time constants for this release build: debug off, application id, build type, flavor and
 * version code and name.
 */
package com.elbevik.app.zjxt;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elbevik.app.zjxt";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyonghui";
  public static final int VERSION_CODE = 2019080200;
  public static final String VERSION_NAME = "3.5.5";
}
