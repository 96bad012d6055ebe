/*
 * Looks up MainService through the ARouter instance and stores it in KLXTLoginAct.mainService when
 * inject runs, so the activity receives the service without building it itself.
 */
package com.elbevik.app.zjxt.account.login.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.zjxt.common.router.provider.MainService;

public class KLXTLoginAct$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    KLXTLoginAct substitute = (KLXTLoginAct)target;
    substitute.mainService = ARouter.getInstance().navigation(MainService.class);
  }
}
