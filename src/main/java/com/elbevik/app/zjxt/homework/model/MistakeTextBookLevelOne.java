/*
 * Top node of a three-level expandable list built on the BaseRecyclerViewAdapterHelper entity
 * types: it reports level 0 and item type 0 and holds MistakeTextBookLevelTwo children. Its id,
 * name, free flag and error count mirror the other two levels, with the error count kept as a
 * String.
 */
package com.elbevik.app.zjxt.homework.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class MistakeTextBookLevelOne extends AbstractExpandableItem<MistakeTextBookLevelTwo> implements MultiItemEntity {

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

    private List<MistakeTextBookLevelTwo> Children;

    public List<MistakeTextBookLevelTwo> getChildren() {
        return Children;
    }

    /**
     * Stores the list in Children and hands the same reference to setSubItems, so the adapter's
     * expand logic and getChildren see one list. Assigning only the field would leave the node
     * with no sub items to expand.
     */
    public void setChildren(List<MistakeTextBookLevelTwo> children) {
        Children = children;
        setSubItems(children);
    }

    /**
     * Adds nothing to the library behavior; it only forwards to super.
     */
    @Override
    public void setSubItems(List<MistakeTextBookLevelTwo> children) {
        super.setSubItems(children);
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
    public int getLevel() {
        return 0;
    }

    /**
     * Item type 0 marks this level; the lower levels return 1 and 2, the values a multi-item
     * adapter uses to pick each row's layout.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
