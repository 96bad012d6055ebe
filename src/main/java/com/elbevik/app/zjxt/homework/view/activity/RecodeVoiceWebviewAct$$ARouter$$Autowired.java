/*
 * Fills the three router-provided service fields of a RecodeVoiceWebviewAct by looking each one up
 * through ARouter by its interface class. inject casts its argument without checking, so it must
 * be given that activity. It also fetches a SerializationService into its own field.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.zjxt.common.router.provider.AccountService;
import com.elbevik.app.zjxt.common.router.provider.MainService;
import com.elbevik.app.zjxt.common.router.provider.TopicService;

public class RecodeVoiceWebviewAct$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RecodeVoiceWebviewAct substitute = (RecodeVoiceWebviewAct)target;
    substitute.accountService = ARouter.getInstance().navigation(AccountService.class);
    substitute.mainService = ARouter.getInstance().navigation(MainService.class);
    substitute.topicService = ARouter.getInstance().navigation(TopicService.class);
  }
}
