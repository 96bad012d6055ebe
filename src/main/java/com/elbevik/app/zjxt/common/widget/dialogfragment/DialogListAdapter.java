/*
 * Binds a list of DialogItemInfo to rows for a dialog's AdapterView. getView inflates layoutId()
 * only when there is no recycled view, then sets the text, the optional color and size, and the
 * icon as a top drawable on the TextView with id tv_dialog_item. Subclasses change only
 * layoutId(), as DialogGridAdapter does.
 */
package com.elbevik.app.zjxt.common.widget.dialogfragment;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.zjxt.common.R;

import java.util.List;

/**
 * 对话框列表模式的默认适配器：每行一段文字
 */
public class DialogListAdapter extends BaseAdapter {
    protected final Context context;
    protected final List<DialogItemInfo> data;

    public DialogListAdapter(Context context, List<DialogItemInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DialogItemInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids hold only while the list stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId(), parent, false);
        }
        DialogItemInfo item = getItem(position);
        TextView textView = convertView.findViewById(R.id.tv_dialog_item);
        textView.setText(item.getText());
        if (item.getColorRes() != 0) {
            textView.setTextColor(ResourceUtils.getColor(context, item.getColorRes()));
        }
        if (item.getTextSize() > 0) {
            // Applied in sp, so 16 gives 16sp whatever the screen density.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTextSize());
        }
        // Called on every bind, so an icon of 0 clears a drawable left on a recycled row.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconRes(), 0, 0);
        return convertView;
    }

    protected int layoutId() {
        return R.layout.common_dialog_list_item;
    }
}
