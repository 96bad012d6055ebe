/*
 * Fills MistakeBookFragment's autowired field: inject looks up AccountService through ARouter and
 * assigns it to accountService, which is null-checked before use. Passing any other type as target
 * throws ClassCastException at the cast.
 */
package com.elbevik.app.zjxt.homework.view.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.zjxt.common.router.provider.AccountService;

public class MistakeBookFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MistakeBookFragment substitute = (MistakeBookFragment)target;
    substitute.accountService = ARouter.getInstance().navigation(AccountService.class);

  }
}
