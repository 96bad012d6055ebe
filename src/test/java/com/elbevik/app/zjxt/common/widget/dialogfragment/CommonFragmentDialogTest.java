/*
 * Checks the three layouts of CommonFragmentDialog: a list under a head view, a grid, and a plain
 * stack of head, content and footer views. The item dialogs offer two entries, and their listener
 * writes "position:text" into the shared field tapped, which each test compares afterwards. tapRow
 * shows the dialog and flushes the main looper so the dialog window exists. It then builds the row
 * at a position through the adapter, clicks it and dismisses the dialog. The plain dialog instead
 * reports which button was clicked by its resource name.
 */
package com.elbevik.app.zjxt.common.widget.dialogfragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.elbevik.app.zjxt.common.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonFragmentDialogTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own set-up activity whose
     * support fragment manager hosts the dialog.
     */
    private final FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
    /**
     * Written only by the dialogs' listeners; it stays null when no listener fires, which makes
     * the equality checks fail.
     */
    private String tapped;

    /**
     * Builds a fresh two-item dialog per call; the listener casts extra to DialogItemInfo, so the
     * item itself arrives with its position.
     */
    private CommonFragmentDialog itemsDialog() {
        return CommonFragmentDialog.newInstance()
                .setData(Arrays.asList(new DialogItemInfo(0, "拍照", 0, 0), new DialogItemInfo(0, "从相册选择", 0, 0)))
                .setDefulItemClickListener((position, extra, dialog) ->
                        tapped = position + ":" + ((DialogItemInfo) extra).getText());
    }

    /** Shows the dialog, taps the row at the given position of its list or grid, closes it. */
    private void tapRow(CommonFragmentDialog dialog, int listId, int position) {
        dialog.show(activity.getSupportFragmentManager());
        // Running the queued main-looper work commits the show transaction; without it getDialog()
        // below would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        AbsListView list = dialog.getDialog().findViewById(listId);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The row is made by the adapter rather than taken from laid-out children, so no measuring
        // is needed; a null convertView asks for a new view.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals("从相册选择", ((TextView) row.findViewById(R.id.tv_dialog_item)).getText().toString());
        // The position is passed as both the adapter position and the row id.
        list.performItemClick(row, position, position);
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listModeReportsTappedItem() {
        CommonFragmentDialog dialog = itemsDialog().setIsListHolder(true);
        dialog.setHeadView(R.layout.common_dialog_header_title_text);
        // row 0 is the head, so the second item is row 2; the reported position is the item's
        tapRow(dialog, R.id.dialog_list, 2);
        assertEquals("1:从相册选择", tapped);
    }

    @Test
    public void gridModeReportsTappedItem() {
        // The grid has no head view, so adapter row 1 is the second item directly; two columns put
        // both items on one line.
        tapRow(itemsDialog().setIsGrideHolder(true).setNumColumns(2), R.id.dialog_gride, 1);
        assertEquals("1:从相册选择", tapped);
    }

    @Test
    public void plainModeStacksPartsAndReportsButton() {
        CommonFragmentDialog dialog = CommonFragmentDialog.newInstance()
                .setHeadView(R.layout.common_dialog_header_title_text)
                .setContentView(R.layout.common_dialog_content_text)
                .setFooterView(R.layout.common_dialog_footer_radius_button);
        // The listener maps the clicked view to its resource entry name, so the assertion can name
        // the button it expects.
        dialog.setOnClickListener((d, view) -> tapped = activity.getResources().getResourceEntryName(view.getId()));
        dialog.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        // In plain mode the parts sit in the fragment's own view, and the list stays hidden.
        View root = dialog.getView();
        assertEquals(View.GONE, root.findViewById(R.id.dialog_list).getVisibility());
        root.findViewById(R.id.confirm_btn).performClick();
        assertEquals("confirm_btn", tapped);
        dialog.dismiss();
        // Dismissal is flushed through the looper, as in tapRow, so the fragment's removal
        // finishes inside the test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
