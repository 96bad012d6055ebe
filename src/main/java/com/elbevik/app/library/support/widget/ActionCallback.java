/*
 * Callback for a confirm-or-cancel action: input handling is optional, and cancelling and
 * dismissing are allowed by default.
 */
package com.elbevik.app.library.support.widget;

public abstract class ActionCallback {

    public abstract void onConfirm();

    public abstract void onCancel();

    public void onInput(String input) {

    }

    public boolean canCancel() {
        return true;
    }

    public boolean canDismiss() {
        return true;
    }

}
