/*
 * Subclasses SwitchCompat without adding anything. Each constructor passes its arguments straight
 * to the matching SwitchCompat constructor, so it behaves and styles exactly like SwitchCompat
 * under its own class name.
 */
package com.elbevik.app.library.support.widget.switchbutton;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * 开关按钮: an on/off switch (a CompoundButton: setChecked, isChecked, OnCheckedChangeListener).
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
