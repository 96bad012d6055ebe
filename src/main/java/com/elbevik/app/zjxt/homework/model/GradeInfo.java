/*
 * Serializable grade that owns a list of ClassInfo and broadcasts its selection through
 * java.util.Observable, so registered ClassInfo observers can drop their own selection when the
 * grade is deselected.
 */
package com.elbevik.app.zjxt.homework.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Observable is not Serializable, so its observer list is not written out. A deserialized grade
 * starts with no observers, and the classes must be added again.
 */
public class GradeInfo extends Observable implements Serializable {

    private String GradeCode;
    private String GradeName;
    /**
     * Starts as an empty ArrayList, so getClassList returns non-null until setClassList replaces
     * it. Replacing the list does not register the new classes as observers.
     */
    private List<ClassInfo> ClassList = new ArrayList<>();
    private String School;
    private String CodeGBK;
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

    public List<ClassInfo> getClassList() {
        return ClassList;
    }

    public void setClassList(List<ClassInfo> classList) {
        ClassList = classList;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getCodeGBK() {
        return CodeGBK;
    }

    public void setCodeGBK(String codeGBK) {
        CodeGBK = codeGBK;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
        // setChanged must come first, or notifyObservers sends nothing. Every call notifies, even
        // when the value did not change, and passes no argument.
        setChanged();
        notifyObservers();
    }
}
