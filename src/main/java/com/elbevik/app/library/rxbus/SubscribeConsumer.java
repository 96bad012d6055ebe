/*
 * Callback the bus calls with each delivered event or error; it may throw checked exceptions.
 */
package com.elbevik.app.library.rxbus;

public interface SubscribeConsumer<T> {
    void acceptData(T t) throws Exception;
}
