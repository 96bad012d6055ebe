/*
 * Pairs a grade name with a list of GradeVersionAtom entries; nothing here fills, groups or
 * filters the list.
 */
package com.elbevik.app.zjxt.homework.model;

import java.util.List;

public class GradeVersionDto {
    private String gradeName;
    /**
     * Null until set. The setter stores the caller's list reference, so later changes to that list
     * show here.
     */
    private List<GradeVersionAtom> mGradeVersionAtoms;

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public List<GradeVersionAtom> getGradeVersionAtoms() {
        return mGradeVersionAtoms;
    }

    public void setGradeVersionAtoms(List<GradeVersionAtom> mGradeVersionAtoms) {
        this.mGradeVersionAtoms = mGradeVersionAtoms;
    }
}
