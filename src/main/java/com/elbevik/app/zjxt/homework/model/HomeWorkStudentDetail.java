/*
 * Holds one student's record for a homework: ids, state, string dates, a submitted flag and a read
 * flag. It also holds the homework itself as a HomeWorkTeacherDetail, plus three differently typed
 * submission objects. The class has only accessors and no logic, so no rule here ties which
 * submission object is filled to the homework's category. Unlike HomeWorkListInfo, State and
 * SubmitCount are strings here, and the ids are strings rather than an int. Java serialization of
 * this object succeeds only if every nested type it reaches is Serializable as well.
 */
package com.elbevik.app.zjxt.homework.model;

import java.io.Serializable;

public class HomeWorkStudentDetail implements Serializable {
    /**
     * Id, WorkId and UserId are strings. Comparing them with HomeWorkListInfo.getId(), which is an
     * int, needs a conversion.
     */
    private String Id;

    private String WorkId;

    private String UserId;

    private String TrueName;

    private String Avater;

    private String SubmitCount;

    /**
     * Stored as text, so the int ITEM_TYPE_* constants in HomeWorkListInfo cannot be compared with
     * it without parsing first.
     */
    private String State;

    private String Classcode;

    private String CreateDate;

    private String CreateDateString;

    private String UpdateDate;

    private String UpdateDateString;

    /**
     * Exposed as isSubmited and setSubmited, not as a getter named after the field.
     */
    private boolean IsSubmited;

    /**
     * A plain int with no isRead() helper here. HomeWorkListInfo treats only 1 as read.
     */
    private int IsRead;

    private String MailNum;

    /**
     * Typed HomeWorkTeacherDetail, while the field with the same name in HomeWorkStudentListInfo
     * is a HomeWorkListInfo.
     */
    private HomeWorkTeacherDetail HomeWorkInfo;

    /**
     * This field and the next two each hold a different submission shape. Any of them may be null,
     * so callers must null-check the one they read.
     */
    private MissionCompleted SubmitHomeWorkInfo;

    private CheckDetailStudentInfo SubmitHomeWorkReadInfo;

    private HomeWorkListEnglishInfo SubmitHomeWorkEnglishInfo;

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getAvater() {
        return Avater;
    }

    public void setAvater(String avater) {
        Avater = avater;
    }

    public String getSubmitCount() {
        return SubmitCount;
    }

    public void setSubmitCount(String submitCount) {
        SubmitCount = submitCount;
    }

    public HomeWorkTeacherDetail getHomeWorkInfo() {
        return HomeWorkInfo;
    }

    public void setHomeWorkInfo(HomeWorkTeacherDetail homeWorkInfo) {
        HomeWorkInfo = homeWorkInfo;
    }

    public MissionCompleted getSubmitHomeWorkInfo() {
        return SubmitHomeWorkInfo;
    }

    public void setSubmitHomeWorkInfo(MissionCompleted submitHomeWorkInfo) {
        SubmitHomeWorkInfo = submitHomeWorkInfo;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getWorkId() {
        return WorkId;
    }

    public void setWorkId(String workId) {
        WorkId = workId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getClasscode() {
        return Classcode;
    }

    public void setClasscode(String classcode) {
        Classcode = classcode;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCreateDateString() {
        return CreateDateString;
    }

    public void setCreateDateString(String createDateString) {
        CreateDateString = createDateString;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getUpdateDateString() {
        return UpdateDateString;
    }

    public void setUpdateDateString(String updateDateString) {
        UpdateDateString = updateDateString;
    }

    public boolean isSubmited() {
        return IsSubmited;
    }

    public void setSubmited(boolean submited) {
        IsSubmited = submited;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    public CheckDetailStudentInfo getSubmitHomeWorkReadInfo() {
        return SubmitHomeWorkReadInfo;
    }

    public void setSubmitHomeWorkReadInfo(CheckDetailStudentInfo submitHomeWorkReadInfo) {
        SubmitHomeWorkReadInfo = submitHomeWorkReadInfo;
    }

    public HomeWorkListEnglishInfo getSubmitHomeWorkEnglishInfo() {
        return SubmitHomeWorkEnglishInfo;
    }

    public void setSubmitHomeWorkEnglishInfo(HomeWorkListEnglishInfo submitHomeWorkEnglishInfo) {
        SubmitHomeWorkEnglishInfo = submitHomeWorkEnglishInfo;
    }

    public String getMailNum() {
        return MailNum;
    }

    public void setMailNum(String mailNum) {
        MailNum = mailNum;
    }
}
