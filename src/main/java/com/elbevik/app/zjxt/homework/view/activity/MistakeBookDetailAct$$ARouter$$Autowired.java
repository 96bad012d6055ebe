/*
 * Fills the injected fields of a MistakeBookDetailAct passed in as target by looking up the
 * MainService provider through ARouter and storing it in the activity's mainService field.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.zjxt.common.router.provider.MainService;

public class MistakeBookDetailAct$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;
    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        MistakeBookDetailAct substitute = (MistakeBookDetailAct)target;
        // The cast on the line above throws ClassCastException if target is any other type.
        substitute.mainService = ARouter.getInstance().navigation(MainService.class);

    }
}
