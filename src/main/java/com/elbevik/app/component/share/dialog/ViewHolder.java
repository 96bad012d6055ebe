/*
 * Looks up child views of one root view by id and caches each hit in weak references, so the cache
 * does not keep views alive; setText and setOnClickListener do nothing when an id is not found.
 */
package com.elbevik.app.component.share.dialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class ViewHolder {

    private SparseArray<WeakReference<View>> views;

    private View rootView;

    public ViewHolder() {
        this.views = new SparseArray<>();
    }

    public ViewHolder(Context context, int layoutResId) {

        this();

        // Inflated without a parent, so the root has no parent layout params until the dialog
        // attaches it.
        this.rootView = LayoutInflater.from(context).inflate(layoutResId, null);

    }

    public void setRootView(View rootView) {

        this.rootView = rootView;

    }

    public View getRootView() {

        return rootView;

    }

    public void setText(int viewId, CharSequence text) {

        // The id must name a TextView or a subclass; any other view type fails the cast.
        TextView textView = findView(viewId);

        if (textView != null) {

            textView.setText(text);

        }

    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {

        View view = findView(viewId);

        if (view != null) {

            view.setOnClickListener(listener);

        }

    }

    public <T extends View> T findView(int viewId) {

        WeakReference<View> viewWeakReference = views.get(viewId);

        View view = null;

        if (viewWeakReference != null) {

            view = viewWeakReference.get();

        }

        if (view != null) {

            return (T) view;

        }

        // On a cache miss or a collected reference, the tree is searched again; rootView must
        // already be set.
        view = rootView.findViewById(viewId);

        if (view != null) {

            views.put(viewId, new WeakReference(view));

        }

        return (T) view;

    }

}
