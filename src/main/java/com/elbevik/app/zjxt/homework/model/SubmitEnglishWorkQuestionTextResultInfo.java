/*
 * Records one evaluated text answer for a piece of homework. It holds the user and class ids, the
 * edition, chapter, question and work ids, the answer text and mode, the reference audio details,
 * and the scoring output (fluency, accuracy, integrity, recording time and the full MJson report).
 * The five-argument constructor fills the identifying and reference fields from a user, a question
 * and an EnglishWorkQuestionTextResultInfo. The recorded sound URL, scores, dates, SST ids and
 * AnswerIndex are left for setters. isPlay stores playback state alongside the data.
 */
package com.elbevik.app.zjxt.homework.model;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.model.UserInfo;

import java.io.Serializable;
import java.util.List;

public class SubmitEnglishWorkQuestionTextResultInfo implements Serializable {

    //主键ID
    private int Id;
    //用户ID 
    private String KlxtUserId;
    //声通用户ID 
    private String SSTUserId;
    //教材ID 
    private int EditionId;
    //单元/目录ID 
    private int ChapterId;
    //题目ID 
    private int QuestionId;
    //作业ID  
    private int WorkId;
    //答案索引
    private int AnswerIndex;
    //文本
    public String AnswerText;
    //答题模式
    private int EnglishAnswerModelType;
    //结果ID
    private int ResultId;
    //声通班级ID
    private String SSTClassCode;
    //班级ID 
    private String KlxtClassCode;
    //分值
    private int TotalScore;
    // 评测返回流利度
    private float Fluency;
    // 评测返回的准确度
    private float Accuracy;
    // 评测返回的完整度
    private float Integrity;
    // 录音时长
    private int Time;
    //音频地址
    private String SoundUrl;
    //参考音频地址
    private String SourceSoundUrl;
    //参考音频地址时长 
    private int SourceSoundTime;
    //参考音频id 
    private int SourceAddressId;
    //创建时间 
    private String CreateDate;
    //更新时间
    private String UpdateDate;
    //完整评测报告  
    private String MJson;
    /**
     * true 正在播放音频
     */
    private boolean isPlay;

    /**
     * Leaves every field at its Java default: 0, 0f, false or null.
     */
    public SubmitEnglishWorkQuestionTextResultInfo(){}
    

    /**
     * userInfo and resultInfo are dereferenced without null checks, so both must be non-null.
     * questionInfo may be null, and then ChapterId, QuestionId, EnglishAnswerModelType and
     * ResultId stay 0.
     */
    public SubmitEnglishWorkQuestionTextResultInfo(int editionId, int workId, UserInfo userInfo, SubmitEnglishWorkQuestionInfo questionInfo, EnglishWorkQuestionTextResultInfo resultInfo){
        setEditionId(editionId);
        setWorkId(workId);
        setKlxtUserId(userInfo.getUserId());

        // This local variable shadows the field of the same name. Its value is stored through
        // setKlxtClassCode, so this constructor never sets the SSTClassCode field.
        String SSTClassCode = "0";
        // Uses the first class in the list, so a list ["A", "B"] gives "A". A null or empty list
        // keeps the fallback "0".
        if(userInfo.getClassList() != null && userInfo.getClassList().size() > 0){
            SSTClassCode = userInfo.getClassList().get(0);
        }
        setKlxtClassCode(SSTClassCode);

        if(questionInfo != null){
            setChapterId(questionInfo.getChapterId());
            setQuestionId(questionInfo.getQuestionId());
            setEnglishAnswerModelType(questionInfo.getAnswerModelType());
            // A null or blank ResultId leaves the int at 0. A non-numeric value makes
            // Integer.parseInt throw NumberFormatException, which propagates out of the
            // constructor.
            if(!StringUtils.isBlank(questionInfo.getResultId())){
                setResultId(Integer.parseInt(questionInfo.getResultId()));
            }
        }

        // Copies the answer text straight from the result with no null check on the text itself.
        setAnswerText(resultInfo.getText());

        // Only the first audio entry feeds the reference fields. With a null or empty list,
        // SourceAddressId and SourceSoundTime stay 0 and SourceSoundUrl stays null.
        List<DetailParagraphAudio> audios = resultInfo.getAudioList();
        if(audios != null && audios.size() > 0){
            DetailParagraphAudio audioInfo = audios.get(0);
            setSourceAddressId(audioInfo.getAudioId());
            setSourceSoundTime(audioInfo.getAudioTime());
        setSourceSoundUrl(audioInfo.getAudioUrl());
        }
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getKlxtUserId() {
        return KlxtUserId;
    }

    public void setKlxtUserId(String klxtUserId) {
        KlxtUserId = klxtUserId;
    }

    public String getSSTUserId() {
        return SSTUserId;
    }

    public void setSSTUserId(String SSTUserId) {
        this.SSTUserId = SSTUserId;
    }

    public int getEditionId() {
        return EditionId;
    }

    public void setEditionId(int editionId) {
        EditionId = editionId;
    }

    public int getChapterId() {
        return ChapterId;
    }

    public void setChapterId(int chapterId) {
        ChapterId = chapterId;
    }

    public int getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(int questionId) {
        QuestionId = questionId;
    }

    public int getWorkId() {
        return WorkId;
    }

    public void setWorkId(int workId) {
        WorkId = workId;
    }

    public int getAnswerIndex() {
        return AnswerIndex;
    }

    public void setAnswerIndex(int answerIndex) {
        AnswerIndex = answerIndex;
    }

    public String getAnswerText() {
        return AnswerText;
    }

    public void setAnswerText(String answerText) {
        AnswerText = answerText;
    }

    public int getEnglishAnswerModelType() {
        return EnglishAnswerModelType;
    }

    public void setEnglishAnswerModelType(int englishAnswerModelType) {
        EnglishAnswerModelType = englishAnswerModelType;
    }

    public int getResultId() {
        return ResultId;
    }

    public void setResultId(int resultId) {
        ResultId = resultId;
    }

    public String getSSTClassCode() {
        return SSTClassCode;
    }

    public void setSSTClassCode(String SSTClassCode) {
        this.SSTClassCode = SSTClassCode;
    }

    public String getKlxtClassCode() {
        return KlxtClassCode;
    }

    public void setKlxtClassCode(String klxtClassCode) {
        KlxtClassCode = klxtClassCode;
    }

    public int getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(int totalScore) {
        TotalScore = totalScore;
    }

    public float getFluency() {
        return Fluency;
    }

    public void setFluency(float fluency) {
        Fluency = fluency;
    }

    public float getAccuracy() {
        return Accuracy;
    }

    public void setAccuracy(float accuracy) {
        Accuracy = accuracy;
    }

    public float getIntegrity() {
        return Integrity;
    }

    public void setIntegrity(float integrity) {
        Integrity = integrity;
    }

    public int getTime() {
        return Time;
    }

    public void setTime(int time) {
        Time = time;
    }

    public String getSoundUrl() {
        return SoundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        SoundUrl = soundUrl;
    }

    public String getSourceSoundUrl() {
        return SourceSoundUrl;
    }

    public void setSourceSoundUrl(String sourceSoundUrl) {
        SourceSoundUrl = sourceSoundUrl;
    }

    public int getSourceSoundTime() {
        return SourceSoundTime;
    }

    public void setSourceSoundTime(int sourceSoundTime) {
        SourceSoundTime = sourceSoundTime;
    }

    public int getSourceAddressId() {
        return SourceAddressId;
    }

    public void setSourceAddressId(int sourceAddressId) {
        SourceAddressId = sourceAddressId;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getMJson() {
        return MJson;
    }

    public void setMJson(String MJson) {
        this.MJson = MJson;
    }

    /**
     * The accessors are named isPlay and setPlay, so bean-style tools see a boolean property
     * called play, not isPlay.
     */
    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

}
