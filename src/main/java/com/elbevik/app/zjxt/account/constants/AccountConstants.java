/*
 * Shared int and string constants for the account module: numeric codes in the 1000, 2000 and 3000
 * ranges, the account database file name and version number, small 0-based type, state and flag
 * values, and fixed strings for user type, source and yes/no answers. All of them are compile-time
 * constants, so Java inlines them into every class that uses them, and changing a value means
 * recompiling those classes.
 */
package com.elbevik.app.zjxt.account.constants;

public class AccountConstants {

    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1003 = 1003;
    /**
     * CODE_2002_B has the same value as CODE_2002, so the two cannot both be case labels in one
     * switch and cannot be told apart by comparison.
     */
    public static final int CODE_2002_B = 2002;

    public static final int CODE_2001 = 2001;
    public static final int CODE_2002 = 2002;
    public static final int CODE_2003 = 2003;
    public static final int CODE_2005 = 2005;
    public static final int CODE_2006 = 2006;
    public static final int CODE_2007 = 2007;
    public static final int CODE_2008 = 2008;
    public static final int CODE_2009 = 2009;
    public static final int CODE_2010 = 2010;
    public static final int CODE_2011 = 2011;
    public static final int CODE_2012 = 2012;
    public static final int CODE_2013 = 2013;
    public static final int CODE_2014 = 2014;

    public static final int CODE_3001 = 3001;
    public static final int CODE_3002 = 3002;
    public static final int CODE_3003 = 3003;
    public static final int CODE_3004 = 3004;

    public static final int CODE_3005 = 3005;

    public static final int DB_VERSION = 20190719;

    /**
     * This is the complete file name, including the .db extension.
     */
    public static final String DB_NAME = "zjxt_accountdb.db";

    /**
     * TYPE, STATE and FLAG values overlap, since all contain 0 and 1, so a bare number does not
     * show which group it came from.
     */
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;

    public static final int STATE_ZERO = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;

    public static final int FLAG_ZERO = 0;
    public static final int FLAG_ONE = 1;

    /**
     * These are exact lowercase strings, and any equals comparison against them is case-sensitive.
     */
    public static final String GUEST_USER_TYPE = "youke";
    public static final String USER_USER_TYPE = "user";

    public static final String LOGIN_SOURCE = "login";
    public static final String FORGET_PASS_SOURCE = "forgetpass";

    public static final String ANSWER_YES = "yes";
    public static final String ANSWER_NO = "no";

}
