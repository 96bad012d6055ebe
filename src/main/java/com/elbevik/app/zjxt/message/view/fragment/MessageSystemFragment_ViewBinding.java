/*
 * Binds the fragment's refresh layout, progress layout and RecyclerView to views looked up by id
 * in the given root view, and unbind clears those fields again. A second call to unbind throws
 * because the stored target has already been cleared.
 */
package com.elbevik.app.zjxt.message.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.message.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageSystemFragment_ViewBinding implements Unbinder {
    private MessageSystemFragment target;

    @UiThread
    public MessageSystemFragment_ViewBinding(MessageSystemFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type; the quoted field name appears in that error.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageSystemFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first is what makes any later unbind call fail with the
        // IllegalStateException above.
        this.target = null;

        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.mRecyclerView = null;
    }

}
