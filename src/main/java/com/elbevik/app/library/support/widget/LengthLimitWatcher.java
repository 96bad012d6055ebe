/*
 * A TextWatcher that keeps an EditText within a weighted length, counting ASCII characters as half
 * and others as one. After an edit that overruns the limit, it reports the overrun through
 * onLimitExceeded and then deletes characters before the cursor until the text fits. The default
 * limit is 150.
 */
package com.elbevik.app.library.support.widget;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public abstract class LengthLimitWatcher implements TextWatcher {

    private WeakReference<Activity> activityRef;

    static final int DEFAULT_MAX_LENGTH = 150;

    private EditText editText;
    private int maxLength;

    private int selectionStart;
    private int selectionEnd;

    public LengthLimitWatcher(Activity activity, EditText editText, int maxLength) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.editText = editText;
        this.maxLength = maxLength;
    }

    public LengthLimitWatcher(Activity activity, EditText editText) {
        this(activity, editText, DEFAULT_MAX_LENGTH);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        selectionStart = editText.getSelectionStart();
        selectionEnd = editText.getSelectionEnd();

        // Detached while trimming, so the deletions below don't re-enter afterTextChanged; it is
        // reattached at the end.
        editText.removeTextChangedListener(this);

        long length = countLength(s);
        if (length > maxLength) {
            onLimitExceeded();
        }

        // Each pass deletes from one character before the cursor to the selection end, then
        // recounts. onLimitExceeded has already fired once, before any trimming.
        while (length > maxLength) {
            if (selectionStart == 0) {
                // 光标位于开头时，从限制长度处开始截断
                selectionStart = maxLength;
                selectionEnd = editText.length();
            }

            // 删除当前光标前边的字符
            s.delete(selectionStart - 1, selectionEnd);
            selectionStart--;
            selectionEnd--;
            length = countLength(s);
        }

        // Leaves the cursor where the last deletion happened.
        editText.setSelection(selectionStart);
        editText.addTextChangedListener(this);
    }

    /**
     * For example, "ab中" weighs 0.5 + 0.5 + 1 = 2, and "abc" weighs 1.5, which rounds to 2.
     * Characters 0 and 127 count as a full character.
     */
    private long countLength(CharSequence s) {
        double valueLength = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // 英文半角占 0.5 个字符长度, 非半角占 1 个字符长度
            if (c > 0 && c < 127) {
                valueLength += 0.5;
            } else {
                valueLength++;
            }
        }
        // 四舍五入取整
        return Math.round(valueLength);
    }

    public abstract void onLimitExceeded();

}
