/*
 * Mutable Serializable bean for one volume choice. The no-argument constructor leaves name null,
 * value 0 and isSelected false. The three-argument constructor sets all three fields at once.
 */
package com.elbevik.app.zjxt.homework.model;

import java.io.Serializable;

/**
 * 册别（上册、下册、全部），value 与 VolumeType 的值一致
 */
public class BookVolumesInfo implements Serializable {

    private String name;
    private int value;
    private boolean isSelected;

    public BookVolumesInfo() {
    }

    public BookVolumesInfo(String name, int value, boolean isSelected) {
        this.name = name;
        this.value = value;
        this.isSelected = isSelected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
