/*
 * Flattens grouped data into RecyclerView positions: each group becomes one header row, its child
 * rows, and an optional footer row. The mapping is held in four parallel arrays indexed by
 * position, recording group, child and whether the row is a header or footer. rebuildItems
 * recomputes these arrays from getGroupCount, getChildCount and hasFooter. An observer registered
 * in the constructor rebuilds on every notify call, attachment rebuilds again, and lookups rebuild
 * if the arrays are still unset. View types, holder creation and binding go to subclass methods
 * for each kind of row.
 */
package com.elbevik.app.library.support.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class SectionAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int TYPE_HEADER = -1;
    protected static final int TYPE_FOOTER = -2;
    protected static final int TYPE_CHILD = -3;

    /**
     * Parallel arrays: entry i of each describes adapter position i.
     */
    private int[] groupIndices = null;
    private int[] childIndices = null;
    private boolean[] headerFlags = null;
    private boolean[] footerFlags = null;
    /**
     * Cached total, zero until the first rebuild.
     */
    private int itemCount = 0;

    /**
     * Every kind of change triggers a full rebuild, whatever the range, since any change can shift
     * the positions of later groups.
     */
    class DataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            rebuildItems();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            rebuildItems();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            rebuildItems();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            rebuildItems();
        }
    }

    public SectionAdapter() {
        registerAdapterDataObserver(new DataObserver());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        rebuildItems();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    private void rebuildItems() {
        // Order matters: the arrays are sized from the count before buildIndices fills them.
        itemCount = countItems();
        allocateArrays(itemCount);
        buildIndices();
    }

    private int countItems() {
        int groupCount = getGroupCount();
        int itemCount = 0;
        for (int g = 0; g < groupCount; g++) {
            // With group 0 having 2 children and no footer, and group 1 having 1 child and a
            // footer, the total is 3 + 3 = 6.
            itemCount += getChildCount(g) + 1 + (hasFooter(g) ? 1 : 0);
        }
        return itemCount;
    }

    private void buildIndices() {
        int groupCount = getGroupCount();
        int index = 0;
        for (int g = 0; g < groupCount; g++) {
            // For the example, this fills position 0 as the header of group 0, then 1–2 as its
            // children, 3 as the header of group 1, 4 as its child and 5 as its footer.
            setItemInfo(index, true, false, g, 0);
            index++;
            for (int c = 0; c < getChildCount(g); c++) {
                setItemInfo(index, false, false, g, c);
                index++;
            }

            if (hasFooter(g)) {
                // Headers and footers both store child 0, so only the flags tell these rows apart
                // from the first child.
                setItemInfo(index, false, true, g, 0);
                index++;
            }
        }
    }

    private void allocateArrays(int size) {
        groupIndices = new int[size];
        childIndices = new int[size];
        headerFlags = new boolean[size];
        footerFlags = new boolean[size];
    }

    private void setItemInfo(int index, boolean isHeader, boolean isFooter, int group, int child) {
        headerFlags[index] = isHeader;
        footerFlags[index] = isFooter;
        groupIndices[index] = group;
        childIndices[index] = child;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Custom header or footer types returned by the getXViewType overrides must also be
        // recognised by isHeaderType or isFooterType, or they fall through to
        // createChildViewHolder.
        return isHeaderType(viewType) ? createHeaderViewHolder(parent, viewType)
                : isFooterType(viewType) ? createFooterViewHolder(parent, viewType)
                : createChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding reads the arrays directly, so it relies on a rebuild having already happened for
        // the current data.
        int group = groupIndices[position];
        int child = childIndices[position];

        if (isHeader(position)) {
            bindHeaderViewHolder((H) holder, group);
        } else if (isFooter(position)) {
            bindFooterViewHolder((F) holder, group);
        } else {
            bindChildViewHolder((VH) holder, group, child);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Builds the mapping lazily if RecyclerView asks for a type before any observer event or
        // attachment.
        if (groupIndices == null) {
            rebuildItems();
        }

        int group = groupIndices[position];
        int child = childIndices[position];

        return isHeader(position) ? getHeaderViewType(group)
                : isFooter(position) ? getFooterViewType(group)
                : getChildViewType(group, child);
    }

    public boolean isHeader(int position) {
        if (headerFlags == null) {
            rebuildItems();
        }

        return headerFlags[position];
    }

    public boolean isFooter(int position) {
        if (footerFlags == null) {
            rebuildItems();
        }

        return footerFlags[position];

    }

    protected abstract int getGroupCount();

    protected abstract int getChildCount(int group);

    protected abstract boolean hasFooter(int group);

    /**
     * The default types are negative, which keeps them apart from non-negative types that
     * subclasses may return.
     */
    protected int getHeaderViewType(int group) {
        return TYPE_HEADER;
    }

    protected int getFooterViewType(int group) {
        return TYPE_FOOTER;
    }

    protected int getChildViewType(int group, int child) {
        return TYPE_CHILD;
    }

    protected boolean isHeaderType(int viewType) {
        return viewType == TYPE_HEADER;
    }

    protected boolean isFooterType(int viewType) {
        return viewType == TYPE_FOOTER;
    }

    protected abstract H createHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F createFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH createChildViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindHeaderViewHolder(H holder, int group);

    protected abstract void bindChildViewHolder(VH holder, int group, int child);

    protected abstract void bindFooterViewHolder(F holder, int group);

}
