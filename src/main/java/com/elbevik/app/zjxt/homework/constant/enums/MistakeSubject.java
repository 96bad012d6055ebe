/*
 * Maps three subjects to the codes 1, 2 and 3 and a display name, each through its constant's own
 * body. These codes differ from ordinal(), which starts at 0, so use getValue wherever the number
 * matters.
 */
package com.elbevik.app.zjxt.homework.constant.enums;

/**
 * 错题本学科
 */
public enum MistakeSubject {
    YUWEN {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "语文";
        }
    },
    MATH {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "数学";
        }
    },
    ENG {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "英语";
        }
    };

    public abstract int getValue();

    public abstract String getName();
}
