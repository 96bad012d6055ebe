/*
 * Base for the per-platform handlers: the constructor wraps the activity in a Umeng ShareAction
 * and adapts the optional callback into a Umeng listener, share2 picks a media kind from the
 * content and attaches it to that action, and each subclass's doShare then sets its platform and
 * sends. Callers must call share2 before doShare, as ShareBuilder.shareTo does.
 */
package com.elbevik.app.component.share;

import android.text.TextUtils;

import com.elbevik.app.component.share.callback.ShareCallback;
import com.elbevik.app.component.share.config.ShareContent;
import com.elbevik.app.component.share.config.ShareParams;
import com.elbevik.app.component.share.model.Platform;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

public abstract class ShareHandler {
    ShareAction action;

    UMShareListener listener;

    /**
     * Set by share2 and read by QzoneShareHandler.doShare for its text, so it stays null until
     * share2 runs with non-null content.
     */
    ShareContent content;

    public ShareHandler(ShareParams params) {
        action = new ShareAction(params.getActivity());
        if (params.getShareCallback() != null) {
            // Without a callback the listener stays null, and the subclasses pass that null on to
            // setCallback.
            listener = createListener(params.getShareCallback());
        }
    }

    private UMShareListener createListener(final ShareCallback callback) {
        return new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                if (callback != null) {
                    // Each event converts Umeng's SHARE_MEDIA to the module's Platform through
                    // parsePlatform before it reaches the callback.
                    callback.onStart(Platform.parsePlatform(platform));
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                if (callback != null) {
                    callback.onSuccess(Platform.parsePlatform(platform));
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                if (callback != null) {
                    callback.onFailure(Platform.parsePlatform(platform));
                }
            }

            // Umeng's own start event is ignored here.
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }
        };
    }


    /**
     * 抽象分享方法
     */
    abstract void doShare();


    /**
     * 具体分享实现逻辑
     *
     * @param content 分享配置
     */
    public void share2(ShareContent content) {
        // 为null直接return
        if (content == null) return;
        // Null content returns before this line, leaving the earlier content and any media already
        // on the action unchanged.
        this.content = content;
        // 分享类型: 1 图片, 2 视频, 3 音乐, 其他为网页
        if (content.getShareType() == 1 && content.getUmImage() != null) {
            // Each typed branch needs its media present: type 1 with no UmImage, or type 2 with an
            // empty video string, falls through to the web branch, which shares getUrl instead.
            attachImage(action, content);
        } else if (content.getShareType() == 2 && !TextUtils.isEmpty(content.getVideo())) {
            attachVideo(action, content);
        } else if (content.getShareType() == 3 && !TextUtils.isEmpty(content.getMusic())) {
            attachMusic(action, content);
        } else {
            attachUrl(action, content);
        }
    }

    private static void attachVideo(ShareAction action, ShareContent config) {
        UMVideo video = new UMVideo(config.getVideo());
        video.setTitle(config.getTitle());
        video.setThumb(config.getUmImage());//缩略图
        video.setDescription(config.getText());
        action.withMedia(video);
    }

    private static void attachMusic(ShareAction action, ShareContent config) {
        // The music address is trimmed of surrounding whitespace, and unlike the video path this
        // one also gets a target URL from getUrl.
        UMusic music = new UMusic(config.getMusic().trim());
        music.setTitle(config.getTitle());
        music.setThumb(config.getUmImage());//缩略图
        music.setDescription(config.getText());
        music.setmTargetUrl(config.getUrl());
        action.withMedia(music);
    }

    private static void attachUrl(ShareAction action, ShareContent config) {
        // Fallback for every other share type and for typed content that is missing its media.
        UMWeb web = new UMWeb(config.getUrl());
        web.setTitle(config.getTitle());
        web.setThumb(config.getUmImage());//缩略图
        web.setDescription(config.getText());
        action.withMedia(web);
    }

    private static void attachImage(ShareAction action, ShareContent config) {
        UMImage umImage = config.getUmImage();
        // 原图同时作为缩略图
        umImage.setThumb(umImage);
        action.withMedia(umImage);
    }
}
