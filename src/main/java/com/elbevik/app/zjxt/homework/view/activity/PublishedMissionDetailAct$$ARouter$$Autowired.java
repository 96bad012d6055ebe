/*
 * Router injector for PublishedMissionDetailAct: inject casts its target to that activity and sets
 * its mainService to the MainService provider that the ARouter singleton finds.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.zjxt.common.router.provider.MainService;

public class PublishedMissionDetailAct$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException for any other target type.
    PublishedMissionDetailAct substitute = (PublishedMissionDetailAct)target;
    substitute.mainService = ARouter.getInstance().navigation(MainService.class);
  }
}
