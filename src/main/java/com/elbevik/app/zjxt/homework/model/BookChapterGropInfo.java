/*
 * Models a two-level chapter tree for one edition. Each group carries its chapter title, ids,
 * parent id, order, level, answer info, code, creation time and edition name, plus a list of child
 * chapters. The nested BookChapterInfo repeats the same fields but has no child list, so the tree
 * stops at the second level. Both levels are Serializable, which lets a whole group be serialized
 * together with its children.
 */
package com.elbevik.app.zjxt.homework.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookChapterGropInfo implements Serializable {

    private String Chapter;
    private int Id;
    private int EditionId;
    private int PId;
    /**
     * Orders and IdLevel are plain ints; nothing here sorts the children by Orders, so list order
     * is whatever the setter or caller supplied.
     */
    private int Orders;
    private int IdLevel;
    private String AnswerInfo;
    private String Code;
    private String CreateTime;
    private String EditionName;

    /**
     * Starts as an empty list, so getChildrenListEx returns a usable list before any setter runs;
     * setChildrenListEx(null) undoes that. The getter hands out the live list, so callers that add
     * to it change this group.
     */
    private List<BookChapterInfo> ChildrenListEx = new ArrayList<>();

    public String getChapter() {
        return Chapter;
    }

    public void setChapter(String chapter) {
        Chapter = chapter;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public List<BookChapterInfo> getChildrenListEx() {
        return ChildrenListEx;
    }

    /**
     * Stores the given reference rather than a copy, so later changes to the passed list show up
     * here.
     */
    public void setChildrenListEx(List<BookChapterInfo> childrenListEx) {
        ChildrenListEx = childrenListEx;
    }

    public int getEditionId() {
        return EditionId;
    }

    public void setEditionId(int editionId) {
        EditionId = editionId;
    }

    public int getPId() {
        return PId;
    }

    public void setPId(int PId) {
        this.PId = PId;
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

    public String getAnswerInfo() {
        return AnswerInfo;
    }

    public void setAnswerInfo(String answerInfo) {
        AnswerInfo = answerInfo;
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

    /**
     * Static, so children can exist and be serialized without an enclosing group instance. It must
     * stay Serializable, because serializing the group's ArrayList also writes each child.
     */
    public static class BookChapterInfo implements Serializable {
        private String Chapter;
        private int Id;
        private int EditionId;
        private int PId;
        private int Orders;
        private int IdLevel;
        private String AnswerInfo;
        private String Code;
        private String CreateTime;
        private String EditionName;

        public String getChapter() {
            return Chapter;
        }

        public void setChapter(String chapter) {
            Chapter = chapter;
        }

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public int getEditionId() {
            return EditionId;
        }

        public void setEditionId(int editionId) {
            EditionId = editionId;
        }

        public int getPId() {
            return PId;
        }

        public void setPId(int PId) {
            this.PId = PId;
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

        public String getAnswerInfo() {
            return AnswerInfo;
        }

        public void setAnswerInfo(String answerInfo) {
            AnswerInfo = answerInfo;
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
    }
}
