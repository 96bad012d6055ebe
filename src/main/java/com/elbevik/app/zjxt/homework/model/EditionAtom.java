/*
 * Plain mutable record of one edition entry: ids for itself, its subject, grade, PharseId, volumes
 * and publisher, plus two flags, an integer ScopeSum and text for creation time, pictures and
 * chapter. Every accessor only reads or writes its field, and no value is checked, converted or
 * derived, so nulls and empty strings pass through as given.
 */
package com.elbevik.app.zjxt.homework.model;

/**
 * Unlike most sibling models it does not implement Serializable, so it cannot be put into a Bundle
 * as a Serializable extra.
 */
public class EditionAtom {
    private String Id;
    private String Code;
    private String Name;
    private String SubjectId;
    private String GradeId;
    private String PharseId;
    private String VolumesId;
    private String PublishId;
    private boolean State;
    private boolean ReadAloud;
    /**
     * Defaults to 0 when never set, which cannot be told apart from a real zero.
     */
    private int ScopeSum;
    /**
     * Kept as raw text with no date parsing or format check, so any sorting by it compares
     * strings.
     */
    private String CreateTime;
    /**
     * Pics and Chapter are single strings, not lists; any multi-value content stays in whatever
     * format the source gave.
     */
    private String Pics;
    private String Chapter;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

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

    public String getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(String subjectId) {
        SubjectId = subjectId;
    }

    public String getGradeId() {
        return GradeId;
    }

    public void setGradeId(String gradeId) {
        GradeId = gradeId;
    }

    public String getPharseId() {
        return PharseId;
    }

    public void setPharseId(String pharseId) {
        PharseId = pharseId;
    }

    public String getVolumesId() {
        return VolumesId;
    }

    public void setVolumesId(String volumesId) {
        VolumesId = volumesId;
    }

    public String getPublishId() {
        return PublishId;
    }

    public void setPublishId(String publishId) {
        PublishId = publishId;
    }

    public boolean isState() {
        return State;
    }

    public void setState(boolean state) {
        State = state;
    }

    public boolean isReadAloud() {
        return ReadAloud;
    }

    public void setReadAloud(boolean readAloud) {
        ReadAloud = readAloud;
    }

    public int getScopeSum() {
        return ScopeSum;
    }

    public void setScopeSum(int scopeSum) {
        ScopeSum = scopeSum;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getPics() {
        return Pics;
    }

    public void setPics(String pics) {
        Pics = pics;
    }

    public String getChapter() {
        return Chapter;
    }

    public void setChapter(String chapter) {
        Chapter = chapter;
    }
}
