/*
 * Wraps another RecyclerView adapter and passes everything through unchanged. Creating, binding,
 * counts, view types, ids and the attach and recycle callbacks all go to the inner adapter. An
 * observer on the inner adapter re-posts each of its change notices as this adapter's own, so code
 * that changes the inner adapter's data and notifies it still updates a RecyclerView that shows
 * the wrapper. It gives a point where later wrappers can step in without touching the inner
 * adapter.
 */
package com.elbevik.app.library.support.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows another adapter's rows unchanged: every call and every change notice of the wrapped
 * adapter is passed on, so the wrapped adapter can be notified as usual.
 */
@SuppressWarnings("unchecked")
public class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The raw type is why the class suppresses unchecked warnings when holders are passed through.
     */
    private final RecyclerView.Adapter inner;

    public WrapperAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        // Copied once here; this must be set before the wrapper is attached to a RecyclerView. A
        // later change to the inner adapter's setting is not followed.
        setHasStableIds(inner.hasStableIds());
        // Registered once and kept for the life of both adapters. Every notice from the inner
        // adapter is repeated with the same positions, since rows map one to one.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A moved range is re-posted as single moves, one for each item, each shifted by
                // its offset within the range.
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + i, toPosition + i);
                }
            }
        });
    }

    /**
     * Gives callers the inner adapter so they can change its data and notify it directly.
     */
    public RecyclerView.Adapter getWrappedAdapter() {
        return inner;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types pass through unchanged, so the holders the inner adapter makes always match
        // its own types.
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        inner.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The payload variant is forwarded separately, so partial rebinds reach the inner adapter
        // instead of turning into full binds.
        inner.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return inner.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // Only meaningful when the inner adapter has stable ids, which the constructor mirrors.
        return inner.getItemId(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Lets the inner adapter do its own setup and teardown as if it were attached directly.
        inner.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        inner.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        inner.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        inner.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Lets the inner adapter release anything a recycled holder holds.
        inner.onViewRecycled(holder);
    }
}
