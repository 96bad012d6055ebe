package com.elbevik.app.zjxt.account.login.view.activity;

import com.alibaba.android.arouter.c.a_2;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.elbevik.app.zjxt.common.router.provider.MainService;

public class KLXTLoginCheckCodeAct$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = a_2.a().a(SerializationService.class);
    KLXTLoginCheckCodeAct substitute = (KLXTLoginCheckCodeAct)target;
    // mainService can be left null if no provider is found, which is why navigateToMain checks it.
    substitute.mainService = a_2.a().a(MainService.class);
  }
}
