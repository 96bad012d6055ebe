/*
 * Models a homework item's state as four constants with int codes 0–3 and Chinese labels. There
 * are two static lookups from a code: one returns the constant, and the other returns its label.
 */
package com.elbevik.app.zjxt.homework.constant.enums;

/**
 * 作业状态
 */
public enum HomeworkState {

    STATE_NONE() {
        @Override
        public int getValue() {
            return 0;
        }

        @Override
        public String getName() {
            return "缺省";
        }
    },
    STATE_DOING() {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "进行中";
        }
    },
    STATE_TO_PUBLISH() {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "代发布";
        }
    },
    STATE_END() {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "已截止";
        }
    };

    public abstract int getValue();

    public abstract String getName();

    /**
     * Returns null for any code outside 0–3, so a caller converting a stored code must handle that
     * case.
     */
    public static HomeworkState getItem(int value) {
        for (HomeworkState state : values()) {
            if (state.getValue() == value) {
                return state;
            }
        }
        return null;
    }

    /**
     * Returns an empty string, not null, for an unknown code, so this result can be shown
     * directly.
     */
    public static String getItemName(int value) {
        for (HomeworkState state : values()) {
            if (state.getValue() == value) {
                return state.getName();
            }
        }
        return "";
    }
}
