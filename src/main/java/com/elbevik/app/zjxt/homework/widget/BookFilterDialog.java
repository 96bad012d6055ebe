/*
 * Shows a full-width dialog pinned to the top of the screen, with two grids of checkable buttons:
 * one for book volumes and one for grades. A tap on either grid reports the chosen item through a
 * listener. The caller builds the dialog with newInstance, which stores the current grade and
 * volume in the arguments, then chains setters for titles, lists and listener. onCreateDialog
 * marks the list entries that match those stored choices as selected, binds each list to its
 * adapter and wires the close icon and item taps. Every tap dismisses the dialog first and then
 * calls back with the item and its index.
 */
package com.elbevik.app.zjxt.homework.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.base.BaseListAdapter;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.zjxt.common.widget.dialogfragment.BaseFragmentDialog;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.BookVolumesInfo;
import com.elbevik.app.zjxt.homework.model.GradeInfo;

import java.util.ArrayList;
import java.util.List;

public class BookFilterDialog extends BaseFragmentDialog {

    /**
     * Argument keys under which newInstance stores the current grade and volume; onCreateDialog
     * reads them back to decide which entries start selected.
     */
    public static final String EXTRA_SELECT_GRADE = "extra.selectgrade";
    public static final String EXTRA_SELECT_VOLUMES = "extra.selectvolumes";

    private static final String TAG = "BookFilterDialog";

    /**
     * Read at tap time, not at creation, so it may be set after the dialog is built; while null, a
     * tap only dismisses.
     */
    private OnFilterSelectListener listener;
    /**
     * Kept so the click handlers can close the dialog through dismissDialog.
     */
    private Dialog dialog = null;
    private GradeAdapter gradeAdapter;
    private VolumesAdapter volumesAdapter;
    /**
     * Start empty and are replaced by setGrades and setVolumes. They live only in these fields,
     * not in the arguments bundle, so they must be set before onCreateDialog runs.
     */
    private List<GradeInfo> gradeList = new ArrayList<>();
    private List<BookVolumesInfo> volumesList = new ArrayList<>();

    /**
     * Applied only when not blank; otherwise the layout's own title text stays.
     */
    private String topTitle, bottomTitle;

    /**
     * Either argument may be null. In that case no matching is done for that list, and the
     * selected flags already on its items are left as they are.
     */
    public static BookFilterDialog newInstance(GradeInfo grade, BookVolumesInfo volumes) {
        BookFilterDialog dialog = new BookFilterDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_SELECT_GRADE, grade);
        bundle.putSerializable(EXTRA_SELECT_VOLUMES, volumes);
        dialog.setArguments(bundle);
        return dialog;
    }

    public BookFilterDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments are read without a null check, so the dialog has to be created through
        // newInstance.
        GradeInfo gradeInfo = (GradeInfo) getArguments().getSerializable(EXTRA_SELECT_GRADE);
        BookVolumesInfo volumesInfo = (BookVolumesInfo) getArguments().getSerializable(EXTRA_SELECT_VOLUMES);
        // The dialog is built directly with its own style and content layout. It cancels on an
        // outside touch and slides in from the top with a matching animation.
        dialog = new Dialog(getActivity(), R.style.homework_book_filter_dialog_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.homework_dialog_book_filter);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.getWindow().setWindowAnimations(R.style.CommonTopInTopOutAnimation);

        ImageView ivClose = ((ImageView) dialog.findViewById(R.id.iv_filter_close));
        CustomGridView gvVolumes = ((CustomGridView) dialog.findViewById(R.id.gv_filter_volumes));
        CustomGridView gvGrade = ((CustomGridView) dialog.findViewById(R.id.gv_filter_grade));
        TextView tvTopTitle = ((TextView) dialog.findViewById(R.id.tv_filter_top_title));
        TextView tvBottomTitle = ((TextView) dialog.findViewById(R.id.tv_filter_bottom_title));
        if (!StringUtils.isBlank(topTitle)) {
            tvTopTitle.setText(topTitle);
        }
        if (!StringUtils.isBlank(bottomTitle)) {
            tvBottomTitle.setText(bottomTitle);
        }

        // Each volume is selected exactly when its getValue equals the stored one by ==. For
        // example, with a stored value of 2, only items with value 2 get the flag and all others
        // are cleared.
        if (volumesList != null && volumesInfo != null) {
            for (BookVolumesInfo itemInfo : volumesList) {
                itemInfo.setSelected(itemInfo.getValue() == volumesInfo.getValue());
            }
        }
        volumesAdapter = new VolumesAdapter(getActivity(), volumesList);
        gvVolumes.setAdapter(volumesAdapter);

        // Grades are matched with equals on getCodeGBK, which is called on each list item, so
        // every item needs a non-null code when a grade was passed in.
        if (gradeList != null && gradeInfo != null) {
            for (GradeInfo itemInfo : gradeList) {
                itemInfo.setSelected(itemInfo.getCodeGBK().equals(gradeInfo.getCodeGBK()));
            }
        }
        gradeAdapter = new GradeAdapter(getActivity(), gradeList);
        gvGrade.setAdapter(gradeAdapter);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // The dialog closes before the listener runs. The position indexes volumesList, the same
        // list the adapter shows.
        gvVolumes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismissDialog();
                if (listener != null) {
                    listener.onVolumesSelected(volumesList.get(position), position);
                }
            }
        });

        // Same flow as the volume grid, with gradeList and onGradeSelected.
        gvGrade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismissDialog();
                if (listener != null) {
                    listener.onGradeSelected(gradeList.get(position), position);
                }
            }
        });
        // Done after the content is set and before returning, so the window already exists when
        // its width is changed.
        applyFullWidth(dialog);
        return dialog;
    }

    /**
     * Guarded so that a call after the dialog is closed, or before it exists, does nothing.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Sets only the width, to the default display's width in pixels; on a 1080-pixel-wide screen
     * lp.width becomes 1080, and the height is left as it was.
     */
    private void applyFullWidth(Dialog dialog) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dm.widthPixels;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Each volume is shown as a CheckBox whose checked state comes from isSelected, as set in
     * onCreateDialog.
     */
    public static class VolumesAdapter extends BaseListAdapter<BookVolumesInfo> {
        public VolumesAdapter(Context context, List<BookVolumesInfo> menuInfos) {
            super(context, menuInfos);
        }

        @Override
        public int getContentView(int position) {
            return R.layout.homework_grid_item_filter_button;
        }

        @Override
        public void onInitView(View convertView, int position) {
            CheckBox cbCategory = (CheckBox) get(convertView, R.id.cb_category);
            BookVolumesInfo manageMenuInfo = dataList.get(position);
            cbCategory.setChecked(manageMenuInfo.isSelected());
            cbCategory.setText(manageMenuInfo.getName());
        }
    }

    /**
     * Uses the same button layout as the volume grid and shows getGradeName as the label.
     */
    public static class GradeAdapter extends BaseListAdapter<GradeInfo> {
        public GradeAdapter(Context context, List<GradeInfo> menuInfos) {
            super(context, menuInfos);
        }

        @Override
        public int getContentView(int position) {
            return R.layout.homework_grid_item_filter_button;
        }

        @Override
        public void onInitView(View convertView, int position) {
            CheckBox cbCategory = (CheckBox) get(convertView, R.id.cb_category);
            GradeInfo manageMenuInfo = dataList.get(position);
            cbCategory.setChecked(manageMenuInfo.isSelected());
            cbCategory.setText(manageMenuInfo.getGradeName());
        }
    }

    /**
     * In both callbacks, position is the index in the list given to setVolumes or setGrades.
     */
    public interface OnFilterSelectListener {

        void onVolumesSelected(BookVolumesInfo booksInfo, int position);

        void onGradeSelected(GradeInfo gradeInfo, int position);
    }

    /**
     * Each setter returns this for chaining. Titles and lists must be set before the dialog is
     * created, because onCreateDialog reads them once.
     */
    public BookFilterDialog setListener(OnFilterSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public BookFilterDialog setTopTitle(String topTitle) {
        this.topTitle = topTitle;
        return this;
    }

    public BookFilterDialog setBottomTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
        return this;
    }

    public BookFilterDialog setVolumes(List<BookVolumesInfo> volumesList) {
        this.volumesList = volumesList;
        return this;
    }

    public BookFilterDialog setGrades(List<GradeInfo> gradeList) {
        this.gradeList = gradeList;
        return this;
    }

    /**
     * The dialog from onCreateDialog supplies all content. With a null onCreateView,
     * DialogFragment leaves the dialog's own content view in place.
     */
    @Override
    public void initView(View view, BaseFragmentDialog baseFragmentDialog) {
    }

    @Override
    public int intLayoutId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }
}
