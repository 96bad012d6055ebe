/*
 * Models one English reading question: its list of DetailParagraph answers, its ids and its
 * template type. It also holds client-side state (follow or read mode, selection, chapter name)
 * that fastjson neither reads nor writes. The converting constructor builds it from a
 * SubmitEnglishWorkQuestionInfo. The label methods combine the template type, tested through
 * isWord, isText and isDialogue against TemplateType values, with the mode flags to produce a
 * display name.
 */
package com.elbevik.app.zjxt.homework.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.elbevik.app.zjxt.homework.constant.enums.TemplateType;

import java.io.Serializable;
import java.util.List;

public class ParagraphInfo implements Serializable {
    /**
     * These values equal the literals 1 and 2 that the converting constructor compares the answer
     * model type against.
     */
    public static final int FOLLOW = 1;
    public static final int READING = 2;

    public static final int POSITON_LEFT = 0;
    public static final int POSITON_CENTER = 1;
    public static final int POSITON_RIGHT = 2;

    private int Id;
    private int QuestionTypeId;
    private List<DetailParagraph> Answers;
    private int ChapterId;
    private int QId;
    private String QuestionName;

    private int QuestionTemplateType;

    /**
     * Excluded from fastjson in both directions, so these four fields keep their defaults (false,
     * null) after parsing and must be set by the app.
     */
    @JSONField(deserialize = false, serialize = false)
    private boolean isGenDu;
    @JSONField(deserialize = false, serialize = false)
    private boolean isRead;
    @JSONField(deserialize = false, serialize = false)
    private boolean isSelected;
    @JSONField(deserialize = false, serialize = false)
    private String chapterName;

    private int ShowType;

    public ParagraphInfo() {
    }

    /**
     * Marks the question selected and derives the mode: answer model type 1 sets the follow flag,
     * 2 sets the read flag, and any other value leaves both false, so getTypeName then returns an
     * empty string. The question id fills both Id and QId, and the template type fills both
     * QuestionTypeId and QuestionTemplateType. ChapterId, chapterName and ShowType keep their
     * defaults.
     */
    public ParagraphInfo(SubmitEnglishWorkQuestionInfo info) {
        setSelected(true);
        setGenDu(info.getAnswerModelType() == 1);
        setRead(info.getAnswerModelType() == 2);

        setAnswers(info.getAnswers());
        setId(info.getQuestionId());
        setQId(info.getQuestionId());
        setQuestionName(info.getQuestionName());
        setQuestionTypeId(info.getTemplateType());
        setQuestionTemplateType(info.getTemplateType());
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getQuestionTypeId() {
        return QuestionTypeId;
    }

    public void setQuestionTypeId(int questionTypeId) {
        QuestionTypeId = questionTypeId;
    }

    public List<DetailParagraph> getAnswers() {
        return Answers;
    }

    public void setAnswers(List<DetailParagraph> answers) {
        Answers = answers;
    }

    public int getChapterId() {
        return ChapterId;
    }

    public void setChapterId(int chapterId) {
        ChapterId = chapterId;
    }

    public int getQId() {
        return QId;
    }

    public void setQId(int qId) {
        QId = qId;
    }

    public String getQuestionName() {
        return QuestionName;
    }

    public void setQuestionName(String questionName) {
        QuestionName = questionName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isGenDu() {
        return isGenDu;
    }

    public void setGenDu(boolean genDu) {
        isGenDu = genDu;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public int getQuestionTemplateType() {
        return QuestionTemplateType;
    }

    public void setQuestionTemplateType(int questionTemplateType) {
        QuestionTemplateType = questionTemplateType;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getShowType() {
        return ShowType;
    }

    public void setShowType(int showType) {
        ShowType = showType;
    }

    public boolean isWord() {
        return getQuestionTemplateType() == TemplateType.WORD.getValue();
    }

    public boolean isText() {
        return getQuestionTemplateType() == TemplateType.TEXT.getValue();
    }

    public boolean isDialogue() {
        return getQuestionTemplateType() == TemplateType.DIALOGUE.getValue();
    }

    /**
     * Checks the template type first, then the mode; when both flags are true the follow label
     * wins. For example, a TEXT template with only the read flag set returns the sentence reading
     * label. A template with neither flag set, or one matching none of the three types, falls
     * through to an empty string.
     */
    public String getTypeName() {
        if (isWord()) {
            if (isGenDu()) {
                return "单词跟读";
            } else if (isRead()) {
                return "单词朗读";
            }
        } else if (isText()) {
            if (isGenDu()) {
                return "句子跟读";
            } else if (isRead()) {
                return "句子朗读";
            }
        } else if (isDialogue()) {
            if (isGenDu()) {
                return "对话跟读";
            } else if (isRead()) {
                return "对话朗读";
            }
        }
        return "";
    }

    /**
     * Ignores the mode flags and labels by template type alone; getReadTypeName below does the
     * same for the reading labels.
     */
    public String getGenDuTypeName() {
        if (isWord()) {
            return "单词跟读";
        } else if (isText()) {
            return "句子跟读";
        } else if (isDialogue()) {
            return "对话跟读";
        }
        return "";
    }

    public String getReadTypeName() {
        if (isWord()) {
            return "单词朗读";
        } else if (isText()) {
            return "句子朗读";
        } else if (isDialogue()) {
            return "对话朗读";
        }
        return "";
    }

    /**
     * Only ShowType 1 counts; the default 0 and every other value return false.
     */
    public boolean isShowPhoto() {
        return getShowType() == 1;
    }
}
