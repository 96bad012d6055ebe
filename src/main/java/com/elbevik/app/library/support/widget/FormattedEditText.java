/*
 * After each edit, afterTextChanged rebuilds the text from its digits with format and replaces the
 * whole content when the result differs; the formatting flag keeps that replace from re-entering
 * the watcher. A LengthFilter caps input at 13 characters, and the phone input type brings up a
 * number keypad.
 */
package com.elbevik.app.library.support.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * A phone number field that groups the digits as 3-4-4 while typing, e.g. "138 1234 5678"
 * (13 characters for 11 digits).
 */
public class FormattedEditText extends AppCompatEditText {

    private static final int MAX_DIGITS = 11;
    /**
     * 11 digits plus the two group spaces.
     */
    private static final int MAX_LENGTH = 13;

    /**
     * True only while the watcher replaces the text itself; replace fires afterTextChanged again,
     * which would otherwise format over and over.
     */
    private boolean formatting;

    public FormattedEditText(Context context) {
        this(context, null);
    }

    public FormattedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public FormattedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_PHONE);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String formatted = format(s.toString());
                // Only a differing result is written back, so text that is already formatted
                // causes no second change.
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                }
            }
        });
    }

    /**
     * Keeps up to 11 digits and puts a space after the 3rd and the 7th.
     */
    static String format(String text) {
        StringBuilder digits = new StringBuilder();
        // Spaces, dashes and other non-digits are dropped and digits past the 11th are ignored,
        // e.g. "138-1234-56789" gives "138 1234 5678".
        for (int i = 0; i < text.length() && digits.length() < MAX_DIGITS; i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Spaces go before the 4th and 8th digit, so "1381" gives "138 1" and "1381234" gives
            // "138 1234" with no trailing space.
            if (i == 3 || i == 7) {
                result.append(' ');
            }
            result.append(digits.charAt(i));
        }
        return result.toString();
    }
}
