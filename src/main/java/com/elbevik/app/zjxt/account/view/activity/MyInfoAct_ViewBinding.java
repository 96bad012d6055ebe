/*
 * Connects MyInfoAct's annotated view fields to the views in its layout and routes taps on the
 * head, name, gender and grade rows to MyInfoAct.onClick. The constructor looks up each view by
 * id, casts it to the field's type and assigns it. The four clickable rows are also kept here so
 * unbind can detach their listeners. unbind may be called only once after binding, and it clears
 * every field it set.
 */
package com.elbevik.app.zjxt.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.zjxt.account.R;

public class MyInfoAct_ViewBinding implements Unbinder {
	private MyInfoAct target;

	private View viewLayoutHead;
	private View viewLayoutName;
	private View viewLayoutGender;
	private View viewLayoutGrade;

	@UiThread
	public MyInfoAct_ViewBinding(MyInfoAct target) {
		// With only the activity given, views are looked up from the window's decor view, so the
		// content view must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MyInfoAct_ViewBinding(final MyInfoAct target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails with the given description if the id is missing, so every bound
		// id must exist in the layout.
		view = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead' and method 'onClick'");
		target.layoutHead = Utils.castView(view, R.id.layout_head, "field 'layoutHead'", LinearLayout.class);
		viewLayoutHead = view;
		// The debouncing listener passes the clicked view to onClick, which tells the rows apart
		// by id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
		view = Utils.findRequiredView(source, R.id.layout_name, "field 'layoutName' and method 'onClick'");
		target.layoutName = Utils.castView(view, R.id.layout_name, "field 'layoutName'", LinearLayout.class);
		viewLayoutName = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
		target.ivNameTip = Utils.findRequiredViewAsType(source, R.id.iv_name_tip, "field 'ivNameTip'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.layout_gender, "field 'layoutGender' and method 'onClick'");
		target.layoutGender = Utils.castView(view, R.id.layout_gender, "field 'layoutGender'", LinearLayout.class);
		viewLayoutGender = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
		target.ivGenderArrow = Utils.findRequiredViewAsType(source, R.id.iv_gender_arrow, "field 'ivGenderArrow'", ImageView.class);
		// The school row is bound but gets no click listener, so taps on it do nothing.
		target.layoutSchool = Utils.findRequiredViewAsType(source, R.id.layout_school, "field 'layoutSchool'", LinearLayout.class);
		target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
		view = Utils.findRequiredView(source, R.id.layout_grade, "field 'layoutGrade' and method 'onClick'");
		target.layoutGrade = Utils.castView(view, R.id.layout_grade, "field 'layoutGrade'", LinearLayout.class);
		viewLayoutGrade = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
		target.ivGradeArrow = Utils.findRequiredViewAsType(source, R.id.iv_grade_arrow, "field 'ivGradeArrow'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MyInfoAct target = this.target;
		// A second call finds target null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.layoutHead = null;
		target.ivHead = null;
		target.layoutName = null;
		target.tvName = null;
		target.ivNameTip = null;
		target.layoutGender = null;
		target.tvGender = null;
		target.ivGenderArrow = null;
		target.layoutSchool = null;
		target.tvSchoolName = null;
		target.layoutGrade = null;
		target.tvGrade = null;
		target.ivGradeArrow = null;

		// Removing the listeners stops the views from referencing the activity through the
		// forwarding listeners.
		viewLayoutHead.setOnClickListener(null);
		viewLayoutHead = null;
		viewLayoutName.setOnClickListener(null);
		viewLayoutName = null;
		viewLayoutGender.setOnClickListener(null);
		viewLayoutGender = null;
		viewLayoutGrade.setOnClickListener(null);
		viewLayoutGrade = null;
	}
}
