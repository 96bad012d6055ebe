/*
 * Holds one student's completed submission for a homework: identifiers, media URLs, counts, read
 * and recommend flags, and the attached comments, praises and image list. Every member is a plain
 * accessor. The three lists start empty, so their getters return non-null lists until a setter
 * stores null.
 */
package com.elbevik.app.zjxt.homework.model;

import com.elbevik.app.zjxt.common.model.Comment;
import com.elbevik.app.zjxt.common.model.Praise;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MissionCompleted implements Serializable {
    /**
     * Id and WorkId are Strings here, so an unset id is null rather than 0.
     */
    private String Id;
    private String WorkStateId; // 作业状态id
    private String WorkId; // 作业id
    private String UserId; // 用户id
    private String PhotoUrl; // 图片URL(多张图片以 |分隔)
    private String SoundUrl; // 语音URL
    private String VideoUrl; // 视频URL
    /**
     * Counts are Strings, not ints. Callers must parse them before doing arithmetic, and a missing
     * count is null rather than 0.
     */
    private String CommentCount; // 评论数量
    private String ZanCount; // 点赞数量
    private String CreateDate; // 创建时间
    private String CreateDateString; // 创建时间描述
    private String TrueName;
    private String Avater;
    /**
     * IsZan is a String while IsRead and IsRecommend are booleans. The booleans default to false
     * when never set, whereas IsZan defaults to null.
     */
    private String IsZan;
    private boolean IsRead;
    private boolean IsRecommend;
    private String HoursAgoInfo;
    private String ClassCode;
    /**
     * The setters store the passed list reference itself, so later changes made through the
     * caller's reference show up in this object.
     */
    private List<String> images = new ArrayList<>();
    private List<Comment> CommentList = new ArrayList<Comment>();
    private List<Praise> ZanList = new ArrayList<Praise>();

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

    public String getIsZan() {
        return IsZan;
    }

    public void setIsZan(String isZan) {
        IsZan = isZan;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getWorkStateId() {
        return WorkStateId;
    }

    public void setWorkStateId(String workStateId) {
        WorkStateId = workStateId;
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

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getSoundUrl() {
        return SoundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        SoundUrl = soundUrl;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public String getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(String commentCount) {
        CommentCount = commentCount;
    }

    public String getZanCount() {
        return ZanCount;
    }

    public void setZanCount(String zanCount) {
        ZanCount = zanCount;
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

    /**
     * Returns the primitive flag, which is false unless setIsRead(true) was called.
     */
    public boolean isIsRead() {
        return IsRead;
    }

    public void setIsRead(boolean isRead) {
        IsRead = isRead;
    }

    public boolean isIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        IsRecommend = isRecommend;
    }

    public String getHoursAgoInfo() {
        return HoursAgoInfo;
    }

    public void setHoursAgoInfo(String hoursAgoInfo) {
        HoursAgoInfo = hoursAgoInfo;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setCommentList(List<Comment> commentList) {
        CommentList = commentList;
    }

    public List<Comment> getCommentList() {
        return CommentList;
    }

    public List<Praise> getZanList() {
        return ZanList;
    }

    public void setZanList(List<Praise> zanList) {
        ZanList = zanList;
    }
}
