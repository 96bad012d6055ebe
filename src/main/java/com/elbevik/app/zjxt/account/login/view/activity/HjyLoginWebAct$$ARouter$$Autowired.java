/*
 * Fills HjyLoginWebAct's @Autowired mainService field with the MainService provider that ARouter's
 * navigation returns for that interface. The object passed to inject must be a HjyLoginWebAct, or
 * the cast throws.
 */
package com.elbevik.app.zjxt.account.login.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.zjxt.common.router.provider.MainService;

public class HjyLoginWebAct$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HjyLoginWebAct substitute = (HjyLoginWebAct)target;
    substitute.mainService = ARouter.getInstance().navigation(MainService.class);
  }
}
