/*
 * Fills the three service fields of a MathSubjectFragment by asking the ARouter singleton for an
 * implementation of each service interface. It also looks up a SerializationService and keeps it
 * in its own field.
 */
package com.elbevik.app.zjxt.main.view.fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.elbevik.app.zjxt.common.router.provider.AccountService;
import com.elbevik.app.zjxt.common.router.provider.HomeworkService;
import com.elbevik.app.zjxt.common.router.provider.MarketingService;

public class MathSubjectFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if inject is handed any object other than a
    // MathSubjectFragment.
    MathSubjectFragment substitute = (MathSubjectFragment)target;
    substitute.accountService = ARouter.getInstance().navigation(AccountService.class);
    substitute.marketingService = ARouter.getInstance().navigation(MarketingService.class);
    substitute.homeworkService = ARouter.getInstance().navigation(HomeworkService.class);
  }
}
