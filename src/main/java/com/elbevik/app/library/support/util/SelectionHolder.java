/*
 * A process-wide singleton that keeps lists in a SparseArray keyed by int, so one screen can put a
 * list and another read it back with the same key. Every access is synchronized on the one
 * instance, and entries stay until removeList is called.
 */
package com.elbevik.app.library.support.util;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a list from one screen to the next in memory, for lists too large for an Intent extra.
 * The receiver takes it by the same key and removes it when done.
 */
public class SelectionHolder {

    private static final SelectionHolder INSTANCE = new SelectionHolder();

    private final SparseArray<ArrayList<?>> lists = new SparseArray<>();

    private SelectionHolder() {
    }

    public static SelectionHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Stores a copy of the list, so later changes of the sender's list are not seen.
     */
    public synchronized <T> void put(int key, List<T> list) {
        lists.put(key, list == null ? null : new ArrayList<>(list));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> ArrayList<T> getList(int key) {
        // The cast is unchecked: the caller must ask for the element type that was stored, or a
        // ClassCastException comes later when elements are read; an unknown key gives null.
        return (ArrayList<T>) lists.get(key);
    }

    public synchronized void removeList(int key) {
        lists.remove(key);
    }
}
