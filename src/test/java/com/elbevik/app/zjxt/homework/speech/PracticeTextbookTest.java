/*
 * Walks the textbook choice for English practice. With no book yet the practice screen shows
 * "暂无数据". The user opens the book selector, narrows it by grade and then by volume through the
 * title bar filter, and picks the one book left. The selector finishes and the practice screen
 * lists that book's two units. The choice is stored in SelectionCache, so a new practice screen
 * shows the units again.
 */
package com.elbevik.app.zjxt.homework.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import com.elbevik.app.zjxt.homework.HomeworkTestBase;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.constant.enums.SubjectType;
import com.elbevik.app.zjxt.homework.util.SelectionCache;
import com.elbevik.app.zjxt.homework.view.activity.EngReadingPracticeAct;
import com.elbevik.app.zjxt.homework.view.activity.SelBookResourceAct;

import org.junit.Test;

/** Pick a textbook by grade and volume; the choice is kept and its units are shown. */
public class PracticeTextbookTest extends HomeworkTestBase {

    @Test
    public void textbookPickedByGradeAndVolumeThenItsUnits() throws Exception {
        EngReadingPracticeAct practice = open(EngReadingPracticeAct.class, new Intent(app(), EngReadingPracticeAct.class));
        RecyclerView units = practice.findViewById(R.id.recyclerview);
        waitUntil("no book yet", () -> units.getAdapter() != null && texts(practice).contains("暂无数据"));
        tap(practice.findViewById(R.id.tv_modify));

        SelBookResourceAct books = openNext(SelBookResourceAct.class);
        RecyclerView list = books.findViewById(R.id.recyclerview);
        waitUntil("all books", () -> list.getAdapter().getItemCount() == 3);
        // Grade grid entry 2 is the third grade, which narrows the three books to two.
        pick(books, R.id.gv_filter_grade, 2);
        waitUntil("grade 3 books", () -> list.getAdapter().getItemCount() == 2);
        // Volume entry 1 is the first volume, which leaves a single book.
        pick(books, R.id.gv_filter_volumes, 1);
        waitUntil("first volume", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(texts(books).contains("三年级\t上册"));
        // Tapping the remaining book ends the selector at once.
        tap(row(list, 0));
        assertTrue(books.isFinishing());

        waitUntil("units", () -> units.getAdapter().getItemCount() == 2);
        assertTrue(texts(practice).contains("英语三年级上册"));
        // The stored textbook for user 10001 and English has id 301, the edition the units came
        // from.
        assertEquals(301, SelectionCache.loadTextbook(app(), "10001", "", SubjectType.ENGLISH).getId());
        EngReadingPracticeAct again = open(EngReadingPracticeAct.class, new Intent(app(), EngReadingPracticeAct.class));
        waitUntil("kept", () -> texts(again).contains("Unit 2 School things"));
    }

    /** Opens the filter from the title bar (once the list has settled) and taps an entry of one of its grids. */
    private static void pick(SelBookResourceAct books, int grid, int position) throws Exception {
        // Waits for RefreshState.None before opening the filter, so no load is running when the
        // filter changes the list.
        SmartRefreshLayout refresh = books.findViewById(R.id.refresh_layout);
        waitUntil("list settled", () -> refresh.getState() == RefreshState.None);
        tap(((BGATitleBar) books.findViewById(R.id.titlebar)).getRightCtv());
        // dialogView searches the shown dialog fragments; a missing grid makes it null and the
        // cast click below fails.
        GridView view = (GridView) SpeechTestBase.dialogView(books, grid);
        // The grid child at the index is clicked, with the position given as both position and id.
        view.performItemClick(view.getChildAt(position), position, position);
        // 300 ms of running lets the filter's reload start before the caller polls the item count.
        runFor(300);
    }
}
