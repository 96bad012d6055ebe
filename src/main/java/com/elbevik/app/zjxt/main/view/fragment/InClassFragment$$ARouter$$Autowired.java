package com.elbevik.app.zjxt.main.view.fragment;

import com.alibaba.android.arouter.c.a_2;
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
    // This value is fetched but the fragment has no field that uses it.
    serializationService = a_2.a().a(SerializationService.class);
    InClassFragment substitute = (InClassFragment)target;
    // The fields are package-private so this class can assign them directly.
    substitute.accountService = a_2.a().a(AccountService.class);
    substitute.topicService = a_2.a().a(TopicService.class);
    substitute.marketingService = a_2.a().a(MarketingService.class);
    substitute.homeworkService = a_2.a().a(HomeworkService.class);
  }
}
