/*
 * Fills AppStartAct's accountService by looking up the AccountService provider through the router,
 * and the object passed to inject must be an AppStartAct or the cast throws. Each call also
 * fetches the serialization service into this object's own field.
 */
package com.elbevik.app.zjxt.main.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.zjxt.common.router.provider.AccountService;

public class AppStartAct$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AppStartAct substitute = (AppStartAct)target;
    // AppStartAct checks accountService for null before each use of it.
    substitute.accountService = ARouter.getInstance().navigation(AccountService.class);
  }
}
