/*
 * Holds a nullable Boolean tip flag and an int IDay that defaults to 0. setIDay needs this.
 * because its parameter shares the field's name.
 */
package com.elbevik.app.zjxt.main.model;

public class UserVipTipAtom {
    private Boolean IsVipShowTip;
    private int IDay;

    public Boolean getIsVipShowTip() {
        return IsVipShowTip;
    }

    public void setIsVipShowTip(Boolean isVipShowTip) {
        IsVipShowTip = isVipShowTip;
    }

    public int getIDay() {
        return IDay;
    }

    public void setIDay(int IDay) {
        this.IDay = IDay;
    }
}
