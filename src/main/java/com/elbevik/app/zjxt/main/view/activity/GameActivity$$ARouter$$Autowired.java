/*
 * Fills GameActivity's accountService and marketingService by looking up each provider type
 * through the router. The target passed to inject must be a GameActivity, and GameActivity
 * null-checks both fields before using them.
 */
package com.elbevik.app.zjxt.main.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.zjxt.common.router.provider.AccountService;
import com.elbevik.app.zjxt.common.router.provider.MarketingService;

public class GameActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GameActivity substitute = (GameActivity)target;
    substitute.accountService = ARouter.getInstance().navigation(AccountService.class);
    substitute.marketingService = ARouter.getInstance().navigation(MarketingService.class);
  }
}
