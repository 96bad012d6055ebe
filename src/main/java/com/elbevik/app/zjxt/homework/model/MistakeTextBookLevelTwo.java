/*
 * Middle node of the three-level expandable list: it reports level 1 and item type 1, sits under a
 * MistakeTextBookLevelOne and holds MistakeTextBookLevelThree leaves.
 */
package com.elbevik.app.zjxt.homework.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class MistakeTextBookLevelTwo extends AbstractExpandableItem<MistakeTextBookLevelThree> implements MultiItemEntity {

    private String Id;

    private String Name;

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

    private List<MistakeTextBookLevelThree> Children;

    public List<MistakeTextBookLevelThree> getChildren() {
        return Children;
    }

    /**
     * As in the level-one node, the list is both stored in Children and passed to setSubItems, so
     * getChildren and the adapter's sub items stay one list. Set children only through this
     * method.
     */
    public void setChildren(List<MistakeTextBookLevelThree> children) {
        Children = children;
        setSubItems(children);
    }

    @Override
    public void setSubItems(List<MistakeTextBookLevelThree> children) {
        super.setSubItems(children);
    }

    public Boolean getIsFree() {
        return IsFree;
    }

    public void setIsFree(Boolean isFree) {
        this.IsFree = isFree;
    }

    public String getErrNum() {
        return ErrNum;
    }

    public void setErrNum(String errNum) {
        ErrNum = errNum;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * Level 1 places this node one step below the level-one nodes, which return 0.
     */
    @Override
    public int getLevel() {
        return 1;
    }
}
