/*
 * Walks a task's detail screen through its interactions. Notice 104 shows the teacher's text, an
 * empty comment is refused, and a real comment is posted and then deleted. An explanation is
 * requested, answer 102 is praised, and the photo viewer opens from task 101. Each screen comes
 * from detail(), and reopening mission 104 checks that the deletion and the explanation flag
 * outlive the first screen.
 */
package com.elbevik.app.zjxt.homework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elbevik.app.zjxt.common.widget.MultiImageView;
import com.elbevik.app.zjxt.common.widget.dialogfragment.CommonFragmentDialog;
import com.elbevik.app.zjxt.common.widget.inputbox.CommentView;
import com.elbevik.app.zjxt.homework.HomeworkTestBase;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.view.activity.PublishedMissionDetailAct;

import java.util.ArrayList;

import org.junit.Test;

/** A task's detail: teacher's text and media, comments, explanation, praise. */
public class MissionDetailTest extends HomeworkTestBase {

    private PublishedMissionDetailAct detail(String missionId, String userMissionId) throws Exception {
        Intent intent = new Intent(app(), PublishedMissionDetailAct.class)
                .putExtra("missionId", missionId).putExtra("userMissionId", userMissionId);
        PublishedMissionDetailAct screen = open(PublishedMissionDetailAct.class, intent);
        // A non-null getTeacherDetail() marks the first load as done; the extra 500 ms of runFor
        // gives views filled after that point time to settle before the test reads them.
        waitUntil("detail " + missionId, () -> screen.getPresenter().getTeacherDetail() != null);
        runFor(500);
        return screen;
    }

    /**
     * Types the text into the CommentView's edit text and taps its child at index 1 as the send
     * control, so this depends on that child order inside CommentView.
     */
    private static void send(PublishedMissionDetailAct screen, String text) {
        CommentView compose = screen.findViewById(R.id.compose);
        compose.getEditText().setText(text);
        tap(((ViewGroup) compose).getChildAt(1));
    }

    @Test
    public void commentsExplanationPraiseAndPhotos() throws Exception {
        PublishedMissionDetailAct notice = detail("104", "104-10001");
        assertTrue(texts(notice).contains("明天请带彩笔和画纸"));
        assertTrue(texts(notice).contains("请家长在画纸背面签字"));

        // Two spaces count as no content, so the screen shows the 请输入内容 toast instead of posting.
        send(notice, "  ");
        assertTrue(lastToast().contains("请输入内容"));
        ListView comments = notice.findViewById(R.id.list_comment);
        send(notice, "收到，谢谢老师");
        // The list already holds one comment, so after posting it holds 2, with the new one on top
        // at row 0.
        waitUntil("comment shown", () -> comments.getAdapter().getCount() == 2);
        assertTrue(texts(row(comments, 0)).contains("收到，谢谢老师"));

        // the student's own comment can be deleted (long press, 删除)
        row(comments, 0).performLongClick();
        runFor(300);
        ListView menu = dialogOf(notice).findViewById(R.id.dialog_list);
        // Item 1 of the long-press menu is the delete entry; the click passes position 1 and id 1
        // to the ListView.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        waitUntil("deleted", () -> lastToast().contains("删除成功"));

        // asking for an explanation, then what a later read sees
        tap(notice.findViewById(R.id.sb_mission_need_explain));
        waitUntil("explained", () -> lastToast().contains("已请老师讲解"));
        PublishedMissionDetailAct again = detail("104", "104-10001");
        // On a fresh load the deleted comment must stay gone, and the explanation switch must come
        // back checked.
        assertFalse(texts(again).contains("收到，谢谢老师"));
        assertTrue(((android.widget.CompoundButton) again.findViewById(R.id.sb_mission_need_explain)).isChecked());

        // the student's recorded answer can be praised once
        PublishedMissionDetailAct audio = detail("102", "102-10001");
        // Answer 102 has a recording, so its ll_music block is visible before the praise.
        assertEquals(View.VISIBLE, audio.findViewById(R.id.ll_music).getVisibility());
        tap(audio.findViewById(R.id.iv_share_pop));
        waitUntil("praised", () -> texts(audio).contains("已赞"));

        // the teacher's photos open in the photo viewer
        PublishedMissionDetailAct photo = detail("101", "101-10001");
        MultiImageView photos = photo.findViewById(R.id.miv_trends_pic);
        // Taps the child at index 1 inside MultiImageView's first child, and the viewer must then
        // open at currentIndex 1 with both imgPaths.
        tap(((ViewGroup) photos.getChildAt(0)).getChildAt(1));
        Intent viewer = waitForStarted("com.elbevik.app.zjxt.common.view.activity.AppPhotoViewAct");
        assertEquals(1, viewer.getIntExtra("extra.currentIndex", -1));
        assertEquals(2, ((ArrayList<?>) viewer.getSerializableExtra("extra.imgPaths")).size());
    }

    /**
     * Finds the first CommonFragmentDialog among the activity's fragments and returns its window's
     * decor view. The view is first measured at exactly 1080 wide and at most 1920 tall, then laid
     * out. Without that layout the ListView inside has no child views for performItemClick to hit.
     * An AssertionError is thrown when no such dialog is showing.
     */
    private static View dialogOf(PublishedMissionDetailAct screen) {
        for (android.support.v4.app.Fragment shown : screen.getSupportFragmentManager().getFragments()) {
            if (shown instanceof CommonFragmentDialog) {
                View content = ((CommonFragmentDialog) shown).getDialog().getWindow().getDecorView();
                content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                content.layout(0, 0, 1080, content.getMeasuredHeight());
                return content;
            }
        }
        throw new AssertionError("no menu shown");
    }
}
