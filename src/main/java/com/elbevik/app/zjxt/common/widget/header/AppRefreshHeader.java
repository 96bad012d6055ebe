/*
 * A refresh header that sets its own pull and release animation drawables, fixed icon sizes and a
 * right margin on CustomRefreshHeader.
 */
package com.elbevik.app.zjxt.common.widget.header;

import android.content.Context;
import android.util.AttributeSet;

import com.elbevik.app.zjxt.common.R;

public class AppRefreshHeader extends CustomRefreshHeader {

    public AppRefreshHeader(Context context) {
        super(context);
        initStyle();
    }

    public AppRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public AppRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
    }

    /**
     * Every constructor calls this after the superclass constructor, so these settings are applied
     * only once the superclass has been built.
     */
    private void initStyle() {
        setPullProgressResource(R.drawable.common_animation_list_refresh_header_pull);
        setProgressResource(R.drawable.common_animation_list_refresh_header_release);
        setDrawableArrowSize(65f);
        setDrawableProgressSize(65f);
        setDrawableMarginRight(3f);
    }
}
