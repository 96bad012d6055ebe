/*
 * Describes each in-class module by an int code, a display name and five analytics event keys,
 * whose uses the abstract getters' comments give. Every constant supplies all seven values through
 * its own overrides, and getEnum resolves an int code back to its constant. Event keys are not
 * unique across constants and a missing key may be an empty string or null, so any caller that
 * logs them must handle both forms.
 */
package com.elbevik.app.zjxt.common.enums;

public enum InClassModule {
    /**
     * Code 1; its visit and click keys are the same Md_8 strings that INCLASS_CGZBZLDBP returns,
     * so a logged key alone cannot tell these two modules apart, and its non-member key is empty.
     */
    INCLASS_ZLDBP {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "智力大比拼";
        }

        @Override
        public String getVisitEventValue() {
            return "Md_8_VisitTime";
        }

        @Override
        public String getClickEventValue() {
            return "Md_8_ClickNum";
        }

        @Override
        public String getUnVipClickEventValue() {
            return "";
        }

        @Override
        public String getTouristsClickEventValue() {
            return "intelligence_lockclick";
        }

        @Override
        public String getTouristsGoLoginEventValue() {
            return "intelligence_jump";
        }
    },
    /**
     * Code 2 with Md_4 keys, so the number inside an Md_ key does not follow the int code (code 1
     * above pairs with Md_8); all five keys here are non-empty.
     */
    INCLASS_JDSD {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "经典诵读";
        }

        @Override
        public String getVisitEventValue() {
            return "Md_4_VisitTime";
        }

        @Override
        public String getClickEventValue() {
            return "Md_4_ClickNum";
        }

        @Override
        public String getUnVipClickEventValue() {
            return "UnVIP_Recitation";
        }

        @Override
        public String getTouristsClickEventValue() {
            return "Reading_lockclick";
        }

        @Override
        public String getTouristsGoLoginEventValue() {
            return "Reading_jump";
        }
    },
    /**
     * Code 3; all five keys are set, the visit and click keys under Md_6.
     */
    INCLASS_YYDD {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "英语点读";
        }

        @Override
        public String getVisitEventValue() {
            return "Md_6_VisitTime";
        }

        @Override
        public String getClickEventValue() {
            return "Md_6_ClickNum";
        }

        @Override
        public String getUnVipClickEventValue() {
            return "UnVIP_EngCollation";
        }

        @Override
        public String getTouristsClickEventValue() {
            return "Point_reading_lockclick";
        }

        @Override
        public String getTouristsGoLoginEventValue() {
            return "Point_reading_jump";
        }
    },
    /**
     * Code 4 with Md_7 keys; like INCLASS_YYDD, every one of its five keys is non-empty.
     */
    INCLASS_YYSST {
        @Override
        public int getValue() {
            return 4;
        }

        @Override
        public String getName() {
            return "英语随身听";
        }

        @Override
        public String getVisitEventValue() {
            return "Md_7_VisitTime";
        }

        @Override
        public String getClickEventValue() {
            return "Md_7_ClickNum";
        }

        @Override
        public String getUnVipClickEventValue() {
            return "UnVIP_Walkman";
        }

        @Override
        public String getTouristsClickEventValue() {
            return "walkman_lockclick";
        }

        @Override
        public String getTouristsGoLoginEventValue() {
            return "walkman_jump";
        }
    },
    /**
     * Code 5; only the Md_9 visit and click keys are set, and the three other getters return empty
     * strings.
     */
    INCLASS_BD {
        @Override
        public int getValue() {
            return 5;
        }

        @Override
        public String getName() {
            return "伴读";
        }

        @Override
        public String getVisitEventValue() {
            return "Md_9_VisitTime";
        }

        @Override
        public String getClickEventValue() {
            return "Md_9_ClickNum";
        }

        @Override
        public String getUnVipClickEventValue() {
            return "";
        }

        @Override
        public String getTouristsClickEventValue() {
            return "";
        }

        @Override
        public String getTouristsGoLoginEventValue() {
            return "";
        }
    },
    /**
     * Code 6; its non-member and tourist keys follow the _Reg and _UnReg suffix form rather than
     * the UnVIP_ and _lockclick forms, and its login key is empty.
     */
    INCLASS_CYGS {
        @Override
        public int getValue() {
            return 6;
        }

        @Override
        public String getName() {
            return "成语故事";
        }

        @Override
        public String getVisitEventValue() {
            return "Md_10_VisitTime";
        }

        @Override
        public String getClickEventValue() {
            return "Md_10_ClickNum";
        }

        @Override
        public String getUnVipClickEventValue() {
            return "IdiomstoryClickNum_Reg";
        }

        @Override
        public String getTouristsClickEventValue() {
            return "IdiomstoryClickNum_UnReg";
        }

        @Override
        public String getTouristsGoLoginEventValue() {
            return "";
        }
    },
    /**
     * Code 7 with Md_5 keys; the non-member key is empty while both tourist keys are set.
     */
    INCLASS_KS {
        @Override
        public int getValue() {
            return 7;
        }

        @Override
        public String getName() {
            return "口算游乐场";
        }

        @Override
        public String getVisitEventValue() {
            return "Md_5_VisitTime";
        }

        @Override
        public String getClickEventValue() {
            return "Md_5_ClickNum";
        }

        @Override
        public String getUnVipClickEventValue() {
            return "";
        }

        @Override
        public String getTouristsClickEventValue() {
            return "Playground_lockclick";
        }

        @Override
        public String getTouristsGoLoginEventValue() {
            return "Playground_jump";
        }
    },
    /**
     * Code 8; reuses the Md_8 visit and click keys of INCLASS_ZLDBP, and its other three keys are
     * empty.
     */
    INCLASS_CGZBZLDBP {
        @Override
        public int getValue() {
            return 8;
        }

        @Override
        public String getName() {
            return "初高中版智力大比拼";
        }

        @Override
        public String getVisitEventValue() {
            return "Md_8_VisitTime";
        }

        @Override
        public String getClickEventValue() {
            return "Md_8_ClickNum";
        }

        @Override
        public String getUnVipClickEventValue() {
            return "";
        }

        @Override
        public String getTouristsClickEventValue() {
            return "";
        }

        @Override
        public String getTouristsGoLoginEventValue() {
            return "";
        }
    },
    /**
     * Code 9; the visit key is empty and the click key is not an Md_ key, and here the _Reg suffix
     * sits on the click key rather than on the non-member key as in INCLASS_CYGS.
     */
    INCLASS_SZLX {
        @Override
        public int getValue() {
            return 9;
        }

        @Override
        public String getName() {
            return "生字练习";
        }

        @Override
        public String getVisitEventValue() {
            return "";
        }

        @Override
        public String getClickEventValue() {
            return "NewwordsClickNum_Reg";
        }

        @Override
        public String getUnVipClickEventValue() {
            return "UnVIP_Word";
        }

        @Override
        public String getTouristsClickEventValue() {
            return "NewwordsClickNum_UnReg";
        }

        @Override
        public String getTouristsGoLoginEventValue() {
            return "";
        }
    },
    /**
     * Code 10, with the same shape as INCLASS_SZLX: empty visit and login keys, _Reg and _UnReg
     * click keys and an UnVIP_ non-member key.
     */
    INCLASS_DMKW {
        @Override
        public int getValue() {
            return 10;
        }

        @Override
        public String getName() {
            return "动漫课文";
        }

        @Override
        public String getVisitEventValue() {
            return "";
        }

        @Override
        public String getClickEventValue() {
            return "AnimetextClickNum_Reg";
        }

        @Override
        public String getUnVipClickEventValue() {
            return "UnVIP_Animetext";
        }

        @Override
        public String getTouristsClickEventValue() {
            return "AnimetextClickNum_UnReg";
        }

        @Override
        public String getTouristsGoLoginEventValue() {
            return "";
        }
    },
    /**
     * Code 11, again shaped like INCLASS_SZLX, with an empty visit key and an empty login key.
     */
    INCLASS_SXSWK {
        @Override
        public int getValue() {
            return 11;
        }

        @Override
        public String getName() {
            return "数学思维课";
        }

        @Override
        public String getVisitEventValue() {
            return "";
        }

        @Override
        public String getClickEventValue() {
            return "MathematicalThinking_Reg";
        }

        @Override
        public String getUnVipClickEventValue() {
            return "UnVIP_MathematicalThinking";
        }

        @Override
        public String getTouristsClickEventValue() {
            return "MathematicalThinking_UnReg";
        }

        @Override
        public String getTouristsGoLoginEventValue() {
            return "";
        }
    },
    /**
     * Codes jump from 11 to 21 here; the three INCLASS_TBKT_ constants hold 21, 22 and 23, and no
     * constant uses 15 to 20.
     */
    INCLASS_TBKT_YW {
        @Override
        public int getValue() {
            return 21;
        }

        @Override
        public String getName() {
            return "语文";
        }

        @Override
        public String getVisitEventValue() {
            return "Md_3_VisitTime";
        }

        @Override
        public String getClickEventValue() {
            return "Md_3_ClickNum";
        }

        @Override
        public String getUnVipClickEventValue() {
            return "UnVIP_Chinese";
        }

        @Override
        public String getTouristsClickEventValue() {
            return "Chinese_lockclick";
        }

        @Override
        public String getTouristsGoLoginEventValue() {
            return "Chinese_jump";
        }
    },
    /**
     * Code 22 with Md_2 keys and all five keys set.
     */
    INCLASS_TBKT_SX {
        @Override
        public int getValue() {
            return 22;
        }

        @Override
        public String getName() {
            return "数学";
        }

        @Override
        public String getVisitEventValue() {
            return "Md_2_VisitTime";
        }

        @Override
        public String getClickEventValue() {
            return "Md_2_ClickNum";
        }

        @Override
        public String getUnVipClickEventValue() {
            return "UnVIP_Math";
        }

        @Override
        public String getTouristsClickEventValue() {
            return "Mathematics_lockclick";
        }

        @Override
        public String getTouristsGoLoginEventValue() {
            return "Mathematics_jump";
        }
    },
    /**
     * Code 23 with Md_1 keys; with code 21 taking Md_3, the Md_ numbers of this group run downward
     * as the codes rise.
     */
    INCLASS_TBKT_YY {
        @Override
        public int getValue() {
            return 23;
        }

        @Override
        public String getName() {
            return "英语";
        }

        @Override
        public String getVisitEventValue() {
            return "Md_1_VisitTime";
        }

        @Override
        public String getClickEventValue() {
            return "Md_1_ClickNum";
        }

        @Override
        public String getUnVipClickEventValue() {
            return "UnVIP_Eng";
        }

        @Override
        public String getTouristsClickEventValue() {
            return "English_lockclick";
        }

        @Override
        public String getTouristsGoLoginEventValue() {
            return "English_jump";
        }
    },
    /**
     * Declared after the 21 to 23 group yet holds code 12, so declaration order and ordinal() do
     * not follow the codes; its login key is null, where earlier constants return an empty string
     * for a missing key.
     */
    INCLASS_PYDD {
        @Override
        public int getValue() {
            return 12;
        }

        @Override
        public String getName() {
            return "汉语拼音点读";
        }

        @Override
        public String getVisitEventValue() {
            return "Md_11_VisitTime";
        }

        @Override
        public String getClickEventValue() {
            return "Md_11_ClickNum";
        }

        @Override
        public String getUnVipClickEventValue() {
            return "PinYinClickNum_Reg";
        }

        @Override
        public String getTouristsClickEventValue() {
            return "PinYinClickNum_UnReg";
        }

        @Override
        public String getTouristsGoLoginEventValue() {
            return null;
        }
    },
    /**
     * Code 14, declared before code 13; every event getter returns null, so callers passing these
     * keys on must test for null, not only for empty.
     */
    INCLASS_YWDD{
        @Override
        public int getValue() {
            return 14;
        }

        @Override
        public String getName() {
            return "语文导读";
        }

        @Override
        public String getVisitEventValue() {
            return null;
        }

        @Override
        public String getClickEventValue() {
            return null;
        }

        @Override
        public String getUnVipClickEventValue() {
            return null;
        }

        @Override
        public String getTouristsClickEventValue() {
            return null;
        }

        @Override
        public String getTouristsGoLoginEventValue() {
            return null;
        }
    },
    /**
     * Code 13; its first four keys are empty strings while its login key is null, so this one
     * constant mixes both forms of a missing key.
     */
    INCLASS_YYKY {
        @Override
        public int getValue() {
            return 13;
        }

        @Override
        public String getName() {
            return "英语口语";
        }

        @Override
        public String getVisitEventValue() {
            return "";
        }

        @Override
        public String getClickEventValue() {
            return "";
        }

        @Override
        public String getUnVipClickEventValue() {
            return "";
        }

        @Override
        public String getTouristsClickEventValue() {
            return "";
        }

        @Override
        public String getTouristsGoLoginEventValue() {
            return null;
        }
    };

    /**
     * The codes are distinct across all seventeen constants, so a code identifies at most one
     * module.
     */
    public abstract int getValue();

    /**
     * Returns display text only; valueOf expects the constant name, and no method here looks a
     * module up by this text.
     */
    public abstract String getName();

    /**
     * 学生进入时使用
     */
    public abstract String getVisitEventValue();

    /**
     * 学生点击菜单使用
     */
    public abstract String getClickEventValue();

    /**
     * 学生点击菜单使用（非会员）
     */
    public abstract String getUnVipClickEventValue();

    /**
     * 游客
     */
    public abstract String getTouristsClickEventValue();

    /**
     * 游客进入登录
     */
    public abstract String getTouristsGoLoginEventValue();

    /**
     * Walks values() in declaration order and returns the first constant whose code equals value,
     * so getEnum(21) passes over the first eleven constants before returning INCLASS_TBKT_YW.
     */
    public static InClassModule getEnum(int value) {
        for (InClassModule type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        // Reached for any code no constant holds, such as 0, 15 or 20; callers get null rather
        // than an exception and must check it before calling any getter.
        return null;
    }
}
