/*
 * Keeps the right compound drawable in step with focus and text: updateClearButton runs at
 * construction, on every text change and on every focus change, and shows the stored clear
 * drawable only when focus and text are both present. onTouchEvent treats an ACTION_UP inside the
 * drawable's horizontal span at the right edge as a tap on it and empties the text.
 */
package com.elbevik.app.library.support.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.elbevik.app.library.support.R;

/**
 * An EditText with a clear button at its right end, shown while it has focus and text; a tap on
 * the button empties the field. The right drawable of the layout is the button, a plain default
 * otherwise.
 */
public class ClearEditText extends AppCompatEditText {

    /**
     * Taken once in init; after that, the right drawable slot is switched between it and null.
     */
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right drawable; it is read before updateClearButton first runs, so the
        // layout's own drawable becomes the button.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.support_edit_clear);
        }
        if (clearDrawable != null) {
            // setCompoundDrawables draws with the bounds already set, so without this the button
            // would have zero size.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        updateClearButton();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    private void updateClearButton() {
        // length() counts any character, so a field of only spaces still shows the button.
        boolean visible = clearDrawable != null && hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checking the current right drawable means taps do nothing while the button is hidden;
        // only the x position is tested, so any height in that strip counts.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            int left = right - getCompoundDrawables()[2].getBounds().width();
            if (event.getX() >= left && event.getX() <= right) {
                setText("");
                // Returning true consumes the release, so super does not handle it as well.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
