/*
 * Injects the router-provided fields of EngReadingPracticeAct. inject casts the target to that
 * activity and sets its marketingService from ARouter's provider lookup. It also keeps ARouter's
 * SerializationService in this object's own field.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.zjxt.common.router.provider.MarketingService;

public class EngReadingPracticeAct$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EngReadingPracticeAct substitute = (EngReadingPracticeAct)target;
    substitute.marketingService = ARouter.getInstance().navigation(MarketingService.class);
  }
}
