/*
 * Holds one comment with author and target ids, names, avatar, text, state, account types and
 * flags, set through plain accessors. Two helpers read the data. isMine compares a user id with
 * the author id after swapping a leading 3 for 4. isCanDelete turns the integer flag into a
 * boolean. getContext reads Context but falls back to the separate Content field.
 */
package com.elbevik.app.zjxt.common.model;

import android.text.TextUtils;

import java.io.Serializable;

public class Comment implements Serializable {

    /**
     * A fixed stream id lets Java serialization read saved instances after compatible field
     * changes, instead of failing on a recomputed id.
     */
    private static final long serialVersionUID = -6359644518188752187L;
    private String Id;//评论ID
    private String SchoolId;//学校Id
    private String ParentID;//父评论编号
    private String UserId;//评论人编号
    private String TrueName;//评论人
    private String UserAvatar;//评论人头像
    private String TargetUserId;//被评论人编号
    private String TargetUserName;//被评论作业的拥有者
    private String TargetId;//被评论作业编号
    private String Context;//评论内容
    private int Category;//作业类型ID
    private int State;//状态
    private String CreateDate;//创建时间
    private boolean isRecommend;//是否为作业推荐语
    private int IsCanDetele;//是否可删除：1,可删除
    private int UserAccountType;//评论人类型
    private int TargetUserAccountType;//被评论人类型
    private String FamilyUserId;//评论家长所属学生
    private String TargetFamilyUserId;//被评论作业所属学生--家长端

    /**
     * The regex changes only a leading 3 in UserId to 4 before the exact compare. UserId 3007
     * matches 4007, and 4007 matches only itself. The argument and UserId must both be non-null,
     * since both are dereferenced.
     */
    public boolean isMine(String userId) {
        return userId.equals(UserId.replaceFirst("^3", "4"));
    }

    /**
     * True only for exactly 1; 0, 2 or any other value reads as not deletable.
     */
    public boolean isCanDelete() {
        return IsCanDetele == 1 ? true : false;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(String schoolId) {
        SchoolId = schoolId;
    }

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String parentID) {
        ParentID = parentID;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getUserAvatar() {
        return UserAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        UserAvatar = userAvatar;
    }

    public String getTargetUserId() {
        return TargetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        TargetUserId = targetUserId;
    }

    public String getTargetUserName() {
        return TargetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        TargetUserName = targetUserName;
    }

    public String getTargetId() {
        return TargetId;
    }

    public void setTargetId(String targetId) {
        TargetId = targetId;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so Context "" with Content "Nice" returns
     * "Nice". When both are empty, Content comes back, which may be null. setContext writes only
     * Context.
     */
    public String getContext() {
        return TextUtils.isEmpty(Context) ? Content : Context;
    }

    public void setContext(String context) {
        Context = context;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        Category = category;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public int getIsCanDetele() {
        return IsCanDetele;
    }

    public void setIsCanDetele(int isCanDetele) {
        IsCanDetele = isCanDetele;
    }

    public int getUserAccountType() {
        return UserAccountType;
    }

    public void setUserAccountType(int userAccountType) {
        UserAccountType = userAccountType;
    }

    public int getTargetUserAccountType() {
        return TargetUserAccountType;
    }

    public void setTargetUserAccountType(int targetUserAccountType) {
        TargetUserAccountType = targetUserAccountType;
    }

    public String getFamilyUserId() {
        return FamilyUserId;
    }

    public void setFamilyUserId(String familyUserId) {
        FamilyUserId = familyUserId;
    }

    public String getTargetFamilyUserId() {
        return TargetFamilyUserId;
    }

    public void setTargetFamilyUserId(String targetFamilyUserId) {
        TargetFamilyUserId = targetFamilyUserId;
    }

    /**
     * A second text field, read by getContext only when Context is null or empty.
     */
    private String Content;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public boolean getRecommend() {
        return isRecommend;
    }

}
