/*
 * Shows a list of AccountGradeInfo items as check-box rows. An item's selected flag sets both the
 * check state and whether a marker image is visible. Clicks are not applied here: each tap passes
 * the view and its item to the registered OnGradeClickListener. A row changes only after the
 * listener updates the item and the list is bound again.
 */
package com.elbevik.app.zjxt.account.view.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.model.AccountGradeInfo;
import com.elbevik.app.zjxt.common.base.BaseRecyclerAdapter;

import java.util.List;

public class GradeFilterAdapter extends BaseRecyclerAdapter {
	private Context context;
	private OnGradeClickListener listener;

	public GradeFilterAdapter(Context ctx, List<AccountGradeInfo> data) {
		super(data);
		this.context = ctx;
	}

	@Override
	protected void bindItem(ViewHolder holder, Object model) {
		// The cast holds because onCreateViewHolder always returns a GradeViewHolder.
		GradeViewHolder gradeHolder = (GradeViewHolder) holder;
		AccountGradeInfo grade = (AccountGradeInfo) model;
		bindGradeItem(gradeHolder, grade);
	}

	protected void bindGradeItem(GradeViewHolder holder, final AccountGradeInfo grade) {
		holder.checkBox.setChecked(grade.isSelected());
		holder.checkBox.setText(grade.getGradeName());
		// GONE rather than INVISIBLE, so unselected rows reserve no space for the marker.
		holder.ivSelect.setVisibility(grade.isSelected() ? View.VISIBLE : View.GONE);
		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps before setOnGradeClickListener, or after it is set to null, are ignored.
				if (listener != null) {
					listener.onGradeClick(v, grade);
				}
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createGradeViewHolder(parent, viewType);
	}

	public GradeViewHolder createGradeViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.account_grid_item_filter_button, null);
		GradeViewHolder holder = new GradeViewHolder(view);
		return holder;
	}

	public void setOnGradeClickListener(OnGradeClickListener listener) {
		this.listener = listener;
	}

	class GradeViewHolder extends BaseRecyclerAdapter.ViewHolder {
		private CheckBox checkBox;
		private ImageView ivSelect;

		public GradeViewHolder(View itemView) {
			super(itemView);
			checkBox = (CheckBox) itemView.findViewById(R.id.cb_category);
			ivSelect = (ImageView) itemView.findViewById(R.id.iv_select_pen);
		}
	}

	public interface OnGradeClickListener {
		public void onGradeClick(View view, AccountGradeInfo item);
	}
}
