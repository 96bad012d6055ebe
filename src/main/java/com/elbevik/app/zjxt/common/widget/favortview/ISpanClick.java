/*
 * Callback that a clickable name span fires with the list index it was built for.
 */
package com.elbevik.app.zjxt.common.widget.favortview;

public interface ISpanClick {//点赞点击回调

    void onClick(int position);
}
