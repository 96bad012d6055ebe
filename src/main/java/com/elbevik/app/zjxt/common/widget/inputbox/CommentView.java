/*
 * A horizontal input bar built in code: an EditText weighted to take the spare width, and a send
 * button that passes the raw text to operationDelegate.onSendText. Sending does not clear the
 * field; that is left to clearText. requestFocus and hideKeyboard manage the soft keyboard around
 * the same EditText.
 */
package com.elbevik.app.zjxt.common.widget.inputbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elbevik.app.library.support.util.AppUtil;

/**
 * 评论输入栏：输入框加“发送”按钮，发送时把输入的文字交给 OnComposeOperationDelegate
 */
public class CommentView extends LinearLayout {

    private final EditText editText;
    private final Button sendButton;
    private OnComposeOperationDelegate operationDelegate;

    /**
     * Implementers must supply all four methods, although this view calls only onSendText.
     */
    public interface OnComposeOperationDelegate {
        void onSendText(String text);

        void onSendImageClicked(View view);

        void onSendLocationClicked(View view);

        void onSendVoice(String voiceLocalPath, int voiceDuration);
    }

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppUtil.dip2px(context, 8);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(0xFFF2F3F5);

        editText = new EditText(context);
        editText.setMaxLines(4);
        // Plain setTextSize is in sp, so this matches the 15sp used by CommentDialog.
        editText.setTextSize(15);
        // A width of 0 with weight 1 gives the input all the width the button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationDelegate != null) {
                    // Sent exactly as typed, including empty or blank text, and the text stays in
                    // the field.
                    operationDelegate.onSendText(editText.getText().toString());
                }
            }
        });
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOperationDelegate(OnComposeOperationDelegate operationDelegate) {
        this.operationDelegate = operationDelegate;
    }

    public void setTextHint(String hint) {
        editText.setHint(hint);
    }

    public void clearText() {
        editText.setText("");
    }

    /**
     * Exposes the field itself, so callers can change it beyond what the setters here allow.
     */
    public EditText getEditText() {
        return editText;
    }

    /**
     * 让输入框获得焦点；showKeyboard 时同时弹出软键盘
     */
    public void requestFocus(boolean showKeyboard) {
        editText.requestFocus();
        // SHOW_IMPLICIT is a request that the input method may decline; the null check covers a
        // missing service.
        if (showKeyboard) {
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    public void hideKeyboard() {
        AppUtil.hideSoftInput(getContext(), editText);
    }
}
