/*
 * Maps an integer platform value to a new handler by comparing it with each Platform constant's
 * value in turn; every call builds a fresh handler and ShareAction, and an unmatched value yields
 * null.
 */
package com.elbevik.app.component.share;

import com.elbevik.app.component.share.config.ShareParams;
import com.elbevik.app.component.share.model.Platform;

public class ShareFactory {
    public static ShareHandler create(int socialShareType, ShareParams config) {
        if (socialShareType == Platform.WEIXIN.getValue()) {
            return new WechatShareHandler(config);
        } else if (socialShareType == Platform.QQ.getValue()) {
            return new QqShareHandler(config);
        } else if (socialShareType == Platform.QZONE.getValue()) {
            return new QzoneShareHandler(config);
        } else if (socialShareType == Platform.WEIXIN_CIRCLE.getValue()) {
            return new WechatCircleShareHandler(config);
        }
        return null;
    }
}
