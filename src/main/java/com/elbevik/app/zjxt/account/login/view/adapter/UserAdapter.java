/*
 * RecyclerView adapter for `UserInfo` rows showing avatar, identity dot, name, class, school and a
 * check mark on checked users. The base adapter's untyped `bindItem` forwards to the typed
 * overload. A row click reports the user and its list index to the listener, which is read at
 * click time, so it may be set after binding.
 */
package com.elbevik.app.zjxt.account.login.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.util.GradeGenderUtils;
import com.elbevik.app.zjxt.common.base.BaseRecyclerAdapter;
import com.elbevik.app.zjxt.common.helper.ImageOptions;
import com.elbevik.app.zjxt.common.model.UserInfo;

import java.util.List;

public class UserAdapter extends BaseRecyclerAdapter {

  private Context context;

  private OnUserClickListener listener;

  /**
   * No listener is set yet; clicks are ignored until `setListener` is called.
   */
  public UserAdapter(Context context, List<UserInfo> userInfoList) {
    super(userInfoList);
    this.context = context;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemHolder(parent, viewType);
  }

  public UserViewHolder createItemHolder(ViewGroup parent, int viewType) {
    // With a null parent, the layout attributes on the item root have nothing to be applied
    // against. `UserTypeAdapter` passes the parent with false instead.
    View root = LayoutInflater.from(context).inflate(
        R.layout.account_recycler_item_user_new, null);
    UserViewHolder holder = new UserViewHolder(root);
    return holder;
  }

  @Override
  protected void bindItem(ViewHolder holder, Object item) {
    bindItem((UserViewHolder) holder, (UserInfo) item);
  }

  protected void bindItem(UserViewHolder holder, final UserInfo user) {
    // The index is found with `indexOf` when the row is bound. It is the first equal item, or -1
    // if absent, and it stays as captured until the row is bound again.
    final int position = items.indexOf(user);
    ImageLoader.loadImage(context, user.getAvatar(), holder.avatarView, ImageOptions.getCircleHeadOptions());

    // A result of zero or less falls back to the `account_dot_xue` drawable.
    int identityResId = GradeGenderUtils.getGenderDotDrawable(user.getUserType());
    if (identityResId > 0) {
      holder.identityView.setImageResource(identityResId);
    } else {
      holder.identityView.setImageResource(R.drawable.account_dot_xue);
    }
    holder.nameView.setText(user.getTrueName());
    holder.classView.setText(user.getUserClassRoom());
    holder.schoolView.setText(user.getSchoolName());
    // `INVISIBLE` keeps the mark's space, so checked and unchecked rows keep the same layout.
    holder.selectView.setVisibility(user.isChecked() ? View.VISIBLE : View.INVISIBLE);

    holder.rootLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onUserClick(user, position);
        }
      }
    });
  }

  public void setListener(OnUserClickListener listener) {
    this.listener = listener;
  }

  /**
   * Looks up the row's child views by id once, when the holder is created, so binding only sets
   * their content.
   */
  class UserViewHolder extends ViewHolder {

    private View rootLayout;

    private CircleImageView avatarView;

    private ImageView identityView;

    private TextView nameView;

    private TextView classView;

    private TextView schoolView;

    private ImageView selectView;

    public UserViewHolder(View view) {
      super(view);
      rootLayout = view.findViewById(R.id.layout_root);
      avatarView = (CircleImageView) view.findViewById(R.id.iv_head);
      selectView = (ImageView) view.findViewById(R.id.iv_select);
      identityView = (ImageView) view.findViewById(R.id.iv_identity);
      nameView = (TextView) view.findViewById(R.id.tv_name);
      classView = (TextView) view.findViewById(R.id.tv_class);
      schoolView = (TextView) view.findViewById(R.id.tv_school);
    }
  }

  public interface OnUserClickListener {

    public void onUserClick(UserInfo user, int position);

  }
}
