/*
 * Collects app-wide constants: the local database name and version, integer request codes that
 * callbacks use to tell responses apart, and a title format string.
 */
package com.elbevik.app.zjxt.main.constants;

public class AppConstants {

    public final static int DB_VERSION = 20190719;
    public final static String DATABASE_NAME = "klxt_teacher_main.db";
    public static final int REQUEST_CODE_4001 = 4001;
    public static final int REQUEST_CODE_4002 = 4002;
    public static final int REQUEST_CODE_4003 = 4003;
    public static final int REQUEST_CODE_4004 = 4004;
    public static final int REQUEST_CODE_4005 = 4005;
    public static final int REQUEST_CODE_4006 = 4006;
    public static final int REQUEST_CODE_4007 = 4007;
    public static final int REQUEST_CODE_4008 = 4008;
    //获取教材
    public static final int REQUEST_CODE_4009 = 4009;
    /**
     * 4009 marks the textbook tree request in TextBookPresenter; 4015 marks the token login in
     * MainPresenter.
     */
    public static final int REQUEST_CODE_4010 = 4010;
    public static final int REQUEST_CODE_4011 = 4011;
    public static final int REQUEST_CODE_4012 = 4012;
    public static final int REQUEST_CODE_4013 = 4013;
    public static final int REQUEST_CODE_4014 = 4014;
    //通过ZJXXTLogin登录
    public static final int REQUEST_CODE_4015 = 4015;
    public static final int REQUEST_CODE_4016 = 4016;

    /**
     * Three %s placeholders: formatting with "a", "b" and "c" yields "a-b(c)".
     */
    public final static String TITLE_FORMAT = "%s-%s(%s)";
}
