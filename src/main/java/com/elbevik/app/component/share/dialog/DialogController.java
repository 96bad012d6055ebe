/*
 * Ties a ShareDialog to its Window and a ViewHolder: the nested Params collects layout, texts,
 * click listeners and window settings, and apply writes them into the dialog and window and then
 * installs the holder. setText, setOnClickListener and findView only delegate to that holder, so
 * they work only after apply has run, because before that the holder field is null.
 */
package com.elbevik.app.component.share.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elbevik.app.component.share.ui.ShareDialog;

public class DialogController {

    private Window window;

    /**
     * Null until Params.apply calls setHolder.
     */
    private ViewHolder holder;

    private ShareDialog dialog;

    public DialogController(ShareDialog dialog, Window window) {
        this.dialog = dialog;
        this.window = window;
    }

    public void setHolder(ViewHolder holder) {
        this.holder = holder;
    }

    public Window getWindow() {
        return window;
    }

    public ShareDialog getDialog() {
        return dialog;
    }

    public void setText(int viewId, CharSequence text) {
        holder.setText(viewId, text);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        holder.setOnClickListener(viewId, listener);
    }

    public <T extends View> T findView(int viewId) {
        return holder.findView(viewId);
    }

    public static class Params {

        public Context context;

        public int themeResId;

        /**
         * Defaults are not cancelable, wrap-content size on both axes and docked at the bottom;
         * animations of 0 keeps the theme's window animation.
         */
        public boolean cancelable = false;

        public DialogInterface.OnCancelListener onCancelListener;

        public DialogInterface.OnDismissListener onDismissListener;

        public DialogInterface.OnKeyListener onKeyListener;

        public View view;

        public int layoutResId;

        public SparseArray<CharSequence> texts = new SparseArray<>();

        public SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();

        public int width = WindowManager.LayoutParams.WRAP_CONTENT;
        public int height = WindowManager.LayoutParams.WRAP_CONTENT;

        public int gravity = Gravity.BOTTOM;

        public int animations;

        public Params(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public void apply(DialogController controller) {
            ViewHolder holder = null;
            if (layoutResId != 0) {
                holder = new ViewHolder(context, layoutResId);
            }

            // A view wins over layoutResId when both are set and replaces the inflated holder; the
            // Builder clears the other field, so normally only one is present.
            if (view != null) {

                holder = new ViewHolder();

                holder.setRootView(view);

            }

            if (holder == null) {

                throw new IllegalArgumentException("未设置布局");

            }

            //dialog设置布局
            controller.getDialog().setContentView(holder.getRootView());

            // Texts and listeners are applied after setContentView, through the holder; an id that
            // is missing from the layout is skipped without error.
            int textArraySize = texts.size();

            for (int i = 0; i < textArraySize; i++) {

                holder.setText(texts.keyAt(i), texts.valueAt(i));

            }

            int clickArraySize = clickListeners.size();

            for (int i = 0; i < clickArraySize; i++) {

                holder.setOnClickListener(clickListeners.keyAt(i), clickListeners.valueAt(i));

            }

            controller.setHolder(holder);

            Window window = controller.getWindow();

            window.setGravity(gravity);

            if (animations != 0) {
                window.setWindowAnimations(animations);
            }

            // The attributes object is changed in place and passed back through setAttributes, so
            // the window applies the new width and height.
            WindowManager.LayoutParams lp = window.getAttributes();

            lp.width = width;
            lp.height = height;

            window.setAttributes(lp);
        }


    }

}
