/*
 * Generated view binding: the constructor looks up the two views by id in the given root, the
 * window's decor view by default, and assigns them to the activity fields; unbind clears those
 * fields and may be called only once.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.homework.R;

public class KeHouHomeworkH5Act_ViewBinding implements Unbinder {
  private KeHouHomeworkH5Act target;

  @UiThread
  public KeHouHomeworkH5Act_ViewBinding(KeHouHomeworkH5Act target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KeHouHomeworkH5Act_ViewBinding(KeHouHomeworkH5Act target, View source) {
    this.target = target;

    // The description string names the field in the error thrown when the view is missing or of
    // another type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.bridge_webview, "field 'webView'", BridgeWebView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.refresh_content, "field 'mProgressLayout'", ProgressFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KeHouHomeworkH5Act target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.mProgressLayout = null;
  }
}
