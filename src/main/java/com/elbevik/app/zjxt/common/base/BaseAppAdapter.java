/*
 * Generic list adapter base that adds nothing to BaseListAdapter; it only passes a context and an
 * optional initial data list to the parent constructors.
 */
package com.elbevik.app.zjxt.common.base;

import android.content.Context;

import com.elbevik.app.library.support.base.BaseListAdapter;

import java.util.List;

public abstract class BaseAppAdapter<T> extends BaseListAdapter<T> {

    public BaseAppAdapter(Context context) {
        super(context);
    }

    public BaseAppAdapter(Context context, List<T> dataList) {
        super(context, dataList);
    }
}
