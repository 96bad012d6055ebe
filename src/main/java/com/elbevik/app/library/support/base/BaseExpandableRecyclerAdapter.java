/*
 * Flattens groups and their children into one RecyclerView list. Each row position is mapped back
 * to a group and a child by walking the groups in order, and the same row count decides both
 * getItemCount and locate. Folded state is kept here, per group position. Subclasses supply the
 * counts and the views, and clicks on expandable group rows fold and unfold them.
 */
package com.elbevik.app.library.support.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Groups with their children in one list: each group row is followed by its child rows while the
 * group is expanded, or by one empty row when an expanded group has no children. Tapping the row
 * of an expandable group folds or unfolds it; a group that is not expandable always stays open.
 */
public abstract class BaseExpandableRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int TYPE_GROUP = 1;
    protected static final int TYPE_CHILD = 2;
    protected static final int TYPE_EMPTY = 3;

    /**
     * Keys are group positions, and true means folded. A missing key reads as false, so every
     * group starts open. The state follows the position, not the group's data.
     */
    private final SparseBooleanArray collapsedGroups = new SparseBooleanArray();

    protected abstract int getGroupCount();

    protected abstract int getChildCount(int groupPos);

    protected abstract boolean isExpandableGroup(int groupPos);

    protected abstract RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder createEmptyViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPos);

    protected abstract void bindChildViewHolder(RecyclerView.ViewHolder holder, int groupPos, int childPos);

    protected abstract void bindEmptyViewHolder(RecyclerView.ViewHolder emptyViewHolder, int groupPos);

    public boolean isExpanded(int groupPos) {
        // A group that is not expandable reports open whatever the map holds.
        return !isExpandableGroup(groupPos) || !collapsedGroups.get(groupPos);
    }

    /**
     * Folds an expanded expandable group and unfolds a folded one.
     */
    public void toggleGroup(int groupPos) {
        if (isExpandableGroup(groupPos)) {
            // Stores the current open state as the new folded flag: an open group (true) becomes
            // folded, and a folded one (false) becomes open.
            collapsedGroups.put(groupPos, isExpanded(groupPos));
            // The whole list is refreshed, because the number of rows after this group changes.
            notifyDataSetChanged();
        }
    }

    /**
     * Rows below a group: none when folded, one empty row for an open group without children.
     */
    private int getRowsBelow(int groupPos) {
        if (!isExpanded(groupPos)) {
            return 0;
        }
        // For example, an open group with 3 children has 3 rows below it; one with 0 children has
        // 1 empty row.
        return Math.max(1, getChildCount(groupPos));
    }

    /**
     * {group, child} of a row; child is -1 for a group row and for an empty row -2.
     */
    private int[] locate(int position) {
        // Example: group 0 is open with 2 children, group 1 is open with none, and group 2 is
        // folded. The rows are 0 = group 0, 1–2 = its children, 3 = group 1, 4 = empty, 5 = group
        // 2. For position 4, group 0 covers rows up to 2, so start moves to 3; group 1 then covers
        // rows up to 4 and has no children, which gives {1, -2}.
        int start = 0;
        int groupCount = getGroupCount();
        for (int g = 0; g < groupCount; g++) {
            if (position == start) {
                return new int[]{g, -1};
            }
            int below = getRowsBelow(g);
            // Rows start+1 through start+below belong to this group. The child index is the offset
            // after the group row.
            if (position <= start + below) {
                return new int[]{g, getChildCount(g) == 0 ? -2 : position - start - 1};
            }
            // Moves past the group row and its rows to the next group's row.
            start += 1 + below;
        }
        // Reached when the position is not below getItemCount(); at that point start equals that
        // count.
        throw new IndexOutOfBoundsException("position " + position + " of " + start);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        int groupCount = getGroupCount();
        for (int g = 0; g < groupCount; g++) {
            // Counts rows the same way locate does, so both agree on positions.
            count += 1 + getRowsBelow(g);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int child = locate(position)[1];
        return child == -1 ? TYPE_GROUP : child == -2 ? TYPE_EMPTY : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            return createGroupViewHolder(parent, viewType);
        } else if (viewType == TYPE_EMPTY) {
            return createEmptyViewHolder(parent, viewType);
        }
        // Any other view type is treated as a child row.
        return createChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int[] location = locate(position);
        final int groupPos = location[0];
        if (location[1] == -1) {
            // Cleared first because holders are recycled: a holder that last showed an expandable
            // group must not keep its toggle when it is bound to a group that is not expandable.
            holder.itemView.setOnClickListener(null);
            bindGroupViewHolder(holder, groupPos);
            if (isExpandableGroup(groupPos)) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // groupPos is fixed at bind time. Toggling refreshes every row, so the
                        // listener is bound again with the current position.
                        toggleGroup(groupPos);
                    }
                });
            }
        } else if (location[1] == -2) {
            bindEmptyViewHolder(holder, groupPos);
        } else {
            bindChildViewHolder(holder, groupPos, location[1]);
        }
    }
}
