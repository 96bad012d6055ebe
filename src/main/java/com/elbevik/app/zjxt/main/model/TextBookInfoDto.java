/*
 * Holds a course name and subject code, plus grade and version as name and code pairs. ClassItems
 * is the root list of a three-level textbook tree built from TextBookLevelOne, TextBookLevelTwo
 * and TextBookLevelThree.
 */
package com.elbevik.app.zjxt.main.model;

import java.util.List;

/**
 * Unlike TextBookInfoAtom, it does not implement Serializable, so Java serialization cannot write
 * it as it stands.
 */
public class TextBookInfoDto {

    private String KeNuName;    //课程名称
    private String KeMuCode;    //科目
    private String GradeName; //年级名称
    private String GradeCode;           //年级编码
    private String VersionName;      //版本名称
    private String VersionCode;      //版本编码
    /**
     * ClassItems is null until setClassItems runs. Each element's own setChildren, not this
     * setter, is what fills the lower levels of the tree.
     */
    private List<TextBookLevelOne> ClassItems;    //所属数组（多层级）

    public String getKeNuName() {
        return KeNuName;
    }

    public void setKeNuName(String keNuName) {
        KeNuName = keNuName;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public List<TextBookLevelOne> getClassItems() {
        return ClassItems;
    }

    public void setClassItems(List<TextBookLevelOne> classItems) {
        ClassItems = classItems;
    }

    public String getKeMuCode() {
        return KeMuCode;
    }

    public void setKeMuCode(String keMuCode) {
        KeMuCode = keMuCode;
    }

    public String getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(String versionCode) {
        VersionCode = versionCode;
    }

    public String getGradeCode() {
        return GradeCode;
    }

    public void setGradeCode(String gradeCode) {
        GradeCode = gradeCode;
    }
}
