/*
 * Holds one submitted English homework: description, question and completion counts, the chapter
 * list, edition, submit date and state. It also carries the score parts, total time in seconds,
 * work requirement, a sentence flag and the submission id. The only logic is getConsumeTime, which
 * formats the stored time for display; every other member just reads or writes its field.
 */
package com.elbevik.app.zjxt.homework.model;

import java.io.Serializable;
import java.util.List;

public class SubmitEnglishWorkInfo implements Serializable {

    //作业描述
    private String Description;
    /**
     * Set independently of ChapterList; nothing here counts the questions inside the chapters to
     * fill or check it.
     */
    private int QuestionCount;
    //完成问题数
    private int CompleteCount;
    //章节列表
    private List<SubmitEnglishWorkChapterInfo> ChapterList;
    //教材版本ID
    private int EditionId;
    //教材版本名称
    private String EditonName;
    //提交时间
    private String SubmitDate;
    //提交状态
    private int UserWorkState;
    //总分
    private int TotalScore;
    //流度
    private int Fluency;
    //准确度
    private int Accuracy;
    //完成度
    private int Integrity;
    //总时长，秒
    private int Time;
    //作品要求
    private int WorkQuality;
    //是否有句子跟读
    private int IsHasSentence;

    //提交ID
    private String UserWorkId;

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

    public List<SubmitEnglishWorkChapterInfo> getChapterList() {
        return ChapterList;
    }

    public void setChapterList(List<SubmitEnglishWorkChapterInfo> chapterList) {
        ChapterList = chapterList;
    }

    public int getEditionId() {
        return EditionId;
    }

    public void setEditionId(int editionId) {
        EditionId = editionId;
    }

    public String getEditonName() {
        return EditonName;
    }

    public void setEditonName(String editonName) {
        EditonName = editonName;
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

    public String getUserWorkId() {
        return UserWorkId;
    }

    public void setUserWorkId(String userWorkId) {
        UserWorkId = userWorkId;
    }

    public int getWorkQuality() {
        return WorkQuality;
    }

    public void setWorkQuality(int workQuality) {
        WorkQuality = workQuality;
    }

    /**
     * An int flag rather than a boolean, so callers compare its value; it defaults to 0.
     */
    public int getIsHasSentence() {
        return IsHasSentence;
    }

    public void setIsHasSentence(int isHasSentence) {
        IsHasSentence = isHasSentence;
    }

    /**
     * Under 60 seconds it gives seconds alone, e.g. 45 gives 45秒. Otherwise it shows minutes by
     * integer division plus the remainder, e.g. 125 gives 2分5秒 and 60 gives 1分0秒, keeping the
     * zero. There is no hour unit, so 3700 gives 61分40秒, and a negative time stays in the first
     * branch, e.g. -5 gives -5秒.
     */
    public String getConsumeTime() {
        return getTime() < 60 ? getTime() + "秒" : (getTime() / 60) + "分" + (getTime() % 60) + "秒";
    }
}
