/*
 * Pairs each size constant with an int; SMALL and MID share 1.
 */
package com.elbevik.app.zjxt.common.enums;

public enum SizeLevel {
    SMALL(1), MID(1), BIG(2);

    private int value;

    private SizeLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
