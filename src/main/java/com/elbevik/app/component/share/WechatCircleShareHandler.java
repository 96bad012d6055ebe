/*
 * Sends content attached earlier by share2 to the WeChat circle platform, setting that platform
 * and the inherited, possibly null, listener on the ShareAction.
 */
package com.elbevik.app.component.share;

import com.elbevik.app.component.share.config.ShareParams;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class WechatCircleShareHandler extends ShareHandler {
    public WechatCircleShareHandler(ShareParams config) {
        super(config);
    }

    @Override
    void doShare() {
        action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(listener)
                .share();
    }
}
