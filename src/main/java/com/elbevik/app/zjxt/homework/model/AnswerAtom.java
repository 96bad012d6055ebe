/*
 * Describes one question entry inside a chapter: its own id, the chapter id, a question id, a
 * name, a type id, an integer template type and a display type. Its fixed item type of 1 marks it
 * as the child row in a multi-type list. It sits beneath ChapterQuestionAtom headers of type 0,
 * which hold these entries as their expandable sub-items.
 */
package com.elbevik.app.zjxt.homework.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AnswerAtom implements MultiItemEntity {

    private String Id;
    private String ChapterId;
    private String QId;
    private String QuestionName;
    private String QuestionTypeId;
    private int QuestionTemplateType;
    private String ShowType;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getChapterId() {
        return ChapterId;
    }

    public void setChapterId(String chapterId) {
        ChapterId = chapterId;
    }

    public String getQId() {
        return QId;
    }

    public void setQId(String QId) {
        this.QId = QId;
    }

    public String getQuestionName() {
        return QuestionName;
    }

    public void setQuestionName(String questionName) {
        QuestionName = questionName;
    }

    public String getQuestionTypeId() {
        return QuestionTypeId;
    }

    public void setQuestionTypeId(String questionTypeId) {
        QuestionTypeId = questionTypeId;
    }

    public int getQuestionTemplateType() {
        return QuestionTemplateType;
    }

    public void setQuestionTemplateType(int questionTemplateType) {
        QuestionTemplateType = questionTemplateType;
    }

    public String getShowType() {
        return ShowType;
    }

    public void setShowType(String showType) {
        ShowType = showType;
    }

    /**
     * Always 1, so every instance uses the same row layout whatever its template or show type.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
