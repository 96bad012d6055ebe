// Stand-in for ARouter (arouter-api): a provider that the router creates once and hands out by its
// interface; init runs with the application context before first use.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {

    void init(Context context);
}
