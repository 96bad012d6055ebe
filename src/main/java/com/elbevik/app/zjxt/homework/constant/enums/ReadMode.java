/*
 * Names the two reading modes, read-after (value 1) and read-aloud (value 2), each with a display
 * label.
 */
package com.elbevik.app.zjxt.homework.constant.enums;

/**
 * 朗读模式
 */
public enum ReadMode {

    READ_AFTER() {
        @Override
        public String getName() {
            return "跟读";
        }

        @Override
        public int getValue() {
            return 1;
        }
    },
    READ_ALOUD() {
        @Override
        public String getName() {
            return "朗读";
        }

        @Override
        public int getValue() {
            return 2;
        }
    };

    public abstract String getName();

    public abstract int getValue();
}
