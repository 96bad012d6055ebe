/*
 * Two recording states, paused or started, each carrying a fixed int code from getValue (0 or 1).
 */
package com.elbevik.app.zjxt.homework.util.recordanimview;

/**
 * 录音状态
 */
public enum RecordState {
    PAUSE(0),
    START(1);

    private final int value;

    RecordState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
