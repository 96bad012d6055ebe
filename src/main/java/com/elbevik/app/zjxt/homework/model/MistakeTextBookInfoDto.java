/*
 * Describes one textbook by three name and code pairs (subject, version, grade) and holds the top
 * of its expandable chapter tree. The tree is reached only through ClassItems, whose level-one
 * nodes carry level-two children, which in turn carry level-three leaves.
 */
package com.elbevik.app.zjxt.homework.model;

import java.util.List;

public class MistakeTextBookInfoDto {

    private String KeNuName;

    private String VersionName;

    private String GradeName;

    /**
     * Null until setClassItems runs. The setter stores the list reference as given, so changes
     * made later through that list show up here too.
     */
    private List<MistakeTextBookLevelOne> ClassItems;

    /**
     * Each code field pairs with a name field above; the two are set independently and nothing
     * ties them together.
     */
    private String KeMuCode;

    private String VersionCode;

    private String GradeCode;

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

    public List<MistakeTextBookLevelOne> getClassItems() {
        return ClassItems;
    }

    public void setClassItems(List<MistakeTextBookLevelOne> classItems) {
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
