/*
 * Declares the callback that receives the tapped view and the link text when a link is clicked.
 */
package com.elbevik.app.zjxt.common.widget.spannable;

import android.view.View;

public interface URLClickListener {
    void onUrlClick(View view, String url);
}
