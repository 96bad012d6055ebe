package com.elbevik.app.zjxt.homework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.rxbus.entity.RxBusMessage;
import com.elbevik.app.zjxt.common.enums.MessageType;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.homework.HomeworkTestBase;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.MistakeBookAtom;
import com.elbevik.app.zjxt.homework.view.activity.MistakeBookDetailAct;
import com.elbevik.app.zjxt.homework.view.fragment.MistakeBookFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Issue 8, job 2: the mistake-book tab and a subject's mistakes (star, delete). */
public class MistakeBookTest extends HomeworkTestBase {

    private MistakeBookFragment openTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MistakeBookFragment tab = MistakeBookFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    private static void bookChosen(int event, String gradeCode) {
        RxBusMessage message = new RxBusMessage();
        message.setId(gradeCode);
        message.setName(gradeCode);
        RxBus.getInstance().post(event, message);
    }

    @Test
    public void countsPerSubjectThenStarAndDeleteInTheChineseBook() throws Exception {
        View tab = openTab().getView();
        // the subject screens announce the book each shows: 51 Chinese, 52 English, 53 math (again
        // until the tab shows the counts: the bus subscribes on a background thread)
        waitUntil("counts", () -> {
            bookChosen(51, "yw-3-1");
            bookChosen(52, "yy-3-1");
            bookChosen(53, "sx-3-1");
            return texts(tab.findViewById(R.id.nll_math)).equals("0\n0\n2\n");
        });
        assertEquals("0\n0\n5\n", texts(tab.findViewById(R.id.nll_chn)));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_chn_tip).getVisibility());

        tap(tab.findViewById(R.id.rl_chn));
        Intent book = waitForStarted(MistakeBookDetailAct.class.getName());
        MistakeBookDetailAct detail = open(MistakeBookDetailAct.class, book);
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        waitUntil("5 mistakes", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);

        // star the newest mistake (not starred yet), then delete the third one
        MistakeBookAtom newest = (MistakeBookAtom) ((BaseQuickAdapter) list.getAdapter()).getData().get(0);
        tap(row(list, 0).findViewById(R.id.img_shoucang));
        waitUntil("starred", () -> newest.getFocus() == 1);
        tap(detail.findViewById(R.id.img_delete));
        tap(row(list, 2).findViewById(R.id.img_delete));
        tap(detail.findViewById(R.id.tv_delete));
        waitUntil("4 left", () -> list.getAdapter().getItemCount() == 4);
        assertFalse(texts(detail).contains("“荒野”的意思是？"));

        // what the server kept: the starred filter finds the new star beside the two before
        tap(detail.findViewById(R.id.img_shoucang));
        waitUntil("starred only", () -> list.getAdapter().getItemCount() == 3);
        assertTrue(texts(detail).contains("写出“明朗”的近义词"));
    }

    @Test
    public void aGuestIsAskedToSignIn() {
        AccountStore.removeUser(app());
        View tab = openTab().getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_youke_root).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.homework_layout_content).getVisibility());
        assertTrue(texts(tab).contains("登录"));
    }

    @Test
    public void newHomeworkShowsTheCloudLearningTip() throws Exception {
        newMessagePolled(MessageType.HOMEWORK);
        View tab = openTab().getView();
        waitUntil("tip", () -> tab.findViewById(R.id.tv_homework_tip).getVisibility() == View.VISIBLE);
    }
}
