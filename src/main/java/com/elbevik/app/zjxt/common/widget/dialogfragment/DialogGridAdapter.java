/*
 * Reuses DialogListAdapter's binding and changes only the row layout, so the grid layout must also
 * hold a TextView with id tv_dialog_item.
 */
package com.elbevik.app.zjxt.common.widget.dialogfragment;

import android.content.Context;

import com.elbevik.app.zjxt.common.R;

import java.util.List;

/**
 * 对话框表格模式的默认适配器：图标在上、文字在下
 */
public class DialogGridAdapter extends DialogListAdapter {

    public DialogGridAdapter(Context context, List<DialogItemInfo> data) {
        super(context, data);
    }

    @Override
    protected int layoutId() {
        return R.layout.common_dialog_grid_item;
    }
}
