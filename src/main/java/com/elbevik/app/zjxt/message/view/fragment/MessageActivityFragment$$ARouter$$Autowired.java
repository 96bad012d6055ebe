/*
 * Fills the two @Autowired service fields of MessageActivityFragment by asking ARouter for the
 * provider registered under each service interface. The fragment starts this through
 * RouterInjector.inject in initView and null-checks both services before each use.
 */
package com.elbevik.app.zjxt.message.view.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.zjxt.common.router.provider.HomeworkService;
import com.elbevik.app.zjxt.common.router.provider.MainService;

public class MessageActivityFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MessageActivityFragment substitute = (MessageActivityFragment) target;
    substitute.mainService = ARouter.getInstance().navigation(MainService.class);
    substitute.homeworkService = ARouter.getInstance().navigation(HomeworkService.class);
  }
}
