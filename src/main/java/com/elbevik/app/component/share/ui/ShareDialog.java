/*
 * Builds and shows a bottom-docked sharing dialog: the Builder records settings in a
 * DialogController.Params, and create makes the dialog, has the params fill its controller and
 * window, then sets cancel, dismiss and key behaviour. After creation, setText, setOnClickListener
 * and findView on the dialog reach the same view holder through the controller.
 */
package com.elbevik.app.component.share.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elbevik.app.component.share.R;
import com.elbevik.app.component.share.dialog.DialogController;

/**
 * 类描述：分享弹窗
 */
public class ShareDialog extends Dialog {

    /**
     * Made in the constructor with the dialog's own window; it has no holder until Builder.create
     * runs Params.apply.
     */
    DialogController controller;

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.controller = new DialogController(this, getWindow());
    }

    public void setText(int resId, CharSequence text) {
        controller.setText(resId, text);
    }

    public void setOnClickListener(int resId, View.OnClickListener listener) {
        controller.setOnClickListener(resId, listener);
    }

    public <T extends View> T findView(int resId) {
        return controller.findView(resId);
    }

    public static class Builder {
        private DialogController.Params params;

        /**
         * @param context 此处context，应使用Activity或者FragmentActivity
         */
        public Builder(Context context) {
            // Falls back to the module's share_dialog style when no theme is given.
            this(context, R.style.share_dialog);
        }

        public Builder(Context context, int themeResId) {
            params = new DialogController.Params(context, themeResId);
        }

        public ShareDialog create() {
            final ShareDialog dialog = new ShareDialog(params.context, params.themeResId);
            // The content must be set up before the dialog is returned, since the dialog's
            // delegate methods need the holder that apply installs.
            params.apply(dialog.controller);
            dialog.setCancelable(params.cancelable);
            // Touch-outside cancelling is turned on only when the dialog is cancelable.
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(params.onCancelListener);
            dialog.setOnDismissListener(params.onDismissListener);
            if (params != null) {
                dialog.setOnKeyListener(params.onKeyListener);
            }
            return dialog;
        }

        /**
         * 设置布局资源id
         *
         * @param layoutResId 布局资源id
         * @return 建造者
         */
        public Builder setLayoutResId(int layoutResId) {
            // Clears any view set earlier so that the layout id is what apply inflates.
            params.view = null;
            params.layoutResId = layoutResId;
            return this;
        }

        /**
         * 设置布局
         *
         * @param view 布局
         * @return 建造者
         */
        public Builder setView(View view) {
            // Zeroing the layout id keeps apply from inflating a layout that the view would then
            // replace.
            params.view = view;
            params.layoutResId = 0;
            return this;
        }

        /**
         * 设置文本
         *
         * @param viewId 要显示文本的控件id
         * @param text   文本
         * @return 建造者
         */
        public Builder setText(int viewId, CharSequence text) {
            // A second call with the same id replaces the earlier text.
            params.texts.put(viewId, text);
            return this;
        }

        /**
         * 为控件设置监听器
         *
         * @param viewId   控件的id
         * @param listener 监听器
         * @return 建造者
         */
        public Builder setOnClickListener(int viewId, View.OnClickListener listener) {
            params.clickListeners.put(viewId, listener);
            return this;
        }

        /**
         * Only the width becomes match-parent; the height keeps its current value.
         */
        public Builder setFullWidth() {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            return this;
        }

        /**
         * 设置动画
         *
         * @param animations 动画
         * @return 建造者
         */
        public Builder setAnimations(int animations) {
            params.animations = animations;
            return this;
        }

        public Builder setGravity(int gravity) {
            params.gravity = gravity;
            return this;
        }

        /**
         * 设置大小
         *
         * @param width  宽度
         * @param height 高度
         * @return 建造者
         */
        public Builder setSize(int width, int height) {
            params.width = width;
            params.height = height;
            return this;
        }

        /**
         * 设置是否可以取消
         *
         * @param cancelable 是否可以取消
         * @return 建造者
         */
        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public ShareDialog show() {
            // Each call creates a new dialog from the same settings.
            final ShareDialog dialog = create();
            dialog.show();
            return dialog;
        }

    }

}
