/*
 * Names the keys under which preferences are stored. Some keys are format templates that need
 * arguments before use.
 */
package com.elbevik.app.zjxt.common.constants;

import java.io.Serializable;

/**
 * 首选项
 */
public class PreferenceKeys implements Serializable {

    /**
     * 用户信息
     */
    public static String ACCOUNT_MMKV_ID = "userInfo";

    /**
     * Unlike the final keys below, ACCOUNT_MMKV_ID and these two are plain static fields.
     * Assigning one anywhere changes the key that every later read and write uses.
     */
    public static String ACCOUNT_UPDATE_VERSION = "app.updateVersion";
    public static String ACCOUNT_NEW_VERSION = "app.newVersion";

    public static final String YOUKE_USERNAME = "youke_userName_%s";


    public static final String AVATAR_CHANGE_TIME = "avatar.change.time";

    /**
     * Both %s slots are filled in order, user then module. For example, user 42 and module 7 give
     * user_42_module_7.sync_unread_count_lasttime.
     */
    public static final String SYNC_USER_UNREAD_COUNT_TIME = "user_%s_module_%s.sync_unread_count_lasttime";
    public static final String NATIVE_MODULE_HTML_VERSION = "native_html_%s";


    public static final String SELECT_BOOK_ID = "select_book_id";
    public static final String SELECT_BOOK_NAME = "select_book_name";
    public static final String SELECT_BOOK_PICS = "select_book_pics";
    public static final String SELECT_GRADE_CODE = "select_grade_code";
    public static final String SELECT_GRADE_NAME = "select_grade_name";
    public static final String SELECT_GRADE_GBK = "select_grade_gbk";
    public static final String SELECT_GRADE_SCHOOL = "select_grade_school";
    public static final String SELECT_VOLUMS_ID = "select_volums_id";
    public static final String SELECT_VOLUMS_NAME = "select_volums_name";


    // 设备ID
    public static final String REQUEST_DEVICE_ID = "device_id";
}
