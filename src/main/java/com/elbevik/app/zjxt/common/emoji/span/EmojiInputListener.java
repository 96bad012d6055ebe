package com.elbevik.app.zjxt.common.emoji.span;

import android.widget.EditText;

public abstract class EmojiInputListener {
  /**
   * 编辑EditText内容发出变化时调用，检查文本并添加表情
   *
   * @param editText 编辑的EditText
   * @param s
   * @param start
   * @param before
   * @param count
   */
  public abstract void onFaceTextChanged(EditText editText, CharSequence s, int start, int before, int count);
}
