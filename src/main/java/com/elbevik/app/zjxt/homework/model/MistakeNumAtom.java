/*
 * Groups three parallel sets of values, one per subject named Chinese, Math and English. Each set
 * is a String field and two int counters suffixed Num and New. There is no logic: every getter
 * returns its field and every setter overwrites it, so the ints read 0 and the Strings null until
 * set.
 */
package com.elbevik.app.zjxt.homework.model;

public class MistakeNumAtom {

    private String Chinese;

    private int ChineseNum;

    private int ChineseNew;

    /**
     * Inside this class the simple name Math resolves to this String field rather than to
     * java.lang.Math. Any arithmetic added here must write java.lang.Math in full.
     */
    private String Math;

    private int MathNum;

    private int MathNew;

    private String English;

    private int EnglishNum;

    private int EnglishNew;

    public String getChinese() {
        return Chinese;
    }

    public void setChinese(String chinese) {
        Chinese = chinese;
    }

    public int getChineseNum() {
        return ChineseNum;
    }

    public void setChineseNum(int chineseNum) {
        ChineseNum = chineseNum;
    }

    public int getChineseNew() {
        return ChineseNew;
    }

    public void setChineseNew(int chineseNew) {
        ChineseNew = chineseNew;
    }

    public String getMath() {
        return Math;
    }

    public void setMath(String math) {
        Math = math;
    }

    public int getMathNum() {
        return MathNum;
    }

    public void setMathNum(int mathNum) {
        MathNum = mathNum;
    }

    public int getMathNew() {
        return MathNew;
    }

    public void setMathNew(int mathNew) {
        MathNew = mathNew;
    }

    public String getEnglish() {
        return English;
    }

    public void setEnglish(String english) {
        English = english;
    }

    public int getEnglishNum() {
        return EnglishNum;
    }

    public void setEnglishNum(int englishNum) {
        EnglishNum = englishNum;
    }

    public int getEnglishNew() {
        return EnglishNew;
    }

    public void setEnglishNew(int englishNew) {
        EnglishNew = englishNew;
    }
}
