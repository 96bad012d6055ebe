/*
 * Integer codes for menu items and tabs, kept as public constants so other classes can compare or
 * switch on them.
 */
package com.elbevik.app.zjxt.common.constants;

public class ActionCodes {

    /**********************************************************************************************
     * ACTIONS
     **********************************************************************************************/
    public static final int MENU_ITEM_READING = 39;
    /**
     * Menu codes run 39–41 and then 48–56; the values in between are not used here.
     */
    public static final int MENU_ITEM_LISTENING = 40;
    public static final int MENU_ITEM_WRITING = 41;
    public static final int MENU_ITEM_VOCABULARY = 48;
    public static final int MENU_ITEM_TEST = 49;
    public static final int MENU_ITEM_GRAMMAR = 50;
    public static final int MENU_ITEM_HISTORY = 51;
    public static final int MENU_ITEM_SCAN = 52;
    public static final int MENU_ITEM_SEARCH = 53;
    public static final int MENU_ITEM_SETTINGS = 54;
    public static final int MENU_ITEM_PROFILE = 55;
    public static final int MENU_ITEM_NOTICE = 56;

    /**********************************************************************************************
     * TABS
     **********************************************************************************************/
    public static final int TAB_CHINESE = 1;
    /**
     * Tab codes are neither contiguous nor declared in order: 1–9, 16–25, 32–36, 38, and TAB_EXTRA
     * at 128. No tab code equals a menu code, so both groups can appear in one switch without
     * duplicate case labels.
     */
    public static final int TAB_MATH = 2;
    public static final int TAB_ENGLISH = 3;
    public static final int TAB_MUSIC = 4;
    public static final int TAB_ART = 5;
    public static final int TAB_SPORT = 6;
    public static final int TAB_EXTRA = 128;
    public static final int TAB_SOCIAL = 7;
    public static final int TAB_CIRCLE = 8;
    public static final int TAB_FRIEND = 9;
    public static final int TAB_TODO = 16;
    public static final int TAB_DOCUMENT = 17;
    public static final int TAB_VIDEO = 18;
    public static final int TAB_PHOTO = 19;
    public static final int TAB_BOOK = 20;
    public static final int TAB_NOTE = 21;
    public static final int TAB_PLAN = 22;
    public static final int TAB_REPORT = 23;
    public static final int TAB_STAT = 24;
    public static final int TAB_RANK = 25;
    public static final int TAB_BADGE = 32;
    public static final int TAB_LIVE = 33;
    public static final int TAB_SHARE = 34;
    public static final int TAB_HELP = 35;
    public static final int TAB_ABOUT = 36;
    public static final int TAB_FEEDBACK = 38;
}
