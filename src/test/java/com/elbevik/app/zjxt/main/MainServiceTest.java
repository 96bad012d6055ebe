package com.elbevik.app.zjxt.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.zjxt.common.enums.MessageType;
import com.elbevik.app.zjxt.common.helper.BadgeNumberManager;
import com.elbevik.app.zjxt.common.model.BadgeNumber;
import com.elbevik.app.zjxt.common.router.provider.MainService;
import com.elbevik.app.zjxt.common.service.CoreDataService;
import com.elbevik.app.zjxt.main.view.activity.GameActivity;
import com.elbevik.app.zjxt.main.view.activity.GameActivityPortrait;
import com.elbevik.app.zjxt.main.view.activity.MainFrameAct;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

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

        JSONObject homework = new JSONObject();
        homework.put("userId", "10001");
        homework.put("appId", MessageType.HOMEWORK.getValue());
        homework.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 60000)));
        server.seed("main").getJSONArray("notices").add(homework);
        main.openMainWithParams(host, MessageType.HOMEWORK);
        Intent polling = shadowOf(app()).getNextStartedService();
        Robolectric.buildService(CoreDataService.class, polling).create().startCommand(0, 1);
        int[] unread = {0};
        waitUntil("the unread homework counted", () -> {
            BadgeNumberManager.getInstance().getCount(BadgeNumber.TYPE_HOMEWORK_WORK, "10001", n -> unread[0] = n);
            return unread[0] == 1;
        });
    }
}
