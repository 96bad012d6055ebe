/*
 * Builds its whole view in code in the constructor: a vertical LinearLayout holding a ProgressBar
 * and a message TextView that starts hidden. The window background is made transparent so only the
 * rounded panel shows, and touches outside do not close it; the back key keeps Dialog's default
 * handling.
 */
package com.elbevik.app.library.support.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待框: a spinner with a message below it, on a dark rounded panel.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(context, 20);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(padding, padding, padding, padding);
        panel.setMinimumWidth(dp(context, 120));
        GradientDrawable background = new GradientDrawable();
        // ARGB colour with an alpha below full, so the panel is partly see-through.
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(context, 8));
        panel.setBackground(background);

        panel.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setPadding(0, dp(context, 10), 0, 0);
        messageView.setVisibility(View.GONE);
        panel.addView(messageView);

        setContentView(panel);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCanceledOnTouchOutside(false);
    }

    /**
     * A blank message hides the text line.
     */
    public void setMessage(String message) {
        messageView.setText(message);
        // TextUtils.isEmpty treats only null and "" as empty, so a message of spaces still shows
        // the line.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    private static int dp(Context context, float dp) {
        // Rounds to the nearest pixel, e.g. 20dp at density 1.5 gives 30 and 8dp at density 2.75
        // gives 22.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
