/*
 * A static entry point that shows a StyledToast centred on the screen, choosing LENGTH_LONG or
 * LENGTH_SHORT from a flag.
 */
package com.elbevik.app.library.support.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.elbevik.app.library.support.widget.toast.StyledToast;

/**
 * 居中显示的文字提示
 */
public class CustomToast {

    private CustomToast() {
    }

    /**
     * Shows the message in the middle of the screen, long when isLong is set.
     */
    public static void show(Context context, String message, boolean isLong) {
        // A null context or message shows nothing and raises no error.
        if (context == null || message == null) {
            return;
        }
        StyledToast.makeText(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, Gravity.CENTER)
                .show();
    }
}
