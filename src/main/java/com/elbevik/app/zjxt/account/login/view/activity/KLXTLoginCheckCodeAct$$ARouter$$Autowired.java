/*
 * Fills the mainService field of a KLXTLoginCheckCodeAct with the MainService provider that
 * ARouter resolves; it also resolves a SerializationService into its own private field.
 */
package com.elbevik.app.zjxt.account.login.view.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.elbevik.app.zjxt.common.router.provider.MainService;

public class KLXTLoginCheckCodeAct$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    KLXTLoginCheckCodeAct substitute = (KLXTLoginCheckCodeAct)target;
    // The cast means inject accepts only a KLXTLoginCheckCodeAct; any other target throws
    // ClassCastException. The field stays null if ARouter resolves no provider.
    substitute.mainService = ARouter.getInstance().navigation(MainService.class);
  }
}
