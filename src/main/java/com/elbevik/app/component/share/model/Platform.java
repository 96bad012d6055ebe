/*
 * Lists the four share targets, each with a display name and an integer value, and maps the social
 * SDK's SHARE_MEDIA constants onto them by their string form.
 */
package com.elbevik.app.component.share.model;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 类描述：平台
 */
public enum Platform {
    QQ {
        @Override
        public String getName() {
            return "QQ";
        }

        @Override
        public int getValue() {
            return 4;
        }
    },
    QZONE {
        @Override
        public String getName() {
            return "QQ空间";
        }

        @Override
        public int getValue() {
            return 5;
        }
    },
    WEIXIN {
        @Override
        public String getName() {
            return "微信";
        }

        @Override
        public int getValue() {
            return 1;
        }
    },
    WEIXIN_CIRCLE {
        @Override
        public String getName() {
            return "微信朋友圈";
        }

        @Override
        public int getValue() {
            return 2;
        }
    };

    /**
     * Display label for the target.
     */
    public abstract String getName();

    /**
     * Values do not follow declaration order: WEIXIN is 1, WEIXIN_CIRCLE is 2, QQ is 4 and QZONE
     * is 5.
     */
    public abstract int getValue();

    /**
     * Matches toString exactly; null or any other media, such as SINA, yields null, so callers
     * must check the result.
     */
    public static Platform parsePlatform(SHARE_MEDIA shareMedia) {
        if (shareMedia != null) {
            if (shareMedia.toString().equals("QQ")) {
                return QQ;
            } else if (shareMedia.toString().equals("QZONE")) {
                return QZONE;
            } else if (shareMedia.toString().equals("WEIXIN")) {
                return WEIXIN;
            } else if (shareMedia.toString().equals("WEIXIN_CIRCLE")) {
                return WEIXIN_CIRCLE;
            }
        }
        return null;
    }
}
