/*
 * A fixed table of six grades, where each constant's body supplies a display name, a number string
 * from getQqNum and an int value from 1 to 6 in declaration order. The static lookups scan
 * values() linearly for the first matching value. The two list builders turn every constant, in
 * declaration order, into a new AccountGradeInfo whose grade code is the value as a decimal
 * string, and they mark which entry starts selected.
 */
package com.elbevik.app.zjxt.account.constants;

import com.elbevik.app.zjxt.account.model.AccountGradeInfo;

import java.util.ArrayList;
import java.util.List;

public enum GradeLevel {

    GRADEONE {
        @Override
        public String getName() {
            return "一年级";
        }

        @Override
        public String getQqNum() {
            return "100000001";
        }

        @Override
        public int getValue() {
            return 1;
        }
    },

    GRADETWO {
        @Override
        public String getName() {
            return "二年级";
        }

        @Override
        public String getQqNum() {
            return "100000002";
        }

        @Override
        public int getValue() {
            return 2;
        }
    },

    GRADETHREE {
        @Override
        public String getName() {
            return "三年级";
        }

        @Override
        public String getQqNum() {
            return "100000003";
        }

        @Override
        public int getValue() {
            return 3;
        }
    },

    GRADEFOUR {
        @Override
        public String getName() {
            return "四年级";
        }

        @Override
        public String getQqNum() {
            return "100000004";
        }

        @Override
        public int getValue() {
            return 4;
        }
    },

    GRADEFIVE {
        @Override
        public String getName() {
            return "五年级";
        }

        @Override
        public String getQqNum() {
            return "100000005";
        }

        @Override
        public int getValue() {
            return 5;
        }
    },

    GRADESIX {
        @Override
        public String getName() {
            return "六年级";
        }

        @Override
        public String getQqNum() {
            return "100000006";
        }

        @Override
        public int getValue() {
            return 6;
        }
    };

    public abstract String getName();

    public abstract String getQqNum();

    public abstract int getValue();

    /**
     * Returns null for any value outside 1 to 6, such as 0 or 7, so callers must check the result
     * before calling methods on it.
     */
    public static GradeLevel getItem(int aValue) {
        for (GradeLevel level : GradeLevel.values()) {
            if (level.getValue() == aValue) return level;
        }
        return null;
    }

    /**
     * On no match this returns an empty string instead of null, unlike getItem, so the result can
     * be shown without a null check.
     */
    public static String getItemName(int aValue) {
        for (GradeLevel level : GradeLevel.values()) {
            if (level.getValue() == aValue) return level.getName();
        }
        return "";
    }

    public static String getItemQqNum(int aValue) {
        for (GradeLevel level : GradeLevel.values()) {
            if (level.getValue() == aValue) return level.getQqNum();
        }
        return "";
    }

    /**
     * Each call builds six new items, with only the value-1 entry selected, so callers can change
     * the list without affecting other calls.
     */
    public static List<AccountGradeInfo> getGradeLsit() {
        List<AccountGradeInfo> lst = new ArrayList<>();
        for (GradeLevel level : GradeLevel.values()) {
            AccountGradeInfo gradeInfo = new AccountGradeInfo();
            gradeInfo.setSelected(level.getValue() == 1);
            // String concatenation turns the value into its decimal form, for example 4 becomes
            // "4", which getGradeLsit2 later parses back with Integer.parseInt.
            gradeInfo.setGradeCode(level.getValue() + "");
            gradeInfo.setGradeName(level.getName());
            gradeInfo.setQqNum(level.getQqNum());
            lst.add(gradeInfo);
        }
        return lst;
    }

    /**
     * With a null grade this behaves like getGradeLsit. Otherwise the grade's code is parsed once
     * per constant, and a non-numeric code throws NumberFormatException. A code of "3" selects
     * only GRADETHREE, while "9" leaves every item unselected. The passed object itself is never
     * added to the list.
     */
    public static List<AccountGradeInfo> getGradeLsit2(AccountGradeInfo grade) {
        List<AccountGradeInfo> lst = new ArrayList<>();
        for (GradeLevel level : GradeLevel.values()) {
            AccountGradeInfo gradeInfo = new AccountGradeInfo();
            if (grade == null) {
                gradeInfo.setSelected(level.getValue() == 1);
            } else {
                // Items that do not match get no setSelected call in this branch, so they keep
                // whatever selected value a new AccountGradeInfo starts with.
                if (level.getValue() == Integer.parseInt(grade.getGradeCode())) {
                    gradeInfo.setSelected(true);
                }
            }
            gradeInfo.setGradeCode(level.getValue() + "");
            gradeInfo.setGradeName(level.getName());
            gradeInfo.setQqNum(level.getQqNum());
            lst.add(gradeInfo);
        }
        return lst;
    }

}
