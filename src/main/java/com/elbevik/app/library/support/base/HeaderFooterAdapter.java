/*
 * Wraps content rows supplied by a subclass in a RecyclerView adapter, with a list of header rows
 * before them and a list of footer rows after them. Positions therefore run: headers, then
 * getContentCount() content rows, then footers. Each header or footer item carries a view type and
 * a prebuilt holder: getItemViewType reports that type, and onCreateViewHolder hands the same
 * holder back, while other types go to createItemViewHolder. Only content positions reach
 * bindContentViewHolder, with the header offset removed. A separate optional headerView is shown
 * only while there is no content.
 */
package com.elbevik.app.library.support.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CONTENT = 1;

    /**
     * Header items in display order, so a header's list index is also its adapter position.
     */
    protected final List<Item> headers;
    private final List<Item> footers;
    /**
     * Its visibility is recomputed on every getItemCount call, so it follows changes in content
     * count without an explicit update.
     */
    private View headerView;
    private final Context context;

    public static class Item<V extends RecyclerView.ViewHolder> {
        public final int type;
        public final V holder;

        public Item(int type, V holder) {
            this.type = type;
            this.holder = holder;
        }
    }

    public HeaderFooterAdapter(Context context) {
        this.context = context;
        this.headers = new ArrayList<>();
        this.footers = new ArrayList<>();
    }

    public Context getContext() {
        return context;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // The view must be non-null here, since its visibility is set straight away.
        this.headerView.setVisibility(getContentCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final int getItemCount() {
        int count = headers.size() + getContentCount() + footers.size();
        if (headerView != null) {
            // Side effect of counting: RecyclerView calls getItemCount often, which keeps the
            // empty-state view in step with the content.
            headerView.setVisibility(getContentCount() == 0 ? View.VISIBLE : View.GONE);
        }
        return count;
    }

    public abstract int getContentCount();

    public Item addHeader(int type, V holder) {
        Item item = new Item(type, holder);
        addHeaderItem(item);
        return item;
    }

    public void addHeaderItem(Item item) {
        headers.add(item);
        // The new header is the last in the header list, so its position is headers.size() - 1,
        // ahead of all content.
        notifyItemInserted(headers.size() - 1);
    }

    public void removeHeader(int type) {
        List<Item> removed = new ArrayList<>();
        for (int i = 0; i < headers.size(); i++) {
            Item item = headers.get(i);
            if (item.type == type) {
                removed.add(item);
            }
        }

        // Each position is looked up just before its removal, after earlier removals have shifted
        // the list. For example, with types A, B, A, removing A notifies position 0, then position
        // 1 for the second A.
        for (Item item : removed) {
            int position = headers.indexOf(item);
            headers.remove(item);
            notifyItemRemoved(position);
        }
    }

    public void removeHeaderItem(Item item) {
        int index = headers.indexOf(item);
        if (index >= 0) {
            headers.remove(index);
            notifyItemRemoved(index);
        }
    }

    public Item addFooter(int type, V holder) {
        Item item = new Item(type, holder);
        addFooterItem(item);
        return item;
    }

    public void addFooterItem(Item item) {
        footers.add(item);
        // The footer is appended at the very end, so its position is the new total minus one.
        notifyItemInserted(getItemCount() - 1);
    }

    public void removeFooter(int type) {
        List<Item> removed = new ArrayList<>();
        for (int i = 0; i < footers.size(); i++) {
            Item item = footers.get(i);
            if (item.type == type) {
                removed.add(item);
            }
        }

        for (Item item : removed) {
            int position = footers.indexOf(item);
            footers.remove(item);
            // Footer positions are offset by all headers and content. For example, with 2 headers
            // and 5 content rows, footer 0 is at position 7.
            notifyItemRemoved(headers.size() + getContentCount() + position);
        }
    }

    public void removeFooterItem(Item item) {
        int index = footers.indexOf(item);
        if (index >= 0) {
            footers.remove(index);
            notifyItemRemoved(headers.size() + getContentCount() + index);
        }
    }

    public int getBaseItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public Item getItem(int position) {
        // Only header positions yield an item; any other position returns null.
        return headers != null && headers.size() > position ? headers.get(position) : null;
    }

    @Override
    public final int getItemViewType(int position) {
        // Header and footer rows report their item's type; content rows report TYPE_CONTENT.
        if (position < headers.size()) {
            return headers.get(position).type;
        }
        // With 2 headers and 3 content rows, position 5 gives footerIndex 0, the first footer, and
        // position 3 gives -2, a content row.
        int footerIndex = position - headers.size() - getContentCount();
        if (footerIndex >= 0) {
            return footers.get(footerIndex).type;
        } else {
            return TYPE_CONTENT;
        }
    }

    public abstract V createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public final V onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers and footers reuse the holder stored with them. If two items share a type, the
        // first match wins, headers before footers.
        for (Item header : headers) {
            if (viewType == header.type) {
                return (V) header.holder;
            }
        }

        for (Item footer : footers) {
            if (viewType == footer.type) {
                return (V) footer.holder;
            }
        }

        return createItemViewHolder(parent, viewType);
    }

    public abstract void bindContentViewHolder(V holder, int position);

    @Override
    public void onBindViewHolder(V holder, int position) {
        // Header and footer holders are prebuilt, so there is nothing to bind for them.
        if (position < headers.size() || position - headers.size() >= getContentCount()) {
            return;
        }
        bindContentViewHolder((V) holder, position - headers.size());
    }

}
