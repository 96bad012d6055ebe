/*
 * Maps numeric stage and gender codes to dot drawables, and grade or gender codes to display
 * labels, with fixed fallbacks for values not listed.
 */
package com.elbevik.app.zjxt.account.util;

import com.elbevik.app.zjxt.account.R;

public class GradeGenderUtils {

    /**
     * Stages 2, 5 and 6 map to account_dot_jiao and stages 3 and 4 to account_dot_xue; any other
     * stage returns 0, so callers get no resource id.
     */
    public static int getStageDotDrawable(int stage) {
        int stageDotRes = 0;

        if (stage == 2 || stage == 5 || stage == 6) {
            stageDotRes = R.drawable.account_dot_jiao;
        } else if (stage == 3 || stage == 4) {
            stageDotRes = R.drawable.account_dot_xue;
        }

        return stageDotRes;
    }

    public static int getGenderDotDrawable(int gender) {
        // Only 0 gets account_dot_xue; 1 and every other value get account_dot_jiao, whereas
        // getGenderName labels values other than 0 and 1 as unknown.
        return gender == 0 ? R.drawable.account_dot_xue :
                R.drawable.account_dot_jiao;
    }

    public static String getGradeName(String gradeCode) {
        String gradeName = "";

        // A null gradeCode throws NullPointerException from the string switch; codes outside "1"
        // to "6", such as "7" or "", fall back to the label for "1".
        switch (gradeCode) {
            case "1":
                gradeName = "一年级";
                break;
            case "2":
                gradeName = "二年级";
                break;
            case "3":
                gradeName = "三年级";
                break;
            case "4":
                gradeName = "四年级";
                break;
            case "5":
                gradeName = "五年级";
                break;
            case "6":
                gradeName = "六年级";
                break;
            default:
                gradeName = "一年级";
                break;
        }

        return gradeName;
    }

    public static String getGenderName(int gender) {
        String genderName = "未知";

        // 0 and 1 get their own labels; any other value, for example 2 or -1, keeps the unknown
        // label set above.
        if (gender == 0) {
            genderName = "男";
        } else if (gender == 1) {
            genderName = "女";
        }

        return genderName;
    }
}
