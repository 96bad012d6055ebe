/*
 * Shows the user profiles found during recovery as tappable rows, each with avatar, name, class,
 * school, a stage badge and a check mark. A tap reports the row's current adapter position to the
 * supplied listener. The list is shared with the base adapter. The check mark only reflects each
 * profile's isChecked flag, and nothing in this class changes that flag.
 */
package com.elbevik.app.zjxt.account.findpwd.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.login.model.UserProfile;
import com.elbevik.app.zjxt.account.util.GradeGenderUtils;
import com.elbevik.app.zjxt.common.base.BaseRecyclerAdapter;
import com.elbevik.app.zjxt.common.helper.ImageOptions;

import java.util.List;

public class UserSelectAdapter extends BaseRecyclerAdapter{

	private Context context;
	/**
	 * The same list is passed to the base class; getItemCount reads it directly and treats null as
	 * empty.
	 */
	private List<UserProfile> users;
	/**
	 * May be null, in which case taps are ignored.
	 */
	private OnItemClickListener listener;

	public UserSelectAdapter(Context context,  List<UserProfile> users,OnItemClickListener listener) {
		super(users);
		this.users = users;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return users == null ? 0 : users.size();
	}

	@Override
	protected void bindItem(ViewHolder holder, Object item) {
	// Items arrive from the base class as Object, so the holder and item must be a UserViewHolder
	// and a UserProfile.
	bindUser((UserViewHolder) holder, (UserProfile) item);
    }

	protected void bindUser(final UserViewHolder holder, final UserProfile user) {
		//头像
		ImageLoader.loadImage(context, user.getAvatar(), holder.ivHead, ImageOptions.getCircleHeadOptions());
		int dotId;
		//是否显示右下角的标识
		if(user.getSchoolType().equals("幼") && !StringUtils.isBlank(user.getRelationship())){
			holder.ivIdentity.setVisibility(View.GONE);
		}else{
			dotId = GradeGenderUtils.getStageDotDrawable(user.getUserType());
			holder.ivIdentity.setImageResource(dotId);
			holder.ivIdentity.setVisibility(View.VISIBLE);
		}
		holder.tvName.setText(user.getTrueName());
		holder.tvClass.setText(user.getClassName());
		holder.tvSchool.setText(user.getSchoolName());
		//选中时显示勾选图标
		holder.ivSelect.setVisibility(user.isChecked() ? View.VISIBLE : View.INVISIBLE);
		// The position is read at click time with getAdapterPosition, so it stays correct after
		// items move without a rebind.
		holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onItemClick(v, holder.getAdapterPosition());
			}
		});
		
	}


	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		return createUserViewHolder(parent, viewType);
	}
	
	public UserViewHolder createUserViewHolder(ViewGroup parent, int viewType) {
		View convertView = LayoutInflater.from(context).inflate(R.layout.account_recycler_item_user_new, null);
		UserViewHolder holder = new UserViewHolder(convertView);
		return holder;
	}

	/**
	 * Receives the tapped row view and its adapter position.
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
	class UserViewHolder extends BaseRecyclerAdapter.ViewHolder {
		private CircleImageView ivHead;
		private ImageView ivSelect,ivIdentity;
		private TextView tvName,tvClass,tvSchool;
		private View layoutRoot;

		/**
		 * Looks up each child view once per holder, so binding only sets values.
		 */
		public UserViewHolder(View view) {
			super(view);
			layoutRoot = (View) view.findViewById(R.id.layout_root);
			ivHead = (CircleImageView) view.findViewById(R.id.iv_head);
			ivSelect = (ImageView) view.findViewById(R.id.iv_select);
			ivIdentity = (ImageView) view.findViewById(R.id.iv_identity);
			tvName =  (TextView) view.findViewById(R.id.tv_name);
			tvClass =  (TextView) view.findViewById(R.id.tv_class);
			tvSchool =  (TextView) view.findViewById(R.id.tv_school);
		}
	}

}
