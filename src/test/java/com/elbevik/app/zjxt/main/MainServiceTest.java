/*
 * Calls each method of the MainService provider from a plain host and checks the intent it starts.
 * These are the main frame, the portrait game for type 23, and GameActivity with its param for
 * type 22. For openMainWithParams the test checks that the homework count is cleared and that the
 * polling service is started again.
 */
package com.elbevik.app.zjxt.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.zjxt.common.enums.MessageType;
import com.elbevik.app.zjxt.common.model.BadgeNumber;
import com.elbevik.app.zjxt.common.router.provider.MainService;
import com.elbevik.app.zjxt.main.view.activity.GameActivity;
import com.elbevik.app.zjxt.main.view.activity.GameActivityPortrait;
import com.elbevik.app.zjxt.main.view.activity.MainFrameAct;

import org.junit.Test;

public class MainServiceTest extends MainTestBase {

    @Test
    public void eachMethodReachesItsScreenOrThePolling() throws Exception {
        signedInAs("10001");
        MainService main = ARouter.getInstance().navigation(MainService.class);
        Activity host = host();

        main.openMainWithBundle(host, null, 0);
        assertEquals(MainFrameAct.class.getName(), nextStarted().getComponent().getClassName());
        main.openMainWithTab(host, "english|10001", 23);
        assertEquals(GameActivityPortrait.class.getName(), nextStarted().getComponent().getClassName());
        main.openMainForResult(host, "math|10001", 22);
        Intent game = nextStarted();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("math|10001", game.getStringExtra("param"));

        // Seeds an unread homework count, so clearing it has something to prove.
        newMessagePolled(MessageType.HOMEWORK);
        // a screen that has shown the new homework clears its count, then polls again
        main.openMainWithParams(host, MessageType.HOMEWORK);
        waitUntil("count cleared", () -> unread(BadgeNumber.TYPE_HOMEWORK_WORK) == 0);
        // The polling service receives the message type's value, as a string, in its remind extra.
        assertEquals(String.valueOf(MessageType.HOMEWORK.getValue()),
                shadowOf(app()).getNextStartedService().getStringExtra("extra.service.param.remind"));
    }
}
