/*
 * Two selection modes, each paired with a fixed int for code that stores the mode as a number.
 */
package com.elbevik.app.library.image.constant;

/**
 * 选择模式：单选或多选（ImageSelectorAct 的 select_count_mode 取同样的值）
 */
public enum SelectMode {

    MODE_SINGLE(0),

    MODE_MULTI(1);

    private final int value;

    SelectMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
