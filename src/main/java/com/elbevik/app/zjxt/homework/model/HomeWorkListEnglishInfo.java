/*
 * Serializable result of one English homework for a user: overall time, fluency, accuracy,
 * integrity and total scores, counts, state, submit date and a description, with a nested list of
 * chapters that each hold per-question results. The two inner classes are non-static, so chapters
 * and questions can only be created with an enclosing HomeWorkListEnglishInfo, and each keeps a
 * reference to it. Every member is a plain accessor, and no score or count is derived from the
 * nested lists.
 */
package com.elbevik.app.zjxt.homework.model;

import java.io.Serializable;
import java.util.List;

public class HomeWorkListEnglishInfo implements Serializable {

    /**
     * An int with no unit stated here; unlike the per-student models, this class has no formatted
     * time helper.
     */
    private int Time;

    /**
     * Fluency, Accuracy and Integrity repeat per question in QuestionListInfo; nothing here
     * averages those into these overall values.
     */
    private int Fluency;

    private int Accuracy;

    private int Integrity;

    private int EditionId;

    /**
     * QuestionCount and CompleteCount are stored separately. Nothing checks CompleteCount against
     * QuestionCount or against the IsCompleted values in ChapterList.
     */
    private int QuestionCount;

    private String SubmitDate;

    /**
     * Raw int state; this class defines no state constants or checks for it.
     */
    private int UserWorkState;

    private int TotalScore;

    /**
     * A String id, while EditionId is an int.
     */
    private String UserWorkId;

    private String Description;

    private int CompleteCount;

    /**
     * Declared with a package-private inner type, so code outside this package can call
     * getChapterList but cannot name the element type.
     */
    private List<ChapterListInfo> ChapterList;

    public String getUserWorkId() {
        return UserWorkId;
    }

    public void setUserWorkId(String userWorkId) {
        UserWorkId = userWorkId;
    }

    /**
     * Declared among the accessors rather than with the other fields; where it sits has no effect
     * on behaviour.
     */
    private int WorkQuality;

    public int getWorkQuality() {
        return WorkQuality;
    }

    public void setWorkQuality(int workQuality) {
        WorkQuality = workQuality;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getQuestionCount() {
        return QuestionCount;
    }

    public void setQuestionCount(int questionCount) {
        QuestionCount = questionCount;
    }

    public int getCompleteCount() {
        return CompleteCount;
    }

    public void setCompleteCount(int completeCount) {
        CompleteCount = completeCount;
    }

    public int getEditionId() {
        return EditionId;
    }

    public void setEditionId(int editionId) {
        EditionId = editionId;
    }

    public String getSubmitDate() {
        return SubmitDate;
    }

    public void setSubmitDate(String submitDate) {
        SubmitDate = submitDate;
    }

    public int getUserWorkState() {
        return UserWorkState;
    }

    public void setUserWorkState(int userWorkState) {
        UserWorkState = userWorkState;
    }

    public int getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(int totalScore) {
        TotalScore = totalScore;
    }

    public int getFluency() {
        return Fluency;
    }

    public void setFluency(int fluency) {
        Fluency = fluency;
    }

    public int getAccuracy() {
        return Accuracy;
    }

    public void setAccuracy(int accuracy) {
        Accuracy = accuracy;
    }

    public int getIntegrity() {
        return Integrity;
    }

    public void setIntegrity(int integrity) {
        Integrity = integrity;
    }

    public int getTime() {
        return Time;
    }

    public void setTime(int time) {
        Time = time;
    }

    public List<ChapterListInfo> getChapterList() {
        return ChapterList;
    }

    public void setChapterList(List<ChapterListInfo> chapterList) {
        ChapterList = chapterList;
    }

    /**
     * Non-static inner class, so each instance holds a reference to its enclosing
     * HomeWorkListEnglishInfo. It is package-private, so code outside this package cannot name the
     * type. It implements Serializable, so its enclosing entry is serialized with it.
     */
    class ChapterListInfo implements Serializable {
        /**
         * Named ChapterIdl, while QuestionListInfo uses ChapterId. The accessors follow each
         * spelling, so code matching a chapter to its questions must read getChapterIdl on one
         * side and getChapterId on the other.
         */
        private int ChapterIdl;
        private String ChapterName;
        /**
         * Null until set; the list is stored by reference.
         */
        private List<QuestionListInfo> QuestionList;

        public int getChapterIdl() {
            return ChapterIdl;
        }

        public void setChapterIdl(int chapterIdl) {
            ChapterIdl = chapterIdl;
        }

        public String getChapterName() {
            return ChapterName;
        }

        public void setChapterName(String chapterName) {
            ChapterName = chapterName;
        }

        public List<QuestionListInfo> getQuestionList() {
            return QuestionList;
        }

        public void setQuestionList(List<QuestionListInfo> questionList) {
            QuestionList = questionList;
        }
    }

    /**
     * Same inner, package-private, Serializable shape as ChapterListInfo, so serializing a
     * question also writes its enclosing HomeWorkListEnglishInfo. Each row repeats its chapter's
     * id and name.
     */
    class QuestionListInfo implements Serializable {
        private int ResultId;
        private int ChapterId;
        private String ChapterName;
        /**
         * AnswerModelType and TemplateType are raw ints, and no constants for them are defined
         * here.
         */
        private int AnswerModelType;
        private int QuestionId;
        private String QuestionName;
        private String QuestionTypeName;
        private int TemplateType;
        /**
         * These per-question score parts mirror the outer TotalScore, Fluency, Accuracy and
         * Integrity fields.
         */
        private int TotalScore;
        private int Fluency;
        private int Accuracy;
        private int Integrity;
        private int Time;
        /**
         * An int flag, not a boolean; its accessor is getIsCompleted, and nothing here restricts
         * it to 0 or 1.
         */
        private int IsCompleted;


        public int getResultId() {
            return ResultId;
        }

        public void setResultId(int resultId) {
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

        public int getTemplateType() {
            return TemplateType;
        }

        public void setTemplateType(int templateType) {
            TemplateType = templateType;
        }

        public int getTotalScore() {
            return TotalScore;
        }

        public void setTotalScore(int totalScore) {
            TotalScore = totalScore;
        }

        public int getFluency() {
            return Fluency;
        }

        public void setFluency(int fluency) {
            Fluency = fluency;
        }

        public int getAccuracy() {
            return Accuracy;
        }

        public void setAccuracy(int accuracy) {
            Accuracy = accuracy;
        }

        public int getIntegrity() {
            return Integrity;
        }

        public void setIntegrity(int integrity) {
            Integrity = integrity;
        }

        public int getTime() {
            return Time;
        }

        public void setTime(int time) {
            Time = time;
        }

        public int getIsCompleted() {
            return IsCompleted;
        }

        public void setIsCompleted(int isCompleted) {
            IsCompleted = isCompleted;
        }
    }

}
