/*
 * IProvider contract for opening the main screen: at a tab index, with a Bundle, with a varargs
 * list of MessageType values, or for a result from an Activity.
 */
package com.elbevik.app.zjxt.common.router.provider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.elbevik.app.zjxt.common.enums.MessageType;

public interface MainService extends IProvider {

    /**
     * 打开主页，并跳转至对应 Tab
     */
    void openMainWithTab(Activity activity, String courseId, int index);

    void openMainWithBundle(Context context, Bundle bundle, int operateInt);

    void openMainWithParams(Context context, MessageType... types);

    void openMainForResult(Activity activity, String flag, int operateInt);
}
