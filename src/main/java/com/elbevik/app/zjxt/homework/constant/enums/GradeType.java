/*
 * Enumerates school grades, with each constant giving a display name, a numeric value and a GBK
 * code. Primary grades use values 1–6 and junior-middle grades use 11–13. The static helpers look
 * a grade up by value, either to get the constant, its name or its GBK code. getItemName also
 * turns values that no constant uses into a coarse school level. getGradeLsit builds display
 * entries for the primary grades only.
 */
package com.elbevik.app.zjxt.homework.constant.enums;

import com.elbevik.app.zjxt.homework.model.GradeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 年级
 */
public enum GradeType {
    /**
     * For every constant, getGBK returns the same number as getValue; code that relies on the two
     * differing would find no such case here.
     */
    GRADEONE() {
        @Override
        public int getGBK() {
            return 1;
        }

        @Override
        public String getName() {
            return "一年级";
        }

        @Override
        public int getValue() {
            return 1;
        }
    },
    GRADETWO() {
        @Override
        public int getGBK() {
            return 2;
        }

        @Override
        public String getName() {
            return "二年级";
        }

        @Override
        public int getValue() {
            return 2;
        }
    },
    GRADETHREE() {
        @Override
        public int getGBK() {
            return 3;
        }

        @Override
        public String getName() {
            return "三年级";
        }

        @Override
        public int getValue() {
            return 3;
        }
    },
    GRADEFOUR() {
        @Override
        public int getGBK() {
            return 4;
        }

        @Override
        public String getName() {
            return "四年级";
        }

        @Override
        public int getValue() {
            return 4;
        }
    },
    GRADEFIVE() {
        @Override
        public int getGBK() {
            return 5;
        }

        @Override
        public String getName() {
            return "五年级";
        }

        @Override
        public int getValue() {
            return 5;
        }
    },
    GRADESIX() {
        @Override
        public int getGBK() {
            return 6;
        }

        @Override
        public String getName() {
            return "六年级";
        }

        @Override
        public int getValue() {
            return 6;
        }
    },
    /**
     * The values jump from 6 to 11 here, so 7–10 match no constant, which is why getItemName
     * handles that range separately.
     */
    GRADECHUYI() {
        @Override
        public int getGBK() {
            return 11;
        }

        @Override
        public String getName() {
            return "初一";
        }

        @Override
        public int getValue() {
            return 11;
        }
    },
    GRADECHUER() {
        @Override
        public int getGBK() {
            return 12;
        }

        @Override
        public String getName() {
            return "初二";
        }

        @Override
        public int getValue() {
            return 12;
        }
    },
    GRADECHUSAN() {
        @Override
        public int getGBK() {
            return 13;
        }

        @Override
        public String getName() {
            return "初三";
        }

        @Override
        public int getValue() {
            return 13;
        }
    };

    //GBKcode
    public abstract int getGBK();

    public abstract String getName();

    public abstract int getValue();

    /**
     * Performs a linear scan in declaration order and returns the first constant whose value
     * matches, or null when none does (for example 0, 7 or 14), so callers must check for null.
     */
    public static GradeType getItem(int value) {
        for (GradeType grade : values()) {
            if (grade.getValue() == value) {
                return grade;
            }
        }
        return null;
    }

    /**
     * The constants are tried first, so 12 gives "初二" before the range checks run. Only values
     * that match no constant fall through: 8 gives "初中", 14 or more gives "高中", and anything else,
     * such as 0 or a negative number, gives an empty string rather than null.
     */
    public static String getItemName(int value) {
        for (GradeType grade : values()) {
            if (grade.getValue() == value) {
                return grade.getName();
            }
        }
        if (value >= 7 && value <= 10) {
            return "初中";
        }
        if (value >= 14) {
            return "高中";
        }
        return "";
    }

    /**
     * Unknown values are returned unchanged. Because each constant's GBK code equals its value,
     * the result equals the argument for every input, matched or not.
     */
    public static int getGBK(int value) {
        for (GradeType grade : values()) {
            if (grade.getValue() == value) {
                return grade.getGBK();
            }
        }
        return value;
    }

    /**
     * The subject argument does not take part in the result. The loop keeps only grades with value
     * 6 or below, giving six entries in declaration order (一年级 to 六年级). Each entry's codeGBK is
     * the value as a decimal string ("1" to "6"), not the result of getGBK.
     */
    public static List<GradeInfo> getGradeLsit(SubjectType subject) {
        List<GradeInfo> list = new ArrayList<>();
        for (GradeType grade : values()) {
            if (grade.getValue() <= 6) {
                GradeInfo info = new GradeInfo();
                info.setCodeGBK(grade.getValue() + "");
                info.setGradeName(grade.getName());
                list.add(info);
            }
        }
        return list;
    }
}
