/*
 * Plain mutable Serializable bean: until the setters run, name and code are null and checked is
 * false. The values are held as text, so a score or page number must be parsed wherever it is used
 * as a number.
 */
package com.elbevik.app.zjxt.homework.model;

import java.io.Serializable;

/**
 * 一页的评分项：code 为页码文字，name 为分数，checked 表示该页已有记录
 */
public class ActionItem implements Serializable {

    private String name;
    private String code;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
