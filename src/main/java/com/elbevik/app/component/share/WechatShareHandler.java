package com.elbevik.app.component.share;

import com.elbevik.app.component.share.config.ShareParams;
import com.umeng.socialize.c.d_2;

public class WechatShareHandler extends ShareHandler {

    public WechatShareHandler(ShareParams config) {
        super(config);
    }

    /**
     * Sends whatever media share2 attached and adds no text of its own.
     */
    @Override
    void doShare() {
        action.setPlatform(d_2.WEIXIN)
                .setCallback(listener)
                .share();

    }
}
