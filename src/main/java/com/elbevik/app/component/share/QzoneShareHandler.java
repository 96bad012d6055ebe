/*
 * Shares to QQ Zone through the inherited ShareAction and, unlike the other handlers, also sets
 * text made of the content's text, a space and its URL, so share2 must have stored content first.
 */
package com.elbevik.app.component.share;

import com.elbevik.app.component.share.config.ShareParams;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class QzoneShareHandler extends ShareHandler {
    public QzoneShareHandler(ShareParams config) {
        super(config);
    }

    @Override
    void doShare() {
        action.setPlatform(SHARE_MEDIA.QZONE)
                .setCallback(listener)
                .withText(content.getText() + " " + content.getUrl())
                .share();
    }
}
