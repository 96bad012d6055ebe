/*
 * Declares a callback that reports a chosen item as a string code.
 */
package com.elbevik.app.zjxt.main.lesson;

public interface SelectionContract {
    interface SelectionListener{
        void onSelect(String code);
    }
}
