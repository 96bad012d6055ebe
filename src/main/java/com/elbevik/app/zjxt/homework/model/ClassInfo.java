/*
 * Serializable school class record with codes, name, head teacher and a user total, plus a
 * selection flag that follows its grade. It observes a GradeInfo: when the grade notifies and is
 * no longer selected, the class clears its own flag. Selecting the grade leaves the class flag
 * alone.
 */
package com.elbevik.app.zjxt.homework.model;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

public class ClassInfo implements Serializable, Observer {
    private String Code;
    private String GradeCode;
    private String OldCode;
    private String NianJiCode;
    private String Name;
    private String BanZhuRen;
    /**
     * Head count is held as a String, not a number, so callers must parse it themselves.
     */
    private String UserTotalCount;
    private int SSTDataAudit;
    /**
     * Starts false and changes only through setSelected or a grade deselect in update.
     */
    private boolean isSelected = false;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getBanZhuRen() {
        return BanZhuRen;
    }

    public void setBanZhuRen(String banZhuRen) {
        BanZhuRen = banZhuRen;
    }

    public String getUserTotalCount() {
        return UserTotalCount;
    }

    public void setUserTotalCount(String userTotalCount) {
        UserTotalCount = userTotalCount;
    }

    public String getGradeCode() {
        return GradeCode;
    }

    public void setGradeCode(String gradeCode) {
        GradeCode = gradeCode;
    }

    public String getOldCode() {
        return OldCode;
    }

    public void setOldCode(String oldCode) {
        OldCode = oldCode;
    }

    public String getNianJiCode() {
        return NianJiCode;
    }

    public void setNianJiCode(String nianJiCode) {
        NianJiCode = nianJiCode;
    }

    public int getSSTDataAudit() {
        return SSTDataAudit;
    }

    public void setSSTDataAudit(int SSTDataAudit) {
        this.SSTDataAudit = SSTDataAudit;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public void update(Observable o, Object arg) {
        // The cast assumes every notifying Observable is a GradeInfo; any other type throws
        // ClassCastException. The arg is ignored, so the grade's current state is read directly.
        if (!((GradeInfo) o).isSelected()) {
            isSelected = false;
        }
    }
}
