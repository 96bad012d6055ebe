/*
 * Lists textbook resources as rows, each with a cover image and a name, and highlights the
 * selected ones. onCreateViewHolder inflates the row layout into a TextbookViewHolder. The
 * overridden bindItem(ViewHolder, Object) casts its arguments and forwards them to the typed
 * overload. The typed overload sets the name, the selection mark and the text color, then starts
 * loading the cover image.
 */
package com.elbevik.app.zjxt.homework.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.zjxt.common.base.BaseRecyclerAdapter;
import com.elbevik.app.zjxt.common.helper.ImageOptions;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.TextbookResourceInfo;

import java.util.List;

public class TextbookResourceAdapter extends BaseRecyclerAdapter {

    private Context context;
    /**
     * The list is passed to BaseRecyclerAdapter. This class keeps only the context, which it uses
     * for inflating rows and resolving colors.
     */
    public TextbookResourceAdapter(Context context,List<TextbookResourceInfo> list) {
        super(list);
        this.context=context;
    }

    public TextbookViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.homework_recycler_item_textbook_resource, viewGroup,false);
        return new TextbookViewHolder(view);
    }

    protected void bindItem(TextbookViewHolder holder, TextbookResourceInfo info) {

        holder.nameView.setText(info.getName());
        // A selected item shows the check mark and the tab-selected color, while others hide the
        // mark and use the title color. Both branches set both properties so a recycled row never
        // keeps the previous item's state.
        if(info.isSelect()==true){
            holder.selectView.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(ContextCompat.getColor(context,R.color.common_tab_selected_color));
        }else{
            holder.selectView.setVisibility(View.GONE);
            holder.nameView.setTextColor(ContextCompat.getColor(context,R.color.common_nav_title_color));
        }
        // The cover is loaded again on every bind, using the big placeholder options.
        ImageLoader.loadImage(context, info.getPics(), holder.iconView, ImageOptions.getBigPlaceholderOptions());

    }

    public static class TextbookViewHolder extends BaseRecyclerAdapter.ViewHolder {

        RelativeLayout contentLayout;
        TextView nameView;
        ImageView iconView;
        ImageView selectView;

        public TextbookViewHolder(View itemView) {
            super(itemView);

            contentLayout = (RelativeLayout) itemView.findViewById(R.id.layout_content);
            nameView = (TextView) itemView.findViewById(R.id.iv_book_name);
            iconView = (ImageView) itemView.findViewById(R.id.iv_book_icon);
            selectView = (ImageView) itemView.findViewById(R.id.iv_sel);

        }
    }

    @Override
    protected void bindItem(ViewHolder holder, Object data) {
        // The casts assume every data object is a TextbookResourceInfo and every holder came from
        // inflateViewHolder.
        bindItem((TextbookViewHolder) holder, (TextbookResourceInfo) data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
