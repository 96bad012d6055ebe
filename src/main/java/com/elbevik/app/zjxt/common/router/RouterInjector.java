/*
 * Forwards an object to ARouter's injector, so its route-parameter annotated fields are filled
 * from the incoming route.
 */
package com.elbevik.app.zjxt.common.router;

public class RouterInjector {

    /**
     * 对注解编写界面的实例化界面进行参数注入
     */
    public static <T> void inject(T instance) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(instance);
    }
}
