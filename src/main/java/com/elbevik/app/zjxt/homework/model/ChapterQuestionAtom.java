/*
 * Acts as an expandable chapter header in a multi-type list. It carries chapter fields, all held
 * as strings, plus the AnswerAtom entries shown when the header is expanded. Its item type 0 and
 * level 0 place it at the top of the hierarchy, above AnswerAtom rows of type 1.
 */
package com.elbevik.app.zjxt.homework.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ChapterQuestionAtom extends AbstractExpandableItem<AnswerAtom> implements MultiItemEntity {

    private String Id;
    private String EditionId;
    private String PId;
    private String Chapter;
    private String Orders;
    private String IdLevel;
    private String Code;
    private String CreateTime;
    private String EditionName;
    private String TeachId;
    private String TeachName;
    private String UrlPic;
    /**
     * Raw and unrelated to expansion; only AnswerList feeds the sub-items.
     */
    private List ChildrenList;

    private List<AnswerAtom> AnswerList;

    public List<AnswerAtom> getAnswerList() {
        return AnswerList;
    }

    public void setAnswerList(List<AnswerAtom> answerList) {
        // Assigning the list also makes it the expandable sub-items, so the field and the expanded
        // rows share one list. Calling setSubItems directly leaves AnswerList unchanged.
        AnswerList = answerList;
        setSubItems(answerList);
    }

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

    public String getPId() {
        return PId;
    }

    public void setPId(String PId) {
        this.PId = PId;
    }

    public String getChapter() {
        return Chapter;
    }

    public void setChapter(String chapter) {
        Chapter = chapter;
    }

    public String getOrders() {
        return Orders;
    }

    public void setOrders(String orders) {
        Orders = orders;
    }

    public String getIdLevel() {
        return IdLevel;
    }

    public void setIdLevel(String idLevel) {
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

    public String getTeachId() {
        return TeachId;
    }

    public void setTeachId(String teachId) {
        TeachId = teachId;
    }

    public String getTeachName() {
        return TeachName;
    }

    public void setTeachName(String teachName) {
        TeachName = teachName;
    }

    public String getUrlPic() {
        return UrlPic;
    }

    public void setUrlPic(String urlPic) {
        UrlPic = urlPic;
    }

    /**
     * Only delegates to the base class, typed to AnswerAtom children.
     */
    @Override
    public void setSubItems(List<AnswerAtom> subItems) {
        super.setSubItems(subItems);
    }

    /**
     * Item type 0 selects the header layout; AnswerAtom returns 1.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Level 0 marks a root item, so the expandable list treats this as a top-level header rather
     * than a child of another item.
     */
    @Override
    public int getLevel() {
        return 0;
    }

}
