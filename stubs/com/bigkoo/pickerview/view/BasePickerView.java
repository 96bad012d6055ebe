// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): the picker panel (cancel, title, confirm, then
// the wheels) shown at the bottom of the screen over a dimmed layer, or in a dialog. Not the library.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {

    protected final Context context;
    protected final PickerOptions mPickerOptions;
    protected ViewGroup rootView;
    protected LinearLayout contentContainer;
    /** The row that holds the wheels. */
    protected LinearLayout wheelsView;
    private Dialog mDialog;
    private boolean showing;

    protected BasePickerView(PickerOptions pickerOptions) {
        this.mPickerOptions = pickerOptions;
        this.context = pickerOptions.context;
        initViews();
    }

    private int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void initViews() {
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPickerOptions.cancelable) {
                    dismiss();
                }
            }
        });
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText(mPickerOptions.textContentCancel, mPickerOptions.textColorCancel);
        TextView title = barText(mPickerOptions.textContentTitle, mPickerOptions.textColorTitle);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText(mPickerOptions.textContentConfirm, mPickerOptions.textColorConfirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData(v);
                dismiss();
            }
        });
        topBar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        topBar.addView(title, new LinearLayout.LayoutParams(0, dp(44), 1));
        topBar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        contentContainer.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        wheelsView = new LinearLayout(context);
        wheelsView.setGravity(Gravity.CENTER);
        contentContainer.addView(wheelsView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView barText(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dp(15), 0, dp(15), 0);
        return view;
    }

    /** Adds a wheel to the wheel row, with a unit label after it when label is not null. */
    protected NumberPicker addWheel(String label) {
        // Each wheel is a platform NumberPicker in this stub, unlike the library, which draws its
        // own WheelView widget.
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheelsView.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (label != null) {
            TextView labelView = new TextView(context);
            labelView.setText(label);
            wheelsView.addView(labelView);
        }
        return wheel;
    }

    /** The picker reports the chosen values to its listener. */
    protected abstract void returnData(View clickView);

    public void show() {
        if (showing) {
            return;
        }
        if (mPickerOptions.isDialog) {
            mDialog = new Dialog(context);
            mDialog.setContentView(rootView);
            mDialog.setCancelable(mPickerOptions.cancelable);
            mDialog.show();
        } else {
            ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showing = true;
    }

    /**
     * The panel is removed at once in this stub, unlike the library, which slides it out with an
     * animation before removing it; show likewise adds it with no slide-in.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }
}
