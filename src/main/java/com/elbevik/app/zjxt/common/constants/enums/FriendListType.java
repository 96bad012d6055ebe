/*
 * Each constant overrides the abstract getValue with its own body; ATTENTION, the only one,
 * returns 0.
 */
package com.elbevik.app.zjxt.common.constants.enums;

/**
 * 好友列表类型
 */
public enum FriendListType {
    /**
     * The list of users one follows; getValue() is the index the topic module's list opens on.
     */
    ATTENTION {
        @Override
        public int getValue() {
            return 0;
        }
    };

    public abstract int getValue();
}
