/*
 * App-wide integer codes, string keys, plan format templates and fixed groups of Android
 * permission names. Many integer groups are derived from ERROR_NETWORK or share values with other
 * groups, so a number alone does not tell which constant produced it.
 */
package com.elbevik.app.zjxt.common.constants;

import android.Manifest;

/**
 * 全局常量
 */
public class AppConstants {
    /**
     * Success is 1 and failure is 0; the not-logged-in and unknown outcomes are negative.
     */
    public static final int RESULT_FAILURE = 0;
    public static final int RESULT_SUCCESS = 1;

    public static final int RESULT_NOT_LOGGED_IN = -3;
    public static final int RESULT_UNKNOWN = -1;

    /**
     * Every error code is ERROR_NETWORK plus an offset, so changing ERROR_NETWORK shifts the whole
     * range. With 1001 the codes run from 1001 to 1028, since ERROR_MAINTENANCE is 1001 + 27.
     */
    public static final int ERROR_NETWORK = 1001;
    public static final int ERROR_TIMEOUT = ERROR_NETWORK + 1;
    public static final int ERROR_SERVER = ERROR_NETWORK + 2;
    public static final int ERROR_PARSE = ERROR_NETWORK + 3;

    public static final int ERROR_AUTH = ERROR_NETWORK + 4;
    public static final int ERROR_PERMISSION = ERROR_NETWORK + 5;
    public static final int ERROR_FILE = ERROR_NETWORK + 6;
    public static final int ERROR_UPLOAD = ERROR_NETWORK + 7;
    public static final int ERROR_DOWNLOAD = ERROR_NETWORK + 8;
    public static final int ERROR_LOGIN = ERROR_NETWORK + 9;

    /**
     * These numbered names are aliases, not new codes: ERROR_CODE_1002 equals ERROR_TIMEOUT, and
     * ERROR_CODE_1010 equals ERROR_LOGIN (1001 + 9). An alias and its original cannot be separate
     * cases in one switch.
     */
    public static final int ERROR_CODE_1001 = ERROR_NETWORK;
    public static final int ERROR_CODE_1002 = ERROR_NETWORK + 1;
    public static final int ERROR_CODE_1003 = ERROR_NETWORK + 2;
    public static final int ERROR_CODE_1004 = ERROR_NETWORK + 3;
    public static final int ERROR_CODE_1005 = ERROR_NETWORK + 4;
    public static final int ERROR_CODE_1010 = ERROR_NETWORK + 9;

    public static final int ERROR_BIND = ERROR_NETWORK + 10;
    public static final int ERROR_SYNC = ERROR_NETWORK + 11;
    public static final int ERROR_CACHE = ERROR_NETWORK + 12;
    public static final int ERROR_VERSION = ERROR_NETWORK + 13;
    public static final int ERROR_ACCOUNT = ERROR_NETWORK + 14;
    public static final int ERROR_QUOTA = ERROR_NETWORK + 15;
    public static final int ERROR_FORMAT = ERROR_NETWORK + 16;
    public static final int ERROR_EXPIRED = ERROR_NETWORK + 17;
    public static final int ERROR_MISSING = ERROR_NETWORK + 18;
    public static final int ERROR_DUPLICATE = ERROR_NETWORK + 19;
    public static final int ERROR_LIMIT = ERROR_NETWORK + 20;
    public static final int ERROR_LOCKED = ERROR_NETWORK + 21;
    public static final int ERROR_DENIED = ERROR_NETWORK + 22;
    public static final int ERROR_INVALID = ERROR_NETWORK + 23;
    public static final int ERROR_CANCELLED = ERROR_NETWORK + 24;
    public static final int ERROR_RETRY = ERROR_NETWORK + 25;
    public static final int ERROR_OFFLINE = ERROR_NETWORK + 26;
    public static final int ERROR_MAINTENANCE = ERROR_NETWORK + 27;

    /**
     * STATE_ON shares the value 1 with SORT_ASC and RESULT_SUCCESS.
     */
    public static final int STATE_ON = 1;
    public static final int STATE_OFF = 2;

    /**
     * These groups reuse values. SCOPE_SELF and LEVEL_MEDIUM are both 5, SCOPE_ALL and LEVEL_HIGH
     * are 7, SCOPE_GROUP and LEVEL_MAX are 8, and SCOPE_NONE and LEVEL_LOW are 0. The meaning
     * depends on which field holds the value.
     */
    public static final int SORT_ASC = 1;
    public static final int SORT_DESC = 2;
    public static final int VIEW_GRID = 3;
    public static final int VIEW_LIST = 4;
    public static final int SCOPE_SELF = 5;
    public static final int SCOPE_ALL = 7;
    public static final int SCOPE_GROUP = 8;
    public static final int SCOPE_NONE = 0;
    public static final int LEVEL_LOW = 0;
    public static final int LEVEL_MEDIUM = 5;
    public static final int LEVEL_HIGH = 7;
    public static final int LEVEL_MAX = 8;

    /**
     * Media type codes skip 1 and 2.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_PHOTO = 3;
    public static final int TYPE_VIDEO = 4;
    public static final int TYPE_AUDIO = 5;
    public static final int TYPE_TEXT = 6;

    /**
     * The three param keys share the extra.service.param prefix; a new key needs a distinct suffix
     * so it does not collide with them.
     */
    public static final String ACTION_MODULE_KEY = "action.module";
    public static final String ACTION_DATA_KEY = "action.data";
    public static final String EXTRA_ID_KEY = "extra.id";
    public static final String EXTRA_TEMPFILE_PARAM_KEY = "extra.service.param.tempfile";
    public static final String EXTRA_FLAG_PARAM_KEY = "extra.service.param.flag";
    public static final String EXTRA_REMIND_PARAM_KEY = "extra.service.param.remind";


    /**
     * Each template has four %s slots that String.format fills in order. For example,
     * PLAN_FORMAT_MATH with a, b, c, d gives math|a|b|c|d; passing fewer than four arguments
     * throws MissingFormatArgumentException.
     */
    public static final String PLAN_FORMAT_CHINESE = "yuwen|%s|%s|%s|%s";
    public static final String PLAN_FORMAT_MATH = "math|%s|%s|%s|%s";
    public static final String PLAN_FORMAT_ENGLISH = "english|%s|%s|%s|%s";
    public static final String PLAN_FORMAT_ARITHMETIC = "KouSuan|%s|%s|%s|%s";
    /**
     * Fixed sets of Manifest permission names that overlap. READ_EXTERNAL_STORAGE, for instance,
     * appears in every set whose name mentions storage.
     */
    public static final String[] READ_WRITE_STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] RECORD_AUDIO_PERMISSIONS = new String[]{Manifest.permission.RECORD_AUDIO};
    public static final String[] AUDIO_STORAGE_PERMISSIONS = new String[]{Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] CAMERA_STORAGE_PERMISSIONS = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] CAMERA_AUDIO_STORAGE_PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] CONTACTS_PERMISSIONS = new String[]{Manifest.permission.READ_CONTACTS};
    public static final String[] PHONE_STATE_PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_STATE};
    public static final String[] STORAGE_LOCATION_PHONE_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE};
    public static final String[] STORAGE_PHONE_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    public static final String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] STORAGE_AUDIO_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
}
