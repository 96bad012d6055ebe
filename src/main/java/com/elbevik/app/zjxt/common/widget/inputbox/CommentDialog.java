/*
 * Builds the dialog window entirely in code: a white horizontal panel at the bottom holding a
 * rounded grey EditText that takes the spare width, and a send button. The dialog stays open after
 * send, so closing it is left to the caller.
 */
package com.elbevik.app.zjxt.common.widget.inputbox;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elbevik.app.library.support.util.AppUtil;

/**
 * 评论输入框: an input line and a send button at the bottom of the screen. The text goes to the
 * send listener as typed (the caller checks it); dismissing clears it for the next target.
 */
public class CommentDialog extends Dialog {

    private final EditText editText;

    private OnClickSendListener onClickSendListener;

    public CommentDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = AppUtil.dip2px(activity, 10);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setGravity(Gravity.CENTER_VERTICAL);
        panel.setPadding(padding, padding, padding, padding);
        panel.setBackgroundColor(Color.WHITE);

        editText = new EditText(activity);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Grows to at most four lines and then scrolls.
        editText.setMaxLines(4);
        GradientDrawable inputBackground = new GradientDrawable();
        inputBackground.setColor(0xFFF3F5F7);
        inputBackground.setCornerRadius(AppUtil.dip2px(activity, 4));
        editText.setBackground(inputBackground);
        editText.setPadding(padding, padding, padding, padding);
        // A width of 0 with weight 1 lets the input fill whatever width the button leaves.
        panel.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        Button sendButton = new Button(activity);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickSendListener != null) {
                    onClickSendListener.onClickSend(editText.getText().toString());
                }
            }
        });
        panel.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(panel);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full screen width at the panel's own height.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Asks for the soft keyboard to open together with the window.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public void setTextHint(String hint) {
        editText.setHint(hint);
    }

    public void setOnClickSendListener(OnClickSendListener listener) {
        this.onClickSendListener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Focus is requested after super.show, once the view sits in a shown window.
        editText.requestFocus();
    }

    @Override
    public void dismiss() {
        // Dialog.cancel also ends in dismiss, so a back press or an outside tap clears the text as
        // well.
        editText.setText("");
        super.dismiss();
    }

    /**
     * Called on every send tap with the raw text, which may be empty.
     */
    public interface OnClickSendListener {
        void onClickSend(String content);
    }
}
