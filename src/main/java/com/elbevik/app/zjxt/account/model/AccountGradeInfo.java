/*
 * Serializable holder for a grade's code and name, a qqNum string, and a selection flag; it has
 * only plain getters and setters, with no checks on any value.
 */
package com.elbevik.app.zjxt.account.model;

import java.io.Serializable;

public class AccountGradeInfo implements Serializable {
    private String GradeCode;
    private String GradeName;
    private String qqNum;

    /**
     * Starts false, so a new instance reads as unselected until setSelected(true) is called.
     */
    private boolean isSelected = false;

    public String getGradeCode() {
        return GradeCode;
    }

    public void setGradeCode(String gradeCode) {
        GradeCode = gradeCode;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public String getQqNum() {
        return qqNum;
    }

    public void setQqNum(String qqNum) {
        this.qqNum = qqNum;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
