/*
 * Makes one run of text clickable. A tap reports the stored position to an ISpanClick listener.
 * Drawing sets the text colour from a colour resource and turns off the underline and shadow.
 */
package com.elbevik.app.zjxt.common.widget.favortview;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elbevik.app.library.support.util.ResourceUtils;

public class FavortItemClickable extends ClickableSpan implements View.OnClickListener {

    private final ISpanClick mListener;
    private int mPosition;
    private Context context;
    private int nameColorResId;


    public FavortItemClickable(Context context, ISpanClick listener, int position, int nameColorResId) {
        this.context = context;
        this.mListener = listener;
        this.mPosition = position;
        this.nameColorResId = nameColorResId;
    }

    @Override
    public void onClick(View v) {
        // A null listener makes a tap do nothing.
        if (mListener != null) mListener.onClick(mPosition);
    }

    @Override
    public void updateDrawState(TextPaint ds) {// 名字颜色，去掉下划线和阴影
        super.updateDrawState(ds);
        ds.setColor(ResourceUtils.getColor(context, nameColorResId));
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }

}
