/*
 * Checks that the running application is the instance `BaseAppContext` keeps, that ARouter is
 * available, and that `onTerminate` runs without throwing.
 */
package com.elbevik.app.zjxt.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.zjxt.AppTestBase;
import com.elbevik.app.zjxt.common.router.provider.AccountService;

import org.junit.Test;

public class AppStartupTest extends AppTestBase {

    @Test
    public void applicationSetsUpItsSdksAndTerminatesCleanly() {
        assertSame(app(), BaseAppContext.instance);
        assertNotNull(ARouter.getInstance());
        ((BaseAppContext) app()).onTerminate();
    }
}
