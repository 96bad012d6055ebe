/*
 * Looks up the fragment's three service providers through ARouter and assigns them to its
 * @Autowired fields when inject is called. The target is cast directly to ChineseSubjectFragment,
 * so any other object fails with a ClassCastException.
 */
package com.elbevik.app.zjxt.main.view.fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.elbevik.app.zjxt.common.router.provider.AccountService;
import com.elbevik.app.zjxt.common.router.provider.HomeworkService;
import com.elbevik.app.zjxt.common.router.provider.MarketingService;

public class ChineseSubjectFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChineseSubjectFragment substitute = (ChineseSubjectFragment)target;
    // Each lookup may come back null when no provider is registered, which is why the fragment
    // checks these fields for null before using them.
    substitute.accountService = ARouter.getInstance().navigation(AccountService.class);
    substitute.marketingService = ARouter.getInstance().navigation(MarketingService.class);
    substitute.homeworkService = ARouter.getInstance().navigation(HomeworkService.class);
  }
}
