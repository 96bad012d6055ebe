/*
 * Maps each broadcast constant to the fixed string its own getAction override returns, and getEnum
 * turns such a string back into its constant.
 */
package com.elbevik.app.zjxt.common.enums;

public enum BroadcastAction {
    ACTION_PUSH {
        @Override
        public String getAction() {
            return "com.elbevik.app.sst.action.PushAction";
        }
    },
    ACTION_BASICDATA {
        @Override
        public String getAction() {
            return "com.elbevik.app.sst.action.BasicAction";
        }
    },
    ACTION_POLLING {
        @Override
        public String getAction() {
            return "com.elbevik.app.sst.action.PollingAction";
        }
    },
    ACTION_USER_LOG_LOCATION {
        @Override
        public String getAction() {
            return "com.elbevik.app.sst.action.user.log.location";
        }
    },
    ACTION_USER_LOG_ONLINE_DATE {
        @Override
        public String getAction() {
            return "com.elbevik.app.sst.action.user.log.online.date";
        }
    };

    public abstract String getAction();

    /**
     * Compares the given string with every constant's action in declaration order using
     * case-sensitive equals, so a null or unknown string falls through to null and callers must
     * check the result.
     */
    public static BroadcastAction getEnum(String action) {
        for (BroadcastAction broadcastAction : values()) {
            if (broadcastAction.getAction().equals(action)) {
                return broadcastAction;
            }
        }
        return null;
    }
}
