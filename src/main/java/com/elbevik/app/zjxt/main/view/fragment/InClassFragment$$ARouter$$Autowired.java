/*
 * Fills the routed service fields of an InClassFragment: inject looks up each service interface
 * through the ARouter singleton and writes the result straight into the fragment's package-visible
 * fields, which is why those fields cannot be private.
 */
package com.elbevik.app.zjxt.main.view.fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.elbevik.app.zjxt.common.router.provider.AccountService;
import com.elbevik.app.zjxt.common.router.provider.HomeworkService;
import com.elbevik.app.zjxt.common.router.provider.MarketingService;
import com.elbevik.app.zjxt.common.router.provider.TopicService;

public class InClassFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Target must be an InClassFragment; anything else fails this cast with ClassCastException
    // before any field is written.
    InClassFragment substitute = (InClassFragment)target;
    substitute.accountService = ARouter.getInstance().navigation(AccountService.class);
    substitute.topicService = ARouter.getInstance().navigation(TopicService.class);
    substitute.marketingService = ARouter.getInstance().navigation(MarketingService.class);
    substitute.homeworkService = ARouter.getInstance().navigation(HomeworkService.class);
  }
}
