/*
 * Fills MineFragment's two @Autowired service fields when called with the fragment instance. Each
 * field gets whatever ARouter's navigation(Class) lookup returns for that interface; the
 * serialization service is looked up too, but only this injector keeps it.
 */
package com.elbevik.app.zjxt.account.view.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.zjxt.common.router.provider.MarketingService;
import com.elbevik.app.zjxt.common.router.provider.TopicService;

public class MineFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if inject is handed anything other than a MineFragment.
    MineFragment substitute = (MineFragment)target;

    substitute.marketingService = ARouter.getInstance().navigation(MarketingService.class);

    substitute.topicService = ARouter.getInstance().navigation(TopicService.class);
  }
}
