/*
 * Mutable settings object that carries the content of one share, which platforms the share dialog
 * shows, and which drawable each platform button uses. Callers can set only the content fields;
 * the platform flags and icons have getters but no setters.
 */
package com.elbevik.app.component.share.config;

import com.elbevik.app.component.share.R;
import com.umeng.socialize.media.UMImage;

/**
 * What one share sends: the type (1 image, 2 video, 3 music, anything else a web page), its text
 * and addresses, and which platforms the share dialog offers, with their icons. Every platform is
 * offered.
 */
public class ShareContent {

    /**
     * A plain int with no checks; any value is accepted and stored as given.
     */
    private int shareType;
    private String title;
    private String text;
    private String url;
    private String imageUrl;
    private String video;
    private String music;
    private UMImage umImage;

    /**
     * Initialised to true and never changed in this class, so every instance reports all four
     * platforms as shown.
     */
    private boolean isShowWechat = true;
    private boolean isShowWechatFriends = true;
    private boolean isShowQq = true;
    private boolean isShowQqzone = true;

    /**
     * Resource ids are taken from the share module's R class when the object is created, and they
     * are the same for every instance.
     */
    private int weChatDrawable = R.drawable.share_wechat;
    private int weChatFriendsDrawable = R.drawable.share_friends;
    private int qqDrawable = R.drawable.share_qq;
    private int qqZoneDrawable = R.drawable.share_qqzone;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Address of the picture to share; the caller loads it into the UMImage itself.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    /**
     * The picture shared for type 1, and the thumbnail of every other type.
     */
    public UMImage getUmImage() {
        return umImage;
    }

    public void setUmImage(UMImage umImage) {
        this.umImage = umImage;
    }

    public boolean getIsShowWechat() {
        return isShowWechat;
    }

    public boolean getIsShowWechatFriends() {
        return isShowWechatFriends;
    }

    public boolean getIsShowQq() {
        return isShowQq;
    }

    public boolean getIsShowQqzone() {
        return isShowQqzone;
    }

    public int getWeChatDrawable() {
        return weChatDrawable;
    }

    public int getWeChatFriendsDrawable() {
        return weChatFriendsDrawable;
    }

    public int getQqDrawable() {
        return qqDrawable;
    }

    public int getQqZoneDrawable() {
        return qqZoneDrawable;
    }
}
