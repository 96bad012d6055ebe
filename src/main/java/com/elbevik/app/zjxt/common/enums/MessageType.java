/*
 * Gives each message type constant an int code and a display name, and get turns a code back into
 * its constant.
 */
package com.elbevik.app.zjxt.common.enums;

public enum MessageType {
    HOMEWORK {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "云学习";
        }
    },
    WX_STUDY_TRACK {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "微信学习记录";
        }
    },
    MESSAGE_ACTIVITY {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "快乐学堂App活动消息";
        }
    },
    MESSAGE_TOPIC {
        @Override
        public int getValue() {
            return 4;
        }

        @Override
        public String getName() {
            return "快乐学堂话题App消息";
        }
    },
    MESSAGE_SYSTEM{
        @Override
        public int getValue() {
            return 5;
        }

        @Override
        public String getName() {
            return "快乐学堂App系统消息";
        }
    },
    HOMEWORK_NOTICE{
        @Override
        public int getValue() {
            return 6;
        }

        @Override
        public String getName() {
            return "家校通知单";
        }
    },
    ACTIVITY_INVITE{
        @Override
        public int getValue() {
            return 7;
        }

        @Override
        public String getName() {
            return "活动被邀请数量";
        }
    },
    /**
     * Its code, 10000, stands apart from the 1 to 7 run of the other constants, so every code from
     * 8 through 9999 finds no match.
     */
    MAIN_FRAME{
        @Override
        public int getValue() {
            return 10000;
        }

        @Override
        public String getName() {
            return "快乐学堂主界面";
        }
    };

    public abstract int getValue();
    public abstract String getName();

    /**
     * Scans the constants in declaration order and returns the first whose code equals value;
     * since the codes are all distinct at most one can match, and any unlisted code such as 0 or 8
     * gives null, not an exception.
     */
    public static MessageType get(int value) {
        for (MessageType type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }
}
