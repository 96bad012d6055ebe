/*
 * IProvider contract with one method that opens the message center from any Context.
 */
package com.elbevik.app.zjxt.common.router.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface MessageService extends IProvider {

    void openMessageCenter(Context context);
}
