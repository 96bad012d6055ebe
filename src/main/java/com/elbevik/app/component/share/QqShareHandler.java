/*
 * Sends media attached earlier by share2 to QQ, setting the QQ platform and the inherited listener
 * on the handler's ShareAction before triggering share.
 */
package com.elbevik.app.component.share;

import com.elbevik.app.component.share.config.ShareParams;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class QqShareHandler extends ShareHandler {

    public QqShareHandler(ShareParams config) {
        super(config);
    }

    @Override
    void doShare() {
        action.setPlatform(SHARE_MEDIA.QQ)
                .setCallback(listener)
                .share();

    }
}
