// Stand-in for ARouter (arouter-api): the injector that a generated <Class>$$ARouter$$Autowired
// class implements; it fills the @Autowired fields of its target.
package com.alibaba.android.arouter.facade.template;

public interface ISyringe {

    void inject(Object target);
}
