/*
 * Binds the views of MistakeBookDetailAct's layout to the activity's fields, routes clicks on
 * seven of them to its single onClick method, and undoes all of it in unbind. The two-argument
 * constructor looks up each view by id under a source view and casts it where the field has a
 * narrower type. It also keeps its own reference to every clickable view. unbind may run only once
 * after construction: it nulls the activity's fields, then uses those kept references to detach
 * the listeners.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.homework.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MistakeBookDetailAct_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null marks this binding as already released.
   */
  private MistakeBookDetailAct target;

  /**
   * Private copies of each clickable view are kept because unbind nulls the activity's own fields
   * before detaching listeners, and because the back view has no field in the activity at all.
   */
  private View llGradeSelectView;

  private View tvDeleteView;

  private View tvGoAnswerView;

  private View imgDeleteView;

  private View imgShoucangView;

  private View imgSelectSubjectView;

  private View imgBackView;

  @UiThread
  public MistakeBookDetailAct_ViewBinding(MistakeBookDetailAct target) {
    // The window's decor view is the search root, so the activity's content must already be set or
    // every lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MistakeBookDetailAct_ViewBinding(final MistakeBookDetailAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting this description when the id is absent
    // under source, and castView does the same when the view found is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_grade_select, "field 'llGradeSelect' and method 'onClick'");
    target.llGradeSelect = Utils.castView(view, R.id.ll_grade_select, "field 'llGradeSelect'", LinearLayout.class);
    llGradeSelectView = view;
    // The debouncing listener drops a further click that arrives before the previous one has been
    // dispatched, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        // All seven listeners call the same onClick, which gets the clicked view and has to tell
        // the sources apart by it.
        target.onClick(v);
      }
    });
    // Views with no click handling are found and cast in one call, and this binding keeps no
    // reference of its own to them.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.cardviewEmpty = Utils.findRequiredViewAsType(source, R.id.cv_empty, "field 'cardviewEmpty'", CardView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_answer, "field 'tvGoAnswer' and method 'onClick'");
    target.tvGoAnswer = Utils.castView(view, R.id.tv_go_answer, "field 'tvGoAnswer'", TextView.class);
    tvGoAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.tvMistakeDesc = Utils.findRequiredViewAsType(source, R.id.tv_mistake_desc, "field 'tvMistakeDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'onClick'");
    target.imgDelete = Utils.castView(view, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    imgDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_shoucang, "field 'imgShoucang' and method 'onClick'");
    target.imgShoucang = Utils.castView(view, R.id.img_shoucang, "field 'imgShoucang'", ImageView.class);
    imgShoucangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_select_subject, "field 'imgSelectSubject' and method 'onClick'");
    target.imgSelectSubject = Utils.castView(view, R.id.img_select_subject, "field 'imgSelectSubject'", ImageView.class);
    imgSelectSubjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
    // Only a click handler is attached here, and the activity has no field for this view, so
    // imgBackView is the only reference and unbind has no activity field to clear for it.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MistakeBookDetailAct target = this.target;
    // A repeated unbind fails here, before any field or listener is touched again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest means the check above trips on any later call, while this
    // call carries on with the local copy.
    this.target = null;

    // Nulling the activity's fields stops the activity from holding the views after the layout is
    // released.
    target.llGradeSelect = null;
    target.mRecyclerView = null;
    target.cardviewEmpty = null;
    target.mRefreshLayout = null;
    target.tvDelete = null;
    target.tvGoAnswer = null;
    target.tvGrade = null;
    target.tvMistakeDesc = null;
    target.imgDelete = null;
    target.imgShoucang = null;
    target.imgSelectSubject = null;

    // Removing each listener drops the anonymous listener's reference to the activity. The view
    // reference is then cleared so this binding holds nothing either.
    llGradeSelectView.setOnClickListener(null);
    llGradeSelectView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvGoAnswerView.setOnClickListener(null);
    tvGoAnswerView = null;
    imgDeleteView.setOnClickListener(null);
    imgDeleteView = null;
    imgShoucangView.setOnClickListener(null);
    imgShoucangView = null;
    imgSelectSubjectView.setOnClickListener(null);
    imgSelectSubjectView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
