/*
 * Lists three school subjects, each with a display name returned by getName.
 */
package com.elbevik.app.zjxt.main.constants;

public enum Subject {
    CHINESE("语文"),
    ENG("英语"),
    MATH("数学");

    private String name;
    Subject(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }
}
