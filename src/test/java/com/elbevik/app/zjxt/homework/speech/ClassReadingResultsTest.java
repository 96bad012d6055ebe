/*
 * Follows a reading task from the student's own record to the class results, then into a
 * classmate's record, and finally opens the best works list. Each screen is taken from the intent
 * the previous tap started, and the test polls until the server data has arrived before reading
 * rows.
 */
package com.elbevik.app.zjxt.homework.speech;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elbevik.app.zjxt.homework.HomeworkTestBase;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.HomeWorkListInfo;
import com.elbevik.app.zjxt.homework.view.activity.CheckStudentAct;
import com.elbevik.app.zjxt.homework.view.activity.WorkRecordDetailAct;

import org.junit.Test;

/** The class's results of a reading task, a classmate's record, the best works. */
public class ClassReadingResultsTest extends HomeworkTestBase {

    @Test
    public void classResultsThenAClassmatesPages() throws Exception {
        // The work carries id 106 and user mission 106-10001; the empty studentId opens the record
        // that the test then checks as the student's own.
        HomeWorkListInfo work = new HomeWorkListInfo();
        work.setId(106);
        work.setDescription("朗读课文");
        work.setUserMissionId("106-10001");
        WorkRecordDetailAct mine = open(WorkRecordDetailAct.class, new Intent(app(), WorkRecordDetailAct.class)
                .putExtra("homework", work).putExtra("studentId", ""));
        waitUntil("own record", () -> texts(mine).contains("朗读记录"));
        tap(mine.findViewById(R.id.tv_look_others));

        CheckStudentAct results = openNext(CheckStudentAct.class);
        RecyclerView list = results.findViewById(R.id.recyclerview);
        // Three rows in all: a header row with "姓名" at position 0, then two classmates.
        waitUntil("class results", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertTrue(texts(row(list, 0)).contains("姓名"));
        // The row's texts come out in order, so name, grade and time must appear together in that
        // sequence.
        assertTrue(texts(row(list, 1)), texts(row(list, 1)).contains("张小刚\n优秀\n10秒"));
        assertTrue(texts(row(list, 2)).contains("李小华\n加油"));
        tap(row(list, 1).findViewById(R.id.layout_root));

        WorkRecordDetailAct classmate = openNext(WorkRecordDetailAct.class);
        waitUntil("classmate's pages", () -> texts(classmate).contains("第2页"));
        String shown = texts(classmate);
        // The classmate's record shows their name, lists no unread page and offers no link to look
        // at others.
        assertTrue(shown, shown.contains("张小刚") && !shown.contains("未读") && !shown.contains("看看同学的"));

        // Starts the results screen directly with the class id; this list must then read "优秀作品".
        CheckStudentAct.start(classmate, work, "S001-3-1", 2, true);
        CheckStudentAct best = openNext(CheckStudentAct.class);
        RecyclerView bestList = best.findViewById(R.id.recyclerview);
        waitUntil("best works", () -> bestList.getAdapter() != null && bestList.getAdapter().getItemCount() == 3);
        assertTrue(texts(best).contains("优秀作品"));
    }
}
