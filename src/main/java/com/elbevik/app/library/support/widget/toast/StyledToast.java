/*
 * Builds a Toast whose view is a horizontal LinearLayout panel holding a hidden ImageView and a
 * white TextView on a rounded, translucent dark background. makeText creates all the views at
 * once. The setters change the built views or the Toast and return the same object for chaining,
 * and show displays it. Sizes given in dp are turned into pixels by dp.
 */
package com.elbevik.app.library.support.widget.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DrawableRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A Toast with its own view: an optional icon left of the message on a dark rounded panel.
 * StyledToast.makeText(ctx, msg, Toast.LENGTH_SHORT, Gravity.CENTER).setIcon(res).show()
 */
public class StyledToast {

    /**
     * One Toast per instance; its view is the panel below.
     */
    private final Toast toast;
    private final LinearLayout panel;
    private final ImageView iconView;
    private final TextView textView;

    private StyledToast(Context context, CharSequence message, int duration, int gravity) {
        // Prefers the application context so the views keep no Activity; falls back to the given
        // context when getApplicationContext returns null.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // 12 dp of padding on every side, in pixels.
        int padding = dp(appContext, 12);
        panel = new LinearLayout(appContext);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // ARGB colour: black with alpha 0xCC, so partly see-through.
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(appContext, 6));
        // setBackground may later replace this drawable.
        panel.setBackground(background);

        iconView = new ImageView(appContext);
        // Starts hidden, so without setIcon the message is centred alone; GONE also drops the 8 dp
        // margin from the layout.
        iconView.setVisibility(View.GONE);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconParams.rightMargin = dp(appContext, 8);
        panel.addView(iconView, iconParams);

        textView = new TextView(appContext);
        textView.setTextColor(Color.WHITE);
        // Size in sp, so it follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(message);
        panel.addView(textView);

        // A Toast built with new and given a view through setView shows this custom panel instead
        // of the standard one.
        toast = new Toast(appContext);
        toast.setView(panel);
        toast.setDuration(duration);
        // Offsets start at zero; setGravity can change them.
        toast.setGravity(gravity, 0, 0);
    }

    /**
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     * @param gravity  a Gravity value for the toast's place on the screen
     */
    public static StyledToast makeText(Context context, CharSequence message, int duration, int gravity) {
        return new StyledToast(context, message, duration, gravity);
    }

    public StyledToast setIcon(@DrawableRes int iconRes) {
        // 0 means no icon: the icon is hidden again and its space and margin are removed.
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        return this;
    }

    public StyledToast setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    public StyledToast setBackground(Drawable background) {
        // Null keeps the current background.
        if (background != null) {
            panel.setBackground(background);
        }
        return this;
    }

    /**
     * The panel's size in pixels, at least.
     */
    public StyledToast setSize(int width, int height) {
        // These are minimums only: a longer message can still make the panel larger.
        panel.setMinimumWidth(width);
        panel.setMinimumHeight(height);
        return this;
    }

    public StyledToast setTextColor(int color) {
        textView.setTextColor(color);
        return this;
    }

    public StyledToast setTextSize(float sizeSp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return this;
    }

    public void show() {
        toast.show();
    }

    private static int dp(Context context, float dp) {
        // Rounds to the nearest pixel: 6 dp at density 2.625 is 15.75, plus 0.5 is 16.25,
        // truncated to 16.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
