/*
 * Leaf of the textbook tree: an id, a name and a free flag, with item type 2 and no children. It
 * implements only MultiItemEntity and is not expandable.
 */
package com.elbevik.app.zjxt.main.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 教材第三层级
 */
public class TextBookLevelThree implements MultiItemEntity {
    private String Id;  //层级ID
    private String Name;    //层级名称
    private Boolean IsFree;    //是否免费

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

    @Override
    public int getItemType() {
        // The value 2 follows the 0 and 1 used by the two upper levels, so the three item types
        // stay distinct.
        return 2;
    }
}
