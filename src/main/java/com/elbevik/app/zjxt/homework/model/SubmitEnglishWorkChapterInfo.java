/*
 * Holds one chapter of a submitted English homework, with its id and name as Strings and its
 * questions as SubmitEnglishWorkQuestionInfo objects. It is the element type of
 * SubmitEnglishWorkInfo's chapter list.
 */
package com.elbevik.app.zjxt.homework.model;

import java.io.Serializable;
import java.util.List;

public class SubmitEnglishWorkChapterInfo implements Serializable{

    //章节ID
    private String ChapterId;

    //章节名称
    private String ChapterName;

    //章节下问题列表
    private List<SubmitEnglishWorkQuestionInfo> QuestionList;


    /**
     * The id is a String here, whereas ParagraphInfo stores an int chapter id that its converting
     * constructor does not fill from the question.
     */
    public String getChapterId() {
        return ChapterId;
    }

    public void setChapterId(String chapterId) {
        ChapterId = chapterId;
    }

    public String getChapterName() {
        return ChapterName;
    }

    public void setChapterName(String chapterName) {
        ChapterName = chapterName;
    }

    public List<SubmitEnglishWorkQuestionInfo> getQuestionList() {
        return QuestionList;
    }

    public void setQuestionList(List<SubmitEnglishWorkQuestionInfo> questionList) {
        QuestionList = questionList;
    }
}
