/*
 * Fills the fragment's mainService field by looking up MainService through ARouter navigation, and
 * also fetches a SerializationService into this injector's own field.
 */
package com.elbevik.app.zjxt.message.view.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.zjxt.common.router.provider.MainService;

public class MessageSystemFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a MessageSystemFragment, otherwise this cast throws ClassCastException.
    MessageSystemFragment substitute = (MessageSystemFragment)target;
    substitute.mainService = ARouter.getInstance().navigation(MainService.class);
  }
}
