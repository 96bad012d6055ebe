/*
 * Links MistakeBookFragment's ten annotated fields to views in its layout and sends clicks on five
 * views to its onCLick handler. The constructor finds each required view and, for clickable ones,
 * keeps the view so its listener can be removed later. unbind nulls the fragment's fields,
 * detaches the five listeners, and may run only once per binding.
 */
package com.elbevik.app.zjxt.homework.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.widget.NumColumnLayout;

public class MistakeBookFragment_ViewBinding implements Unbinder {
  private MistakeBookFragment target;

  /**
   * These five views are kept only so unbind can remove their click listeners.
   */
  private View cloudLearnView;

  private View chnView;

  private View mathView;

  private View engView;

  private View goLoginView;

  @UiThread
  public MistakeBookFragment_ViewBinding(final MistakeBookFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or has a different type; the quoted text names the
    // field or method in that error.
    target.nllChn = Utils.findRequiredViewAsType(source, R.id.nll_chn, "field 'nllChn'", NumColumnLayout.class);
    target.nllMAth = Utils.findRequiredViewAsType(source, R.id.nll_math, "field 'nllMAth'", NumColumnLayout.class);
    target.nllEng = Utils.findRequiredViewAsType(source, R.id.nll_eng, "field 'nllEng'", NumColumnLayout.class);
    target.tvChnTip = Utils.findRequiredViewAsType(source, R.id.tv_chn_tip, "field 'tvChnTip'", TextView.class);
    target.tvMathTip = Utils.findRequiredViewAsType(source, R.id.tv_math_tip, "field 'tvMathTip'", TextView.class);
    target.tvEngTip = Utils.findRequiredViewAsType(source, R.id.tv_eng_tip, "field 'tvEngTip'", TextView.class);
    target.homeworkLayoutYouke = Utils.findRequiredViewAsType(source, R.id.layout_youke_root, "field 'homeworkLayoutYouke'", RelativeLayout.class);
    target.homeworkLayoutContent = Utils.findRequiredViewAsType(source, R.id.homework_layout_content, "field 'homeworkLayoutContent'", LinearLayout.class);
    // rl_cloud_learn is the only view that is both a bound field and a click target, so it is
    // looked up once and then cast to RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_cloud_learn, "field 'llCloudLearn' and method 'onCLick'");
    target.llCloudLearn = Utils.castView(view, R.id.rl_cloud_learn, "field 'llCloudLearn'", RelativeLayout.class);
    cloudLearnView = view;
    // The debouncing listener filters out rapid repeated taps, then passes the tapped view to
    // onCLick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    target.tvHomeworkTip = Utils.findRequiredViewAsType(source, R.id.tv_homework_tip, "field 'tvHomeworkTip'", TextView.class);
    // The four views rl_chn, rl_math, rl_eng and tv_go_login have no field; they are bound only
    // for clicks.
    view = Utils.findRequiredView(source, R.id.rl_chn, "method 'onCLick'");
    chnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_math, "method 'onCLick'");
    mathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_eng, "method 'onCLick'");
    engView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_login, "method 'onCLick'");
    goLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MistakeBookFragment target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nllChn = null;
    target.nllMAth = null;
    target.nllEng = null;
    target.tvChnTip = null;
    target.tvMathTip = null;
    target.tvEngTip = null;
    target.homeworkLayoutYouke = null;
    target.homeworkLayoutContent = null;
    target.llCloudLearn = null;
    target.tvHomeworkTip = null;

    // Removing the listeners drops their references to the fragment; the view fields are then
    // cleared as well.
    cloudLearnView.setOnClickListener(null);
    cloudLearnView = null;
    chnView.setOnClickListener(null);
    chnView = null;
    mathView.setOnClickListener(null);
    mathView = null;
    engView.setOnClickListener(null);
    engView = null;
    goLoginView.setOnClickListener(null);
    goLoginView = null;
  }
}
