/*
 * Holds a user's cover, name, avatar URL and three counts. The fields are public as well as
 * wrapped by accessors, so code may write them directly; both routes touch the same field, and no
 * setter checks anything.
 */
package com.elbevik.app.zjxt.common.model;

public class SnsUserInfo {
    public String UserCover;
    public String UserName;
    public String Avatar;// Url
    /**
     * Counts are primitive ints, so an absent value reads as 0, not null.
     */
    public int FollowerCount;// 关注者总数
    public int FollowedCount;// 被关注数
    public int PraiseCount;// 被赞总数

    public int getPraiseCount() {
        return PraiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        PraiseCount = praiseCount;
    }

    public int getFollowedCount() {
        return FollowedCount;
    }

    public void setFollowedCount(int followedCount) {
        FollowedCount = followedCount;
    }

    public int getFollowerCount() {
        return FollowerCount;
    }

    public void setFollowerCount(int followerCount) {
        FollowerCount = followerCount;
    }

    public String getUserCover() {
        return UserCover;
    }

    public void setUserCover(String userCover) {
        UserCover = userCover;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }
}
