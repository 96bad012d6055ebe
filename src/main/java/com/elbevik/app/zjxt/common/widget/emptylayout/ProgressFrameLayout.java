/*
 * Switches a FrameLayout between its XML children (the content), a centered spinner and an error
 * panel. The spinner and the panel are created on first use and added as extra children. Each show
 * method hides the other two states. setContentVisible toggles every child except those two, so
 * views added to the layout later also count as content. showEmpty reuses the error panel without
 * a message or button, then turns chosen children back on.
 */
package com.elbevik.app.zjxt.common.widget.emptylayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

/**
 * 内容/加载中/错误 三种状态的布局
 * <p>
 * The children from XML are the content. Loading and error are views laid over the content
 * (built here), and showContent hides them again.
 */
public class ProgressFrameLayout extends FrameLayout {

    /**
     * Null until the first showLoading, so the other methods check it before hiding it.
     */
    private ProgressBar loadingView;

    /**
     * Null until buildErrorView runs from the first showError; errorImage, errorTitle,
     * errorMessage and errorButton are set at the same time.
     */
    private LinearLayout errorView;
    private ImageView errorImage;
    private TextView errorTitle;
    private TextView errorMessage;
    private Button errorButton;

    public ProgressFrameLayout(Context context) {
        this(context, null);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showContent() {
        setContentVisible(true);
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
    }

    public void showLoading() {
        setContentVisible(false);
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            // Added after the content children, so it draws above them, centered by the
            // FrameLayout gravity.
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loadingView.setVisibility(VISIBLE);
    }

    /**
     * Nothing to show: the icon and the title in place of the content; views whose ids are in
     * skipIds stay visible (null skips none).
     */
    public void showEmpty(int drawableId, String title, List<Integer> skipIds) {
        showError(drawableId, title, null, null, null);
        // Runs after showError has hidden the content, so the listed children show together with
        // the empty panel; a child matches on the id returned by getId.
        for (int i = 0; skipIds != null && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (skipIds.contains(child.getId())) {
                child.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * A null or empty title or message is not shown; the button shows only with both a text and
     * a listener.
     */
    public void showError(int drawableId, String title, String message, String buttonText, OnClickListener listener) {
        setContentVisible(false);
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (errorView == null) {
            buildErrorView();
        }
        errorImage.setImageResource(drawableId);
        bindText(errorTitle, title);
        bindText(errorMessage, message);
        bindText(errorButton, listener == null ? null : buttonText);
        // The listener is replaced on every call, so a listener from an earlier error never
        // carries over into a later one.
        errorButton.setOnClickListener(listener);
        errorView.setVisibility(VISIBLE);
    }

    private void buildErrorView() {
        Context context = getContext();
        // 12dp converted to pixels for the current density, for example 24px at a density of 2.0;
        // used only as the gap above the title.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        errorView = new LinearLayout(context);
        errorView.setOrientation(LinearLayout.VERTICAL);
        errorView.setGravity(Gravity.CENTER);
        errorImage = new ImageView(context);
        errorTitle = new TextView(context);
        errorTitle.setPadding(0, padding, 0, 0);
        errorMessage = new TextView(context);
        errorButton = new Button(context);
        errorView.addView(errorImage);
        errorView.addView(errorTitle);
        errorView.addView(errorMessage);
        errorView.addView(errorButton);
        // Fills the parent, so its centered gravity places the column in the middle of the whole
        // layout.
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static void bindText(TextView view, String text) {
        view.setText(text);
        // Also used for the button, so a button text with no characters hides the button as well.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private void setContentVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Skips the two built state views by identity, so they keep their own visibility;
            // before they exist, both fields are null and every child counts as content.
            if (child != loadingView && child != errorView) {
                child.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }
}
