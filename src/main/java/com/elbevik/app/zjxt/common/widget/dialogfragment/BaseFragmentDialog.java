/*
 * Abstract support DialogFragment that the chainable setters configure before it is shown.
 * onCreate asks the subclass for a layout id; onCreateView inflates it, calls initView, then gives
 * every view with an id a click listener that forwards to OnClickListener. initParams applies the
 * stored size, gravity, dim and animation to the dialog window, so a subclass has to call it once
 * the dialog exists. show(FragmentManager) stores the manager, then either hands the dialog to
 * DialogQueue or adds it directly. onDismiss notifies the queue listener, then the plain listener,
 * then clears isShowing.
 */
package com.elbevik.app.zjxt.common.widget.dialogfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.zjxt.common.R;

/**
 * 基于support包的通用DialogFragment；
 * 1.可以通过grivaty, offsetY(Y轴偏移量),animstyle(出入动画) 来进行一定程度的个性化配置；
 * 2.可通过widht和margin的搭配来控制左右间距
 */
public abstract class BaseFragmentDialog extends DialogFragment {
    /**
     * Sentinel -1 for animation styles and resource ids that have not been set.
     */
    protected static final int INVALID = -1;
    protected int layoutId;
    /**
     * Passed to setCancelable in initParams.
     */
    private boolean outCancel = true;
    /**
     * Saved by show(FragmentManager); the no-argument show() does nothing while it is null.
     */
    private FragmentManager manager;
    /**
     * Width and height of 0 mean "derive": the width comes from the screen width minus the
     * margins, and the height wraps its content.
     */
    private int width;
    private int height;
    /**
     * Left and right margin in dp, used only when no explicit width is set.
     */
    private int margin;
    private int offsetY;
    private float dimAmount = 0.5f;
    private int animStyle = INVALID;
    private int gravity = Gravity.BOTTOM;
    /**
     * Cached by initParams, so setAnimStyle can change the live window only after that has run.
     */
    private Window window;
    private OnClickListener onClickListener;
    private OnQueueDisMissListener onQueueDisMissListener;
    private OnDisMissListener onDisMissListener;
    private boolean isAddQueue = true;
    /**
     * Set to true as soon as show() commits the transaction, and back to false in onDismiss.
     */
    private boolean isShowing = false;

    public BaseFragmentDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    /**
     * 设置对话框width（实际为内容的宽度）
     */
    public BaseFragmentDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * 设置对话框height（实际为内容的高度）
     */
    public BaseFragmentDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * 设置左右边距
     */
    public BaseFragmentDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseFragmentDialog setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    /**
     * 对话框昏暗度
     */
    public BaseFragmentDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    /**
     * 动画
     */
    public BaseFragmentDialog setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
        // Before initParams has run there is no window, so the style is only stored and initParams
        // applies it later.
        if (window != null) {
            window.setWindowAnimations(animStyle);
        }
        return this;
    }

    /**
     * 位置设置
     */
    public BaseFragmentDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * 内容view onclick 事件；
     */
    public BaseFragmentDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    /**
     * 队列包含的状态下，dismiss时触发
     */
    public BaseFragmentDialog setOnQueueDisMissListener(OnQueueDisMissListener onQueueDisMissListener) {
        this.onQueueDisMissListener = onQueueDisMissListener;
        return this;
    }

    /**
     * dismiss 时的监听
     */
    public BaseFragmentDialog setOnDisMissListener(OnDisMissListener onDisMissListener) {
        this.onDisMissListener = onDisMissListener;
        return this;
    }

    /**
     * 是否添加到队列中
     */
    public BaseFragmentDialog setIsAddQueue(boolean addQueue) {
        this.isAddQueue = addQueue;
        return this;
    }

    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is resolved here so it already exists when onCreateView inflates it.
        layoutId = intLayoutId();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // Inflated against the container without attaching, so the container's layout params apply
        // to the root view.
        View dialogView = inflater.inflate(layoutId, container, false);
        initView(dialogView, this);
        // This runs after initView, so views the subclass added to the tree get listeners too. It
        // also replaces any click listener initView set on a view that has an id.
        assignClickListenerRecursively(dialogView);
        return dialogView;
    }


    /**
     * fragment 初始化view 时会回调
     */
    public abstract void initView(View view, final BaseFragmentDialog dialog);

    /**
     * fragment 初始化布局id
     */
    public abstract int intLayoutId();

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * getDialog() must already return the dialog here, which is why CommonFragmentDialog calls
     * this from onStart.
     */
    protected void initParams() {
        window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            params.gravity = gravity;
            params.y = offsetY;
            // A default animation is chosen only for bottom or top gravity when none was set.
            // Centered dialogs with no margin get 30dp on each side instead.
            if (animStyle == INVALID && gravity == Gravity.BOTTOM) {
                animStyle = R.style.CommonDefaultBottomAnimation;
            } else if (animStyle == INVALID && gravity == Gravity.TOP) {
                animStyle = R.style.CommonDefaultTopAnimation;
            } else if (gravity == Gravity.CENTER && margin == 0) {
                margin = 30;
            }
            if (width == 0) {
                // The width is the screen width minus the dp margin, converted by AppUtil.dip2px,
                // taken twice. For example, 1080 px minus 2 × 90 px gives 900 px, if 30dp converts
                // to 90 px.
                params.width = (int) (AppUtil.getScreenWidth(getContext()) - AppUtil.dip2px(getContext().getResources(), margin) * 2);
            } else {
                params.width = width;
            }
            if (height == 0) {
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = height;
            }
            window.setWindowAnimations(animStyle);
            window.setAttributes(params);
        }

        // This also governs back-press and outside-touch cancelling, because it uses
        // DialogFragment's own setCancelable.
        setCancelable(outCancel);
    }

    /**
     * Depth-first walk: children are visited last to first, and each container gets its own
     * listener after its children.
     */
    protected void assignClickListenerRecursively(View view) {
        if (view == null) return;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                assignClickListenerRecursively(child);
            }
        }
        setClickListener(view);
    }

    /**
     * A supplied view wins. Otherwise, a layout id other than -1 or 0 is inflated with no parent.
     * If neither is usable, null is returned.
     */
    protected View getView(int layoutId, View headLayoutView) {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        if (headLayoutView != null) {
            return headLayoutView;
        } else if (layoutId != -1 && layoutId != 0) {
            return mInflater.inflate(layoutId, null);
        }
        return headLayoutView;
    }

    private void setClickListener(View view) {
        // Views without an id get no listener, so only views with ids report clicks.
        if (view.getId() == View.NO_ID) {
            return;
        }

        // AdapterView refuses setOnClickListener with a runtime exception, so lists and grids are
        // skipped; their items are handled through item click listeners.
        if (view instanceof AdapterView<?>) {
            return;
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the click happens, so one set after the dialog is
                    // shown still receives it.
                    if (onClickListener == null) {
                        return;
                    }
                    onClickListener.onClick(BaseFragmentDialog.this, v);
                }
            });
        }
    }

    public interface OnClickListener {
        void onClick(BaseFragmentDialog dialog, View view);
    }

    /**
     * 创建dialog
     */
    public BaseFragmentDialog show(FragmentManager fragmentManager) {
        // The manager is stored first because show() needs it, whether it is called here or later.
        this.manager = fragmentManager;
        if (isAddQueue) {
            DialogQueue.getInstance().showDialog(this);
        } else {
            show();
        }

        return this;
    }

    /**
     * 显示dialog
     */
    public void show() {
        // Without a stored manager this does nothing and isShowing stays unchanged.
        if (manager != null) {
            FragmentTransaction ft = manager.beginTransaction();
            // A dialog that is already added is removed in its own transaction before being added
            // again under a new tag.
            if (isAdded()) {
                manager.beginTransaction().remove(this).commit();
                manager.executePendingTransactions();
            }
            // The tag is the current time in milliseconds, so each add gets a fresh tag.
            // commitAllowingStateLoss lets the add go through even after the host has saved its
            // state.
            ft.add(this, String.valueOf(System.currentTimeMillis()));
            ft.commitAllowingStateLoss();
            // Set right after commit, before the fragment has actually been attached.
            isShowing = true;
        }
    }

    @Override
    public void onResume() {
        Log.d("BaseFragmentDialog", "==========onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d("BaseFragmentDialog", "==========onPause");
        // INVALID is -1, the same value as MATCH_PARENT, so this runs for a dialog given
        // setHeight(-1). Clearing the window animation stops the pause from playing it, and
        // animStyle 0 is kept for any later initParams.
        if (window != null && height == INVALID) {
            window.setWindowAnimations(0);
            animStyle = 0;
        }
        super.onPause();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The queue listener runs before the general dismiss listener, and isShowing is cleared
        // only after both.
        super.onDismiss(dialog);
        if (onQueueDisMissListener != null) {
            onQueueDisMissListener.onDismiss(dialog);
        }
        if (onDisMissListener != null) {
            onDisMissListener.onDismiss();
        }
        isShowing = false;
    }

    public interface OnQueueDisMissListener {
        void onDismiss(DialogInterface dialog);
    }

    public interface OnDisMissListener {
        void onDismiss();
    }
}
