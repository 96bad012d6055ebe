/*
 * Sets SettingAct's @Autowired mainService from ARouter's service lookup when inject is called;
 * SettingAct still checks mainService for null before using it.
 */
package com.elbevik.app.zjxt.account.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.zjxt.common.router.provider.MainService;

public class SettingAct$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SettingAct substitute = (SettingAct)target;
    substitute.mainService = ARouter.getInstance().navigation(MainService.class);
  }
}
