/*
 * RecyclerView adapter for `HjyItem` rows that shows each item's name and, when a URL is present,
 * its icon. The click listener comes in through the constructor and receives the clicked view and
 * the item. The base adapter's untyped `bindItem` casts and forwards to the typed overload.
 */
package com.elbevik.app.zjxt.account.login.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.login.model.HjyItem;
import com.elbevik.app.zjxt.common.base.BaseRecyclerAdapter;

import java.util.List;

public class UserTypeAdapter extends BaseRecyclerAdapter {

  private Context context;

  private OnUserTypeClickListener listener;

  public UserTypeAdapter(Context context, List<HjyItem> itemList, OnUserTypeClickListener listener) {
    super(itemList);
    this.context = context;
    this.listener = listener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemHolder(parent, viewType);
  }

  public UserTypeViewHolder createItemHolder(ViewGroup parent, int viewType) {
    View root = LayoutInflater.from(context)
        .inflate(R.layout.account_recycler_item_choose_user_type, parent, false);
    return new UserTypeViewHolder(root);
  }

  protected void bindItem(UserTypeViewHolder holder, final HjyItem item) {
    holder.nameView.setText(item.getName());
    // A blank URL skips the load, and the icon view is not reset here.
    if (!StringUtils.isBlank(item.getIconUrl())) {
      ImageLoader.loadImage(context, item.getIconUrl(), holder.iconView);
    }
    holder.itemLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onItemClick(v, item);
        }
      }
    });
  }

  @Override
  protected void bindItem(ViewHolder holder, Object item) {
    // Items must be `HjyItem` and holders must come from `createItemHolder`, or these casts throw.
    bindItem((UserTypeViewHolder) holder, (HjyItem) item);
  }

  /**
   * Being static, the holder keeps no reference to the adapter.
   */
  public static class UserTypeViewHolder extends ViewHolder {

    TextView nameView;

    ImageView iconView;

    View itemLayout;

    public UserTypeViewHolder(View rootView) {
      super(rootView);
      nameView = (TextView) getView(R.id.tv_hjy_name);
      iconView = (ImageView) getView(R.id.iv_hjy_icon);
      itemLayout = getView(R.id.layout_hjy);
    }
  }

  public interface OnUserTypeClickListener {

    public void onItemClick(View view, HjyItem item);
  }
}
