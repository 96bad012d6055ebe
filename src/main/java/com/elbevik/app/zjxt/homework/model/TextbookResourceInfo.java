/*
 * Serializable holder for one textbook resource: its id, name, picture, code and selection flag,
 * the subject, grade, PharseId, volume and publish ids, a creation time string and a chapter
 * string. It has no logic beyond field access. The selection flag is mutable state kept with the
 * data, so a caller can mark an entry as chosen.
 */
package com.elbevik.app.zjxt.homework.model;

import java.io.Serializable;

public class TextbookResourceInfo implements Serializable {

    private int Id;
    private String Name;
    private String Pics;
    private String Code;
    /**
     * The accessors for this field are isSelect and setSelect, so bean-style tools see a property
     * named select.
     */
    private boolean isSelect;
    private int SubjectId;
    private int GradeId;
    private int PharseId;
    private int VolumesId;
    private int PublishId;
    /**
     * Held as a plain String; the class does no date parsing or formatting.
     */
    private String CreateTime;
    private String Chapter;

    /**
     * Leaves all fields at their defaults: ids 0, isSelect false and the strings null.
     */
    public TextbookResourceInfo(){}

    /**
     * Sets only Name, Pics and Code. Every id stays 0, isSelect stays false, and CreateTime and
     * Chapter stay null until their setters run.
     */
    public TextbookResourceInfo(String name, String pic, String code){
        Name = name;
        Pics = pic;
        Code = code;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPics() {
        return Pics;
    }

    public void setPics(String pics) {
        Pics = pics;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(int subjectId) {
        SubjectId = subjectId;
    }

    public int getGradeId() {
        return GradeId;
    }

    public void setGradeId(int gradeId) {
        GradeId = gradeId;
    }

    public int getPharseId() {
        return PharseId;
    }

    public void setPharseId(int pharseId) {
        PharseId = pharseId;
    }

    public int getVolumesId() {
        return VolumesId;
    }

    public void setVolumesId(int volumesId) {
        VolumesId = volumesId;
    }

    public int getPublishId() {
        return PublishId;
    }

    public void setPublishId(int publishId) {
        PublishId = publishId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getChapter() {
        return Chapter;
    }

    public void setChapter(String chapter) {
        Chapter = chapter;
    }
}
