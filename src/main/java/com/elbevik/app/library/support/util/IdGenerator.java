/*
 * One shared instance hands out ids under its lock, so concurrent callers never get the same
 * value. Two calls in millisecond t give t*1000 and t*1000+1. After the clock steps back, ids keep
 * counting up from lastId.
 */
package com.elbevik.app.library.support.util;

/**
 * Ids for rows made on this device: the current time in milliseconds times 1000 plus a counter,
 * always larger than the previous id of this process.
 */
public class IdGenerator {

    private static final IdGenerator INSTANCE = new IdGenerator();

    private long lastId;

    private IdGenerator() {
    }

    public static IdGenerator getInstance() {
        return INSTANCE;
    }

    public synchronized long nextId() {
        long id = System.currentTimeMillis() * 1000;
        if (id <= lastId) {
            id = lastId + 1;
        }
        lastId = id;
        return id;
    }
}
