/*
 * Each constant supplies its own code and label through its constant-specific body. ALL_FOCUS
 * carries -1, so it never collides with the 0 and 1 of the two real states.
 */
package com.elbevik.app.zjxt.homework.constant.enums;

/**
 * 错题收藏（重点）筛选
 */
public enum CollectFocusType {
    /**
     * 全部错题：查询时不按收藏筛选
     */
    ALL_FOCUS {
        @Override
        public int getValue() {
            return -1;
        }

        @Override
        public String getName() {
            return "全部";
        }
    },
    /**
     * 一般（未收藏）
     */
    COMMON_FOCUS {
        @Override
        public int getValue() {
            return 0;
        }

        @Override
        public String getName() {
            return "一般";
        }
    },
    /**
     * 重点（已收藏）
     */
    EMPHASIS_FOCUS {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "重点";
        }
    };

    public abstract int getValue();

    public abstract String getName();
}
