/*
 * Middle node of the textbook tree. It holds TextBookLevelThree children both in its own field and
 * as expandable sub-items, and reports item type 1 and level 1.
 */
package com.elbevik.app.zjxt.main.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 教材第二层级
 */
public class TextBookLevelTwo extends AbstractExpandableItem<TextBookLevelThree> implements MultiItemEntity {
    private String Id;  //层级ID
    private String Name;    //层级名称
    /**
     * IsFree is a Boolean that stays null until set, and unboxing a null from getIsFree throws
     * NullPointerException.
     */
    private Boolean IsFree;    //是否免费
    private List<TextBookLevelThree> Children;  //所属数组（多层级）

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

    public List<TextBookLevelThree> getChildren() {
        return Children;
    }

    public void setChildren(List<TextBookLevelThree> children) {
        Children = children;
        // As in TextBookLevelOne, routing the children through setSubItems keeps the field and the
        // sub-item list in step. A direct setSubItems call leaves Children unchanged.
        setSubItems(children);
    }

    @Override
    public void setSubItems(List<TextBookLevelThree> children) {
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
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
