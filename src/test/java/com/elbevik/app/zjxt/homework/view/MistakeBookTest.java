/*
 * Exercises the mistake book. Through the main frame, the test checks per-subject counts on the
 * tab, then opens the Chinese book to star one mistake, delete another and filter by star. Other
 * tests cover a failing textbook-tree command reported as a toast, a guest without a stored user
 * seeing the sign-in layout, and the homework tip after a new homework message is polled. openTab
 * hosts the fragment alone in a bare FragmentActivity for the last two tests.
 */
package com.elbevik.app.zjxt.homework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.zjxt.common.constants.AppConstants;
import com.elbevik.app.zjxt.common.enums.MessageType;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.homework.HomeworkTestBase;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.MistakeBookAtom;
import com.elbevik.app.zjxt.homework.view.activity.MistakeBookDetailAct;
import com.elbevik.app.zjxt.homework.view.fragment.MistakeBookFragment;
import com.elbevik.app.zjxt.main.view.activity.MainFrameAct;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.util.Arrays;

import standin.backend.Call;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The mistake-book tab of the main frame and a subject's mistakes (star, delete). */
public class MistakeBookTest extends HomeworkTestBase {

    private MistakeBookFragment openTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MistakeBookFragment tab = MistakeBookFragment.newInstance();
        // commitNow adds the fragment synchronously, so its view exists when openTab returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    @Test
    public void countsPerSubjectThenStarAndDeleteInTheChineseBook() throws Exception {
        // the main frame's subject pages show (and announce) the user's books; the user puts off the
        // offered update and opens the 错题本 tab
        shadowOf(app()).grantPermissions(AppConstants.STORAGE_LOCATION_PHONE_PERMISSIONS);
        MainFrameAct frame = open(MainFrameAct.class, null);
        // The page text is split into lines, and each of the three book titles must be a whole
        // line.
        waitUntil("the three books", () -> Arrays.asList(texts(frame).split("\n"))
                .containsAll(Arrays.asList("第一单元", "Unit 1 Hello!", "第一单元 准备课")));
        // A one-element array lets the lambda keep the found view; every poll scans all fragments
        // and keeps the last one that has the postpone button.
        View[] later = new View[1];
        waitUntil("the update offer", () -> {
            for (Fragment shown : frame.getSupportFragmentManager().getFragments()) {
                View wait = shown.getView() == null ? null : shown.getView().findViewById(R.id.tv_wait);
                later[0] = wait != null ? wait : later[0];
            }
            return later[0] != null;
        });
        tap(later[0]);
        // Bottom navigation item 1 is the mistake-book tab.
        tap(((BottomNavigationViewEx) frame.findViewById(R.id.bnve)).getBottomNavigationItemView(1));
        View tab = frame.findViewById(R.id.homework_layout_content);
        // Each subject block lists three counts; math ends in 2, and Chinese ends in 5, which
        // matches the five mistakes its detail lists.
        waitUntil("counts", () -> texts(tab.findViewById(R.id.nll_math)).equals("0\n0\n2\n"));
        assertEquals("0\n0\n5\n", texts(tab.findViewById(R.id.nll_chn)));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_chn_tip).getVisibility());

        tap(tab.findViewById(R.id.rl_chn));
        MistakeBookDetailAct detail = openNext(MistakeBookDetailAct.class);
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        waitUntil("5 mistakes", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);

        // star the newest mistake (not starred yet), then delete the third one
        MistakeBookAtom newest = (MistakeBookAtom) ((BaseQuickAdapter) list.getAdapter()).getData().get(0);
        // Starring updates the adapter's own item object, which is why the wait reads focus from
        // the object taken beforehand.
        tap(row(list, 0).findViewById(R.id.img_shoucang));
        waitUntil("starred", () -> newest.getFocus() == 1);
        // The header delete icon switches to delete mode, the third row's icon marks it, and
        // tv_delete confirms.
        tap(detail.findViewById(R.id.img_delete));
        tap(row(list, 2).findViewById(R.id.img_delete));
        tap(detail.findViewById(R.id.tv_delete));
        waitUntil("4 left", () -> list.getAdapter().getItemCount() == 4);
        // The deleted mistake's question text must be gone from the screen.
        assertFalse(texts(detail).contains("“荒野”的意思是？"));

        // what the server kept: the starred filter finds the new star beside the two before
        tap(detail.findViewById(R.id.img_shoucang));
        // The star filter lists three: the new star plus the two that were already starred on the
        // server.
        waitUntil("starred only", () -> list.getAdapter().getItemCount() == 3);
        assertTrue(texts(detail).contains("写出“明朗”的近义词"));
    }

    @Test
    public void aTextbookTreeThatFailsToLoadIsReported() throws Exception {
        // This handler throws Call.fail(0, "busy") for every textbook-tree request.
        server.command("GetTextBookTreeErrNumInfo", call -> {
            throw Call.fail(0, "busy");
        });
        open(MistakeBookDetailAct.class, new Intent(app(), MistakeBookDetailAct.class)
                .putExtra("extra.data.id", "yw-1").putExtra("extra.data.type", 1).putExtra("extra.data.name", "语文"));
        // The toast must match the load-failed message exactly.
        waitUntil("reported", () -> lastToast().equals("加载失败，请重试"));
    }

    @Test
    public void aGuestIsAskedToSignIn() {
        // With no stored user the tab shows the guest layout and hides the homework content.
        AccountStore.removeUser(app());
        View tab = openTab().getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_youke_root).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.homework_layout_content).getVisibility());
        assertTrue(texts(tab).contains("登录"));
    }

    @Test
    public void newHomeworkShowsTheCloudLearningTip() throws Exception {
        // The new-homework message is polled before the tab opens.
        newMessagePolled(MessageType.HOMEWORK);
        View tab = openTab().getView();
        waitUntil("tip", () -> tab.findViewById(R.id.tv_homework_tip).getVisibility() == View.VISIBLE);
    }
}
