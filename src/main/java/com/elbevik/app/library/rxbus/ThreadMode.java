package com.elbevik.app.library.rxbus;

public enum ThreadMode {
    CURRENT_THREAD,//调用事件投递时所在的线程

    MAIN,//调用在主线程

    NEW_THREAD,//调用在一个新的线程中

    IO,//调用在IO线程中

    COMPUTATION,//调用在计算线程

    /**
     * Not handled by RxBus.scheduler, which throws for this value.
     */
    TRAMPOLINE,

    SINGLE//单线程
}
