/*
 * Fills the new-password activity's Autowired field: inject casts the target to
 * FindPwdInputNewPassAct and sets mainService to what ARouter's navigation returns for
 * MainService; the activity null-checks it before use.
 */
package com.elbevik.app.zjxt.account.findpwd.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.zjxt.common.router.provider.MainService;

public class FindPwdInputNewPassAct$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FindPwdInputNewPassAct substitute = (FindPwdInputNewPassAct)target;
    substitute.mainService = ARouter.getInstance().navigation(MainService.class);
  }
}
