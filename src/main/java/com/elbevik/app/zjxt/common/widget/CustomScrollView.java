/*
 * Forwards every scroll offset change to one optional listener. The listener receives the new left
 * and top offsets followed by the old ones.
 */
package com.elbevik.app.zjxt.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 带监听器的ScrollView
 */
public class CustomScrollView extends ScrollView {

    private ScrollListener scrollListener;

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is called after the parent has applied the scroll, and a null listener
        // simply skips notification.
        if (scrollListener != null) {
            scrollListener.scrollOrientation(l, t, oldl, oldt);
        }
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Equivalent to setScrollListener(null); later scroll changes are not reported.
     */
    public void removeScrollListener() {
        this.scrollListener = null;
    }

    public interface ScrollListener {
        void scrollOrientation(int l, int t, int oldl, int oldt);
    }
}
