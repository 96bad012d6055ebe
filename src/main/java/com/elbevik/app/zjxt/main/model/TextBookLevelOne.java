/*
 * Top node of the textbook tree for an expandable multi-type list. It stores its TextBookLevelTwo
 * children both in its own field and as the library's sub-items, and reports item type 0 and level
 * 0.
 */
package com.elbevik.app.zjxt.main.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 教材第一层级
 */
public class TextBookLevelOne extends AbstractExpandableItem<TextBookLevelTwo> implements MultiItemEntity {

    private String Id;  //层级ID
    private String Name;    //层级名称
    private Boolean IsFree;    //是否免费
    private List<TextBookLevelTwo> Children;  //所属数组（多层级）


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

    public List<TextBookLevelTwo> getChildren() {
        return Children;
    }

    public void setChildren(List<TextBookLevelTwo> children) {
        Children = children;
        // Passing the same list to setSubItems keeps getChildren and the expandable sub-items in
        // step. Calling setSubItems on its own updates only the sub-items and leaves Children
        // unchanged.
        setSubItems(children);
    }

    @Override
    public void setSubItems(List<TextBookLevelTwo> children) {
        super.setSubItems(children);
    }

    public Boolean getIsFree() {
        return IsFree;
    }

    public void setIsFree(Boolean isFree) {
        IsFree = isFree;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
