/*
 * Carries the reason a version check ended without an update: a numeric code for the program to
 * test and a message for the user. UpdateManager creates these on every failure or no-update
 * result and passes them to the error listener.
 */
package com.elbevik.app.library.network.update;

/**
 * 检查更新失败或无需更新的原因；toString 给出可直接提示给用户的文字
 */
public class UpdateError extends Exception {

    /**
     * 网络请求失败
     */
    public static final int CHECK_NETWORK_ERROR = 1;

    /**
     * 应答无法解析
     */
    public static final int CHECK_PARSE_ERROR = 2;

    /**
     * 已是最新版本
     */
    public static final int CHECK_NO_UPDATE = 3;

    /**
     * One of the CHECK_ constants. CHECK_NO_UPDATE is not a failure; it marks a check that found
     * nothing newer.
     */
    private final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    public UpdateError(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Returns only the message, without the class name, so the object can be shown to the user
        // as it is.
        return getMessage();
    }
}
