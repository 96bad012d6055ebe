package com.elbevik.app.zjxt.main.view.fragment;

import com.alibaba.android.arouter.c.a_2;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.elbevik.app.zjxt.common.router.provider.AccountService;
import com.elbevik.app.zjxt.common.router.provider.HomeworkService;
import com.elbevik.app.zjxt.common.router.provider.MarketingService;

public class ChineseSubjectFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Each service is looked up from the router by its interface type. A missing provider leaves
    // that field null.
    serializationService = a_2.a().a(SerializationService.class);
    // The target must be a ChineseSubjectFragment or the cast throws.
    ChineseSubjectFragment substitute = (ChineseSubjectFragment)target;
    substitute.accountService = a_2.a().a(AccountService.class);
    substitute.marketingService = a_2.a().a(MarketingService.class);
    substitute.homeworkService = a_2.a().a(HomeworkService.class);
  }
}
