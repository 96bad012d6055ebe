/*
 * A plain holder for a message's id and name. Both stay null until they are set.
 */
package com.elbevik.app.library.rxbus.entity;

/**
 * 事件消息：编码与名称
 */
public class RxBusMessage {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
