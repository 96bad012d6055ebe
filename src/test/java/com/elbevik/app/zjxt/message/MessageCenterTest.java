/*
 * Tests the message center, which is opened through the message provider the way the main frame's
 * bell opens it. Before each test the message database singleton is reset and user 10001 is
 * stored. The tests cover showing cached rows first and then server pages, unread counts kept per
 * user, opening an activity message, and replying. Helpers find pages by their adapter's class
 * name, fill and send the reply dialog, and run Room queries off the main thread.
 */
package com.elbevik.app.zjxt.message;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.elbevik.app.zjxt.AppTestBase;
import com.elbevik.app.zjxt.common.constants.AppConstants;
import com.elbevik.app.zjxt.common.enums.MessageType;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.model.BadgeNumber;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.provider.MessageService;
import com.elbevik.app.zjxt.message.model.Message;
import com.elbevik.app.zjxt.message.view.activity.MessageListAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MessageCenterTest extends AppTestBase {

    @Before
    public void signIn() throws Exception {
        // Clearing the private static instance makes the next getInstance build a fresh database,
        // so rows from an earlier test cannot leak in.
        Field db = MessageDatabase.class.getDeclaredField("sInstance"); // each test is a new process
        db.setAccessible(true);
        db.set(null, null);
        shadowOf(app()).grantPermissions(AppConstants.READ_WRITE_STORAGE_PERMISSIONS);
        signInAs("10001");
    }

    @Test
    public void systemMessagesShowCacheThenServerPagesAndRefreshUnreadCount() throws Exception {
        // The row belongs to user 10001 at fragment position 2, the same key the cache check below
        // reads back.
        Message cached = new Message();
        cached.setMessageId("cached-1");
        cached.setTitle("上次缓存的消息");
        cached.setCreateDate("2019-07-01 08:00:00");
        cached.setUserCode("10001");
        cached.setFragmentPosition(2);
        db(() -> { MessageDatabase.getInstance(app()).messageDao().insertMessages(Collections.singletonList(cached)); return null; });
        // Seeds an unread system count, which reading the list must clear.
        newMessagePolled(MessageType.MESSAGE_SYSTEM);

        Activity act;
        synchronized (server) { // the server answers only after the cached rows are on screen
            act = openMessageCenter();
            waitUntil("cached row", () -> texts(act).contains("上次缓存的消息"));
        }
        // The server rows replace the cached row, which must be gone once they arrive.
        waitUntil("server rows", () -> texts(act).contains("期末复习提醒") && !texts(act).contains("上次缓存的消息"));
        // After the first server page the cache for this user and position holds 15 rows.
        waitUntil("cache rewritten", () -> db(() -> MessageDatabase.getInstance(app()).messageDao().getMessages("10001", 2)).size() == 15);
        View page = page(act, "System");
        ((SmartRefreshLayout) page.findViewById(R.id.refresh_layout)).autoLoadMore();
        // An item count of 16 shows that the load-more request added the second page.
        waitUntil("page 2", () -> list(page).getAdapter().getItemCount() == 16);
        List<String> polled = new ArrayList<>(); // the main frame's unread counts are asked again
        // Drains every service start recorded so far, keeping each one's remind extra.
        for (Intent it; (it = shadowOf(app()).getNextStartedService()) != null; ) {
            polled.add(it.getStringExtra("extra.service.param.remind"));
        }
        assertTrue(polled.toString(), polled.contains(String.valueOf(MessageType.MESSAGE_SYSTEM.getValue())));
        waitUntil("read, no longer counted", () -> unread(BadgeNumber.TYPE_INCLASS_MESSAGE_SYSTEM) == 0);
    }

    @Test
    public void unreadCountsAreEachUsersOwn() throws Exception {
        newMessagePolled(MessageType.MESSAGE_SYSTEM);
        signInAs("10002");
        // The count seeded for 10001 must not show up for 10002.
        assertTrue(unread(BadgeNumber.TYPE_INCLASS_MESSAGE_SYSTEM) == 0);
    }

    @Test
    public void activityMessageTapOpensItsPage() throws Exception {
        Activity act = openMessageCenter();
        tab(act, 1);
        waitUntil("activity rows", () -> texts(act).contains("暑期阅读打卡活动开始啦，快来参加！"));
        // Clicks the root layout of the first visible row.
        list(page(act, "Activity")).getChildAt(0).findViewById(R.id.layout_root).performClick();
        Intent page = nextStarted();
        // The whole extras bundle is searched, so the test does not depend on the key that carries
        // the page url.
        assertTrue(String.valueOf(page.getExtras()), page.getExtras().toString().contains(server.url("/files/message/reading.html")));
    }

    @Test
    public void replyIsPostedAndSeenByTheAnsweredUser() throws Exception {
        Dialog dialog = openReplyDialog("贝壳真漂亮！");
        send(dialog, "谢谢你的夸奖");
        waitUntil("sent", () -> !dialog.isShowing());
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("回复成功"));

        // 10002 is the user who was answered, and the reply must show up in their reply tab with
        // the sender's name.
        signInAs("10002");
        Activity act = openMessageCenter();
        tab(act, 2);
        waitUntil("reply seen by 10002", () -> texts(act).contains("谢谢你的夸奖") && texts(act).contains("王小明"));
    }

    @Test
    public void emptyReplyIsRefused() throws Exception {
        Dialog dialog = openReplyDialog("贝壳真漂亮！");
        send(dialog, "   ");
        // The sleep lets background work finish, and runFor then drains the main looper, so a
        // wrongly sent reply would already have closed the dialog.
        Thread.sleep(300);
        runFor(1000);
        assertTrue(dialog.isShowing());
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains(app().getString(R.string.common_edittext_hint)));
    }

    private void signInAs(String userId) {
        // Stores the server's view of the account as a UserInfo, the way a sign-in leaves it.
        String json = server.accounts().view(server.accounts().byId(userId)).toJSONString();
        AccountStore.saveUser(app(), JSON.parseObject(json, UserInfo.class));
    }

    /** The bell of the main frame: the message provider opens the message center. */
    private Activity openMessageCenter() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().navigation(MessageService.class).openMessageCenter(home);
        return Robolectric.buildActivity(MessageListAct.class, nextStarted()).setup().get();
    }

    private static void tab(Activity act, int index) {
        ((TabLayout) act.findViewById(R.id.tabLayout)).getTabAt(index).select();
        // 600 ms lets the pager settle on the selected page before its list is read.
        runFor(600);
    }

    /** The pager's page whose list shows the given kind (System, Activity, Reply). */
    private static View page(Activity act, String kind) {
        ViewGroup pager = act.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView.Adapter adapter = list(pager.getChildAt(i)).getAdapter();
            // Pages whose list has no adapter yet are skipped; the rest are matched by the start
            // of the adapter's class name.
            if (adapter != null && adapter.getClass().getSimpleName().startsWith(kind)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + kind);
    }

    private static RecyclerView list(View page) {
        return page.findViewById(R.id.recyclerview);
    }

    private Dialog openReplyDialog(String comment) throws Exception {
        Activity act = openMessageCenter();
        tab(act, 2);
        waitUntil("reply rows", () -> texts(act).contains(comment));
        RecyclerView list = list(page(act, "Reply"));
        // Clicks reply on every row that holds the comment; the dialog returned is the last one
        // shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(comment)) {
                list.getChildAt(i).findViewById(R.id.btn_reply).performClick();
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void send(Dialog dialog, String text) {
        // Takes the first child of the dialog's content view as the panel. The text is set before
        // the button is clicked only because the EditText comes before the Button among its
        // children.
        ViewGroup panel = (ViewGroup) ((ViewGroup) dialog.getWindow().getDecorView()
                .findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < panel.getChildCount(); i++) {
            View child = panel.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setText(text);
            } else if (child instanceof Button) {
                child.performClick();
            }
        }
    }

    /** Room refuses queries on the main thread. */
    private static <T> T db(Callable<T> query) throws Exception {
        // Each call uses a new single-thread executor, and get blocks until the query is done,
        // rethrowing any failure wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(query).get();
    }
}
