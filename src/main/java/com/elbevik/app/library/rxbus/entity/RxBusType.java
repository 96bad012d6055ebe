/*
 * An immutable pairing of an integer code with a payload, which lets receivers filter events by
 * code.
 */
package com.elbevik.app.library.rxbus.entity;

/**
 * 带业务编码的事件（RxBus.post(code, data) 发出）
 */
public class RxBusType<T> {
    private final int code;
    private final T obj;

    public RxBusType(int code, T obj) {
        this.code = code;
        this.obj = obj;
    }

    public int getCode() {
        return code;
    }

    public T getObj() {
        return obj;
    }
}
