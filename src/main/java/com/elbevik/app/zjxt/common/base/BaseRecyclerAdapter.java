/*
 * RecyclerView calls onBindViewHolder, which takes the item at the position from the shared list,
 * hands it to the subclass's bindItem, then attaches a row click that reports that same item.
 * getItemCount goes through getDataCount, so a null list shows no rows and onBindViewHolder is
 * then never called. The ViewHolder caches child views by id, so bindItem can look views up on
 * every bind at little cost.
 */
package com.elbevik.app.zjxt.common.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import java.util.List;

/**
 * RecyclerView adapter base for this app over a list the caller keeps: the subclass creates its
 * holders (onCreateViewHolder) and fills them in bindItem; changes to the caller's list show after
 * refresh or refreshItem.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list itself, not a copy; may be null, which shows as empty.
     */
    protected List<?> items;

    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(List<?> items) {
        this.items = items;
    }

    /**
     * 绑定一条数据
     *
     * @param holder onCreateViewHolder 创建的 holder
     * @param item   该位置的数据
     */
    protected abstract void bindItem(ViewHolder holder, Object item);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Object item = items.get(position);
        // The cast requires the subclass's onCreateViewHolder to return a
        // BaseRecyclerAdapter.ViewHolder; any other holder fails here with ClassCastException.
        bindItem((ViewHolder) holder, item);
        // Set on every bind, so a recycled row reports the item it shows now.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at click time, since the listener may have been replaced with
                    // null after this row was bound.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, item);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    /**
     * 数据条数
     */
    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 数据有变化时刷新全部
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * 刷新一条
     */
    public void refreshItem(int position) {
        // Only redraws that row; if items were added to or removed from the list, refresh is
        // needed so the count is read again.
        notifyItemChanged(position);
    }

    /**
     * 整行点击；须在绑定前设置
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object data);
    }

    /**
     * Holder that looks views up once by id and keeps them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * 按ID查找子View，没有时为 null
         */
        public View getView(int viewId) {
            View view = views.get(viewId);
            // An id with no matching view stays null in the cache, so the lookup is repeated on
            // the next call.
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return view;
        }
    }
}
