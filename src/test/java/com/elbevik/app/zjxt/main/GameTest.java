/*
 * Checks GameActivity's links to the server and to other screens: a study-time record when the
 * game closes, and where its close button sends a signed-in user and a guest. openGame starts the
 * game from a plain host with a param made of the subject and the stored user id, the type 22 and
 * a title. It then launches the intent that was started, so each test gets a live controller.
 */
package com.elbevik.app.zjxt.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.view.activity.CommonWebViewAct;
import com.elbevik.app.zjxt.main.view.activity.GameActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class GameTest extends MainTestBase {

    private ActivityController<GameActivity> openGame() {
        GameActivity.start(host(), "math|" + AccountStore.getUserId(app()), 22, "数学|同步课堂");
        return launch(GameActivity.class, nextStarted());
    }

    @Test
    public void gameRecordsTheStudyTime() throws Exception {
        signedInAs("10001");
        // Pause, stop and destroy run the whole exit lifecycle. The study-time record is sent
        // during it, and its body carries the title passed to start.
        openGame().pause().stop().destroy();
        waitUntil("the study time on the server", () -> server.records("Duration").toString().contains("数学|同步课堂"));
    }

    @Test
    public void closeButtonSendsAnUnpaidUserToTheVipPage() {
        signedInAs("10001");
        // The VIP url has to be stored before the game opens, so that the close button has a page
        // to send user 10001 to. The web view must receive exactly this url.
        AccountStore.setVipUrl(app(), server.url("/files/main/pay.html"));
        GameActivity game = openGame().get();

        game._closeActivity(1);
        Intent page = nextStarted();
        assertEquals(CommonWebViewAct.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url("/files/main/pay.html"), page.getStringExtra("extra.webUrl"));
    }

    @Test
    public void closeButtonSendsAGuestToSignIn() {
        signInGuest();
        GameActivity game = openGame().get();

        game._closeActivity(1);
        assertEquals("com.elbevik.app.zjxt.account.login.view.activity.KLXTLoginByPhoneAct",
                nextStarted().getComponent().getClassName());
    }
}
