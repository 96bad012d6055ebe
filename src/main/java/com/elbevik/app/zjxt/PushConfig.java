/*
 * Holds push messaging permission name strings in one nested class, each prefixed with the
 * application id, for use by push integrations.
 */
package com.elbevik.app.zjxt;

/**
 * 推送对接配置。
 */
public final class PushConfig {

  public static final class PushPermissions {
    public static final String C2D_MESSAGE = "com.elbevik.app.zjxt.permission.C2D_MESSAGE";

    public static final String JPUSH_MESSAGE =  "com.elbevik.app.zjxt.permission.JPUSH_MESSAGE";

    public static final String MIPUSH_RECEIVE =  "com.elbevik.app.zjxt.permission.MIPUSH_RECEIVE";

  }
}
