package com.elbevik.app.zjxt.main.view.fragment;

import com.alibaba.android.arouter.c.a_2;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.elbevik.app.zjxt.common.router.provider.AccountService;
import com.elbevik.app.zjxt.common.router.provider.HomeworkService;
import com.elbevik.app.zjxt.common.router.provider.MarketingService;

/**
 * Fills the fragment's Autowired service fields from the router; any service without a provider is
 * left as whatever the router returns, which the fragment null-checks.
 */
public class EnglishSubjectFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = a_2.a().a(SerializationService.class);
    EnglishSubjectFragment substitute = (EnglishSubjectFragment)target;
    substitute.accountService = a_2.a().a(AccountService.class);
    substitute.marketingService = a_2.a().a(MarketingService.class);
    substitute.homeworkService = a_2.a().a(HomeworkService.class);
  }
}
