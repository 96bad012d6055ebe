package com.elbevik.app.component.share;

import com.elbevik.app.component.share.config.ShareParams;
import com.umeng.socialize.c.d_2;

public class WechatCircleShareHandler extends ShareHandler {
    public WechatCircleShareHandler(ShareParams config) {
        super(config);
    }

    @Override
    void doShare() {
        // Same flow as the WeChat handler but aimed at WEIXIN_CIRCLE; media comes only from
        // share2.
        action.setPlatform(d_2.WEIXIN_CIRCLE)
                .setCallback(listener)
                .share();
    }
}
