/*
 * Holds one class's homework submission tally: class code and name, how many submitted and how
 * many joined. Both counts are strings, so callers must parse SubmitCount and JoinUserCount before
 * comparing them or computing a ratio such as "18" of "30". It implements Serializable, so every
 * field type here must stay serializable.
 */
package com.elbevik.app.zjxt.homework.model;

import java.io.Serializable;

public class Accomplished implements Serializable {

    private String ClassCode;
    private String ClassName;
    private String SubmitCount;
    private String JoinUserCount;

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getSubmitCount() {
        return SubmitCount;
    }

    public void setSubmitCount(String submitCount) {
        SubmitCount = submitCount;
    }

    public String getJoinUserCount() {
        return JoinUserCount;
    }

    public void setJoinUserCount(String joinUserCount) {
        JoinUserCount = joinUserCount;
    }
}
