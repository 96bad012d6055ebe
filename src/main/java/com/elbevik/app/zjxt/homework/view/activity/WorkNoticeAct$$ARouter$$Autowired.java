/*
 * Hands the activity its router-provided dependency: inject casts the target to WorkNoticeAct and
 * sets its mainService from a provider lookup by interface type, also fetching the serialization
 * service.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.zjxt.common.router.provider.MainService;

public class WorkNoticeAct$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;
    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        WorkNoticeAct substitute = (WorkNoticeAct)target;
        // The lookup can yield null, so the activity checks mainService before each use.
        substitute.mainService = ARouter.getInstance().navigation(MainService.class);
        
    }
}
