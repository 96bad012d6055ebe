/*
 * Injects the routed services into EnglishSubjectFragment. inject casts the target to that
 * fragment and looks up AccountService, MarketingService and HomeworkService through the ARouter
 * singleton, writing each result straight into the matching package-private field. It also looks
 * up SerializationService into its own field.
 */
package com.elbevik.app.zjxt.main.view.fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.elbevik.app.zjxt.common.router.provider.AccountService;
import com.elbevik.app.zjxt.common.router.provider.HomeworkService;
import com.elbevik.app.zjxt.common.router.provider.MarketingService;

public class EnglishSubjectFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast fails with ClassCastException if any other object is passed, so only an
    // EnglishSubjectFragment may be injected here.
    EnglishSubjectFragment substitute = (EnglishSubjectFragment)target;
    substitute.accountService = ARouter.getInstance().navigation(AccountService.class);
    substitute.marketingService = ARouter.getInstance().navigation(MarketingService.class);
    substitute.homeworkService = ARouter.getInstance().navigation(HomeworkService.class);
  }
}
