/*
 * Gives homework screen tests a common start: each test releases ClickUtils, restarts MMKV on the
 * test application, grants storage, camera and microphone permissions, and signs in as student
 * 10001. Two row helpers lay a list out at full width and tall enough that the row at a given
 * position exists and can be returned for checks and taps.
 */
package com.elbevik.app.zjxt.homework;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.zjxt.AppTestBase;
import com.tencent.mmkv.MMKV;

import org.junit.Before;

/**
 * Homework screens as a student goes through them, signed in as 王小明 (10001, class S001-3-1)
 * unless a test says otherwise; screens opened are closed after the test.
 */
public abstract class HomeworkTestBase extends AppTestBase {

    @Before
    public void signIn() {
        // Releasing ClickUtils and closing MMKV before initializing it again means each test sets
        // both up against its own application instance.
        ClickUtils.release();
        MMKV.onExit();
        MMKV.initialize(app());
        // Granting these shadow permissions up front makes permission checks pass, so screens that
        // read files, take pictures or record go straight to their content.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        signedInAs("10001");
    }

    /** The row of a list at this position, laid out as the user sees it. */
    protected static View row(RecyclerView list, int position) {
        // The width is fixed at 1080, and the height may grow to 20000, so the list can lay out
        // many rows; with a short height only the first few rows would get view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // findViewHolderForAdapterPosition returns null for a row that was not laid out, and the
        // assertion then names the missing position.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The row of a plain list at this position, laid out as the user sees it. */
    protected static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // ListView children are indexed from the first visible position, so the adapter position
        // is turned into a child index before lookup.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position, row);
        return row;
    }

}
