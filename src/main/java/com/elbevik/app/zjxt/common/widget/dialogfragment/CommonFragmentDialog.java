/*
 * Concrete dialog on a fixed layout that shows its parts in one of three modes: a list, a grid, or
 * a plain vertical stack of header, content and footer. Each part comes from either a supplied
 * View or a layout id, resolved by the base class's getView. The setters only store values, and
 * initView reads them when the fragment view is created, so they must be called before showing.
 * onCreate sets a no-title style, and onStart calls initParams once the dialog window exists.
 */
package com.elbevik.app.zjxt.common.widget.dialogfragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elbevik.app.zjxt.common.R;

import java.util.ArrayList;
import java.util.List;

public class CommonFragmentDialog extends BaseFragmentDialog {
    /**
     * INVALID means not set; for each part, a supplied View takes precedence over its layout id.
     */
    private int headLayout = INVALID;
    private int contentLayout = INVALID;
    private int footerLayout = INVALID;
    private int backgroundResource = INVALID;
    /**
     * List mode is checked first, so it wins when both list and grid are enabled.
     */
    private boolean isListHolder = false;
    private boolean isGrideHolder = false;
    private int selectorId = INVALID;
    private int numColumns = 3;
    private BaseAdapter mAdapter;
    private DefulItemClickListener defulItemClickListener;
    /**
     * Owned list that setData copies into, so an adapter built on it sees later updates.
     */
    private List<DialogItemInfo> data = new ArrayList<>();
    private View headLayoutView;
    private View contentLayoutView;
    private View footerLayoutView;
    /**
     * In list mode this chooses whether the footer scrolls as a list footer or sits fixed below
     * the list.
     */
    private boolean isAddToList = true;

    public interface DefulItemClickListener {
        void onItemClick(int position, Object extra, BaseFragmentDialog dialog);
    }

    /**
     * Attaches an empty arguments bundle; all configuration goes through the setters.
     */
    public static CommonFragmentDialog newInstance() {
        Bundle bundle = new Bundle();
        CommonFragmentDialog fragment = new CommonFragmentDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int intLayoutId() {
        return R.layout.common_layout_dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied here because the dialog and its window exist by onStart.
        initParams();
    }

    @Override
    public void initView(View view, final BaseFragmentDialog dialog) {
        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        if (backgroundResource != INVALID) {
            contentLayout.setBackgroundResource(backgroundResource);
        }
        // The content part is resolved in every mode but is only added in the plain mode.
        View headView = getView(headLayout, headLayoutView);
        View contentView = getView(this.contentLayout, contentLayoutView);
        View footerView = getView(footerLayout, footerLayoutView);

        if (isListHolder) {
            ListView listView = (ListView) view.findViewById(R.id.dialog_list);
            listView.setVisibility(View.VISIBLE);
            if (selectorId != INVALID) {
                listView.setSelector(selectorId);
            }
            if (headView != null) {
                // Header and footer views added to the list are wired directly, because they
                // become list children only when the list lays out.
                listView.addHeaderView(headView);
                assignClickListenerRecursively(headView);
            }
            if (footerView != null) {
                if (isAddToList) {
                    listView.addFooterView(footerView);
                    assignClickListenerRecursively(footerView);
                } else {
                    // The footer is appended as the last child of the content layout, below the
                    // list.
                    contentLayout.addView(footerView, contentLayout.getChildCount());
                }
            }
            if (mAdapter == null) {
                // The default adapter is built on the shared data list only when no adapter was
                // supplied.
                mAdapter = new DialogListAdapter(getContext(), data);
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (defulItemClickListener != null) {
                        // Positions count the header row, so 1 is subtracted when a header exists.
                        // For example, tapping the first data row gives position 1, which becomes
                        // 0. The item itself is still read at the raw position.
                        int list_position = getView(headLayout, headLayoutView) == null ? position : position - 1;
                        defulItemClickListener.onItemClick(list_position, parent.getItemAtPosition(position), dialog);
                    }
                }
            });
            listView.setAdapter(mAdapter);
        } else if (isGrideHolder) {
            GridView gridView = (GridView) view.findViewById(R.id.dialog_gride);
            gridView.setVisibility(View.VISIBLE);
            if (selectorId != INVALID) {
                gridView.setSelector(selectorId);
            }
            gridView.setNumColumns(numColumns);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            if (headView != null) {
                // In grid mode the header is inserted above the grid and the footer appended below
                // it, so grid positions need no shift.
                contentLayout.addView(headView, 0);
            }
            if (footerView != null) {
                contentLayout.addView(footerView, contentLayout.getChildCount());
            }
            if (mAdapter == null) {
                mAdapter = new DialogGridAdapter(getContext(), data);
            }
            gridView.setAdapter(mAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (defulItemClickListener != null) {
                        defulItemClickListener.onItemClick(position, parent.getItemAtPosition(position), dialog);
                    }
                }
            });
        } else {
            // Plain mode appends the parts in order: header, content, footer.
            if (headView != null) contentLayout.addView(headView);
            if (contentView != null) contentLayout.addView(contentView);
            if (footerView != null) contentLayout.addView(footerView);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is created, which happens after onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CommonNiceDialog);
    }

    public CommonFragmentDialog setHeadView(int headLayout) {
        this.headLayout = headLayout;
        return this;
    }

    public CommonFragmentDialog setHeadView(View headLayoutView) {
        this.headLayoutView = headLayoutView;
        return this;
    }

    public CommonFragmentDialog setContentView(int contentLayout) {
        this.contentLayout = contentLayout;
        return this;
    }

    public CommonFragmentDialog setContentView(View contentLayoutView) {
        this.contentLayoutView = contentLayoutView;
        return this;
    }

    public CommonFragmentDialog setFooterView(int footerLayout) {
        this.footerLayout = footerLayout;
        return this;
    }

    public CommonFragmentDialog setFooterView(View footerLayoutView) {
        this.footerLayoutView = footerLayoutView;
        return this;
    }

    public CommonFragmentDialog setBackgroundResource(int resource) {
        this.backgroundResource = resource;
        return this;
    }

    public CommonFragmentDialog setIsListHolder(boolean isListHolder) {
        this.isListHolder = isListHolder;
        return this;
    }

    public CommonFragmentDialog setIsGrideHolder(boolean isGrideHolder) {
        this.isGrideHolder = isGrideHolder;
        return this;
    }

    public CommonFragmentDialog setData(List<DialogItemInfo> data) {
        // The list is cleared and refilled rather than replaced, so an adapter built on it keeps
        // seeing the same list. A null argument throws NullPointerException.
        this.data.clear();
        this.data.addAll(data);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        return this;
    }

    public CommonFragmentDialog setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        return this;
    }

    public CommonFragmentDialog setAdapter(BaseAdapter mAdapter) {
        // A supplied adapter replaces the default one, so the items from setData are shown only if
        // this adapter uses them.
        this.mAdapter = mAdapter;
        return this;
    }

    public CommonFragmentDialog setDefulItemClickListener(DefulItemClickListener defulItemClickListener) {
        this.defulItemClickListener = defulItemClickListener;
        return this;
    }

    public CommonFragmentDialog setSelectorId(int selectorId) {
        this.selectorId = selectorId;
        return this;
    }

    public CommonFragmentDialog setAddToList(boolean addToList) {
        this.isAddToList = addToList;
        return this;
    }
}
