/*
 * Holds one English reading question as submitted: its chapter, question, total score, completion
 * flag, template type, answer mode and the list of DetailParagraph answers. Several fields are raw
 * int codes, and the helper methods turn them into meaning. isComplete tests the completion flag,
 * and the three template checks compare TemplateType with the TemplateType enum's values.
 * getTypeName combines the template with the ReadMode to build a display label. ResultId is kept
 * as a String, and SubmitEnglishWorkQuestionTextResultInfo later parses it into an int.
 */
package com.elbevik.app.zjxt.homework.model;

import com.elbevik.app.zjxt.homework.constant.enums.ReadMode;

import java.io.Serializable;
import java.util.List;

public class SubmitEnglishWorkQuestionInfo implements Serializable {

    /**
     * Kept as a String. SubmitEnglishWorkQuestionTextResultInfo parses it with Integer.parseInt
     * only when it is not blank, so any non-blank value must be a decimal integer.
     */
    private String ResultId;
    /**
     * 章节ID
     */
    private int ChapterId;
    /**
     * 章节名称
     */
    private String ChapterName;
    /**
     * 答题模式
     */
    private int AnswerModelType;
    /**
     * 题目Id
     */
    private int QuestionId;
    /**
     * 题目名称
     */
    private String QuestionName;
    /**
     * 题目类型名称
     */
    private String QuestionTypeName;
    /**
     * 总分
     */
    private int TotalScore;

    /**
     * 是否完成，1完成
     */
    private int IsCompleted;

    /**
     * 模板：单词、句子或对话
     */
    private int TemplateType;

    /**
     * 结果集
     */
    private List<DetailParagraph> Answers;

    public String getResultId() {
        return ResultId;
    }

    public void setResultId(String resultId) {
        ResultId = resultId;
    }

    public int getChapterId() {
        return ChapterId;
    }

    public void setChapterId(int chapterId) {
        ChapterId = chapterId;
    }

    public String getChapterName() {
        return ChapterName;
    }

    public void setChapterName(String chapterName) {
        ChapterName = chapterName;
    }

    public int getAnswerModelType() {
        return AnswerModelType;
    }

    public void setAnswerModelType(int answerModelType) {
        AnswerModelType = answerModelType;
    }

    public int getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(int questionId) {
        QuestionId = questionId;
    }

    public String getQuestionName() {
        return QuestionName;
    }

    public void setQuestionName(String questionName) {
        QuestionName = questionName;
    }

    public String getQuestionTypeName() {
        return QuestionTypeName;
    }

    public void setQuestionTypeName(String questionTypeName) {
        QuestionTypeName = questionTypeName;
    }

    public int getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(int totalScore) {
        TotalScore = totalScore;
    }

    public int getIsCompleted() {
        return IsCompleted;
    }

    public void setIsCompleted(int isCompleted) {
        IsCompleted = isCompleted;
    }

    public int getTemplateType() {
        return TemplateType;
    }

    public void setTemplateType(int type) {
        this.TemplateType = type;
    }

    public List<DetailParagraph> getAnswers() {
        return Answers;
    }

    public void setAnswers(List<DetailParagraph> answers) {
        Answers = answers;
    }

    /**
     * 是否完成：完成
     */
    public boolean isComplete() {
        // Only exactly 1 counts as complete; 0, 2 or any other value returns false.
        return getIsCompleted() == 1;
    }

    /**
     * 题型：单词
     */
    public boolean isEnglishWord() {
        // Compares the raw int with the enum constant's getValue(), not its ordinal, so the stored
        // code must match those values.
        return getTemplateType() == com.elbevik.app.zjxt.homework.constant.enums.TemplateType.WORD.getValue();
    }

    /**
     * 题型：句子
     */
    public boolean isEnglishText() {
        return getTemplateType() == com.elbevik.app.zjxt.homework.constant.enums.TemplateType.TEXT.getValue();
    }

    /**
     * 题型：对话
     */
    public boolean isEnglishDialogue() {
        return getTemplateType() == com.elbevik.app.zjxt.homework.constant.enums.TemplateType.DIALOGUE.getValue();
    }

    /**
     * 题目类型
     */
    public String getTypeName() {
        // The template is checked first, then the read mode. For example, a word template with the
        // READ_AFTER value returns "单词跟读". A known template paired with any mode other than
        // READ_AFTER or READ_ALOUD skips its inner branches and falls through to the final return.
        if (getTemplateType() == com.elbevik.app.zjxt.homework.constant.enums.TemplateType.WORD.getValue()) {
            if (getAnswerModelType() == ReadMode.READ_AFTER.getValue()) {
                return "单词跟读";
            } else if (getAnswerModelType() == ReadMode.READ_ALOUD.getValue()) {
                return "单词朗读";
            }
        } else if (getTemplateType() == com.elbevik.app.zjxt.homework.constant.enums.TemplateType.TEXT.getValue()) {
            if (getAnswerModelType() == ReadMode.READ_AFTER.getValue()) {
                return "句子跟读";
            } else if (getAnswerModelType() == ReadMode.READ_ALOUD.getValue()) {
                return "句子朗读";
            }
        } else if (getTemplateType() == com.elbevik.app.zjxt.homework.constant.enums.TemplateType.DIALOGUE.getValue()) {
            if (getAnswerModelType() == ReadMode.READ_AFTER.getValue()) {
                return "对话跟读";
            } else if (getAnswerModelType() == ReadMode.READ_ALOUD.getValue()) {
                return "对话朗读";
            }
        }
        // Reached for an unknown template or an unmatched mode; it returns an empty string, never
        // null.
        return "";
    }

}
