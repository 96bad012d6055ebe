/*
 * Fills the topicService and mainService fields of MessageReplyFragment by asking ARouter for the
 * provider registered under each interface. The fragment starts this through RouterInjector.inject
 * in initView and null-checks both services before use.
 */
package com.elbevik.app.zjxt.message.view.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.zjxt.common.router.provider.MainService;
import com.elbevik.app.zjxt.common.router.provider.TopicService;

public class MessageReplyFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MessageReplyFragment substitute = (MessageReplyFragment) target;
    substitute.topicService = ARouter.getInstance().navigation(TopicService.class);
    substitute.mainService = ARouter.getInstance().navigation(MainService.class);
  }
}
