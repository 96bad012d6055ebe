/*
 * Leaf of the three-level expandable list, with item type 2 beside 0 and 1 for the upper levels.
 * It implements only MultiItemEntity, so it has no children and no level. Its fields match the
 * upper levels, with the error count held as a String.
 */
package com.elbevik.app.zjxt.homework.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MistakeTextBookLevelThree implements MultiItemEntity {

    private String Id;

    private String Name;

    /**
     * A boxed Boolean, so it is null until set, and unboxing it then throws NullPointerException.
     */
    private Boolean IsFree;

    private String ErrNum;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Boolean getIsFree() {
        return IsFree;
    }

    public void setIsFree(Boolean isFree) {
        IsFree = isFree;
    }

    public String getErrNum() {
        return ErrNum;
    }

    public void setErrNum(String errNum) {
        ErrNum = errNum;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
