/*
 * Follows the book picker from the Chinese subject page. The modify link opens
 * SelectTeachingMaterialAct, which shows a tab per grade with the user's grade already selected.
 * Tapping a book of another grade saves it and closes the picker, and the subject page reloads
 * with the new book's label.
 */
package com.elbevik.app.zjxt.main;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.elbevik.app.zjxt.main.model.TextBookInfoAtom;
import com.elbevik.app.zjxt.main.view.activity.MainFrameAct;
import com.elbevik.app.zjxt.main.view.activity.SelectTeachingMaterialAct;
import com.elbevik.app.zjxt.main.view.fragment.ChineseSubjectFragment;
import com.elbevik.app.zjxt.main.view.fragment.InClassFragment;

import java.util.List;

import org.junit.Test;

public class PickerTest extends MainTestBase {

    @Test
    public void pickingABookSavesItAndTheSubjectPageReloadsWithIt() throws Exception {
        signedInAs("10001");
        MainFrameAct frame = openFrame();
        InClassFragment inClass = fragment(frame.getSupportFragmentManager(), InClassFragment.class);
        ChineseSubjectFragment chinese = fragment(inClass.getChildFragmentManager(), ChineseSubjectFragment.class);
        waitUntil("the chapter tree", () -> findText(chinese.getView(), "1 秋天") != null);
        chinese.getView().findViewById(R.id.tv_modify).performClick();

        SelectTeachingMaterialAct picker = open(SelectTeachingMaterialAct.class, nextStarted());
        TabLayout grades = picker.findViewById(R.id.tabLayout);
        // The seed has three grades. The user's grade is at index 2 and is selected on opening,
        // which is why the test switches to index 1.
        waitUntil("one tab per grade", () -> grades.getTabCount() == 3);
        assertEquals(2, grades.getSelectedTabPosition());
        grades.getTabAt(1).select();
        // Each tab's page is a fragment, and booksOf picks it by the grade of its first book
        // rather than by position.
        RecyclerView books = booksOf(picker, "二年级");
        // The wait lasts until the third book's row is bound, since clicking before that would
        // find no view holder.
        waitUntil("the second grade's books", () -> books.findViewHolderForAdapterPosition(2) != null);
        books.findViewHolderForAdapterPosition(2).itemView.performClick();

        waitUntil("the picker closes", picker::isFinishing);
        // The label joins the grade and the edition with a middle dot.
        waitUntil("the page with the new book", () -> texts(chinese.getView()).contains("二年级上册 · 苏教版"));
    }

    /** The grid of the picker's page for this grade. */
    @SuppressWarnings("unchecked")
    private static RecyclerView booksOf(SelectTeachingMaterialAct picker, String grade) {
        for (Fragment page : picker.getSupportFragmentManager().getFragments()) {
            // Each page gets its book list in the serializable extra.data argument, and the first
            // book's grade names the page; an empty list would throw here.
            List<TextBookInfoAtom> books = (List<TextBookInfoAtom>) page.getArguments().getSerializable("extra.data");
            if (grade.equals(books.get(0).getGrade())) {
                return page.getView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError("no page for " + grade);
    }
}
