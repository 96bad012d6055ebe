/*
 * Describes one chapter node of an edition: id, parent id, order, level, code, creation time,
 * edition name, teacher, and an untyped list of children. Unlike the nested chapter class in
 * BookChapterGropInfo, it is not Serializable. It keeps Id and EditionId as strings while PId
 * stays an int.
 */
package com.elbevik.app.zjxt.homework.model;

import java.util.List;

public class ChapterInfoAtom {

    private String Id;
    private String EditionId;
    private int PId;
    private String Chapter;
    private int Orders;
    private int IdLevel;
    private String Code;
    /**
     * CreateTime is public, so it can be read or written directly as well as through its
     * accessors.
     */
    public String CreateTime;
    private String EditionName;
    private int TeachId;
    private String TeachName;

    /**
     * A raw List, so its elements are unchecked Object values. Callers must cast them to the type
     * they expect, and a wrong cast fails only when that element is used.
     */
    private List ChildrenList;

    public List getChildrenList() {
        return ChildrenList;
    }

    public void setChildrenList(List childrenList) {
        ChildrenList = childrenList;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getEditionId() {
        return EditionId;
    }

    public void setEditionId(String editionId) {
        EditionId = editionId;
    }

    public int getPId() {
        return PId;
    }

    public void setPId(int PId) {
        this.PId = PId;
    }

    public String getChapter() {
        return Chapter;
    }

    public void setChapter(String chapter) {
        Chapter = chapter;
    }

    public int getOrders() {
        return Orders;
    }

    public void setOrders(int orders) {
        Orders = orders;
    }

    public int getIdLevel() {
        return IdLevel;
    }

    public void setIdLevel(int idLevel) {
        IdLevel = idLevel;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getEditionName() {
        return EditionName;
    }

    public void setEditionName(String editionName) {
        EditionName = editionName;
    }

    public int getTeachId() {
        return TeachId;
    }

    public void setTeachId(int teachId) {
        TeachId = teachId;
    }

    public String getTeachName() {
        return TeachName;
    }

    public void setTeachName(String teachName) {
        TeachName = teachName;
    }
}
