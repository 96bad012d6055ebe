// Stand-in for BottomNavigationViewEx (com.ittianyu.bottomnavigationviewex) on the design library's
// BottomNavigationView: shifting on/off, label and icon sizes, item look-up, selection by index and a ViewPager
// kept in step with the selected item. Not the library.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationViewEx extends BottomNavigationView {

    private ViewPager mViewPager;
    private PagerNavigationListener mPagerNavigationListener;

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Off: every item keeps its label and the same width. */
    public BottomNavigationViewEx enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_AUTO : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        return this;
    }

    /** Off: the selected item does not slide its icon and label sideways. */
    public BottomNavigationViewEx enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
        return this;
    }

    public BottomNavigationViewEx setTextVisibility(boolean visibility) {
        setLabelVisibilityMode(visibility ? LabelVisibilityMode.LABEL_VISIBILITY_LABELED : LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED);
        return this;
    }

    /** Text size (sp) of the labels of unselected items. */
    public BottomNavigationViewEx setSmallTextSize(float sp) {
        for (BottomNavigationItemView item : getItemViews()) {
            List<TextView> labels = findAll(item, TextView.class);
            if (labels.size() > 0) labels.get(0).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
        return this;
    }

    /** Text size (sp) of the label of the selected item. */
    public BottomNavigationViewEx setLargeTextSize(float sp) {
        for (BottomNavigationItemView item : getItemViews()) {
            List<TextView> labels = findAll(item, TextView.class);
            if (labels.size() > 1) labels.get(1).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
        return this;
    }

    /** Icon size in dp. */
    public BottomNavigationViewEx setIconSize(float width, float height) {
        float density = getResources().getDisplayMetrics().density;
        int w = (int) (width * density + 0.5f);
        int h = (int) (height * density + 0.5f);
        setItemIconSize(Math.max(w, h));
        for (BottomNavigationItemView item : getItemViews()) {
            for (ImageView icon : findAll(item, ImageView.class)) {
                ViewGroup.LayoutParams lp = icon.getLayoutParams();
                lp.width = w;
                lp.height = h;
                icon.setLayoutParams(lp);
            }
        }
        return this;
    }

    public int getMenuItemPosition(MenuItem item) {
        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == item.getItemId()) return i;
        }
        return -1;
    }

    public BottomNavigationItemView getBottomNavigationItemView(int position) {
        List<BottomNavigationItemView> items = getItemViews();
        // An index outside the items gives null here; the library reads its item array at that
        // index directly, so there it throws.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** Selects the item at the index as a tap would (the selection listener is called). */
    public BottomNavigationViewEx setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
        return this;
    }

    /** Pages and items follow each other: a tap shows the page of the same index, a page change selects its item. */
    public BottomNavigationViewEx setupWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        if (mPagerNavigationListener == null) {
            mPagerNavigationListener = new PagerNavigationListener();
            super.setOnNavigationItemSelectedListener(mPagerNavigationListener);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!mPagerNavigationListener.clicking && position < getMenu().size()) {
                    setCurrentItem(position);
                }
            }
        });
        return this;
    }

    @Override
    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        if (mPagerNavigationListener != null) {
            mPagerNavigationListener.listener = listener;
        } else {
            super.setOnNavigationItemSelectedListener(listener);
        }
    }

    private class PagerNavigationListener implements OnNavigationItemSelectedListener {
        OnNavigationItemSelectedListener listener;
        boolean clicking;

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            int position = getMenuItemPosition(item);
            if (listener != null && !listener.onNavigationItemSelected(item)) {
                return false;
            }
            if (mViewPager != null && position >= 0 && mViewPager.getCurrentItem() != position) {
                clicking = true;
                mViewPager.setCurrentItem(position, false);
                clicking = false;
            }
            return true;
        }
    }

    private List<BottomNavigationItemView> getItemViews() {
        return findAll(this, BottomNavigationItemView.class);
    }

    /** Descendants of the given type, in layout order (the small label comes before the large one). */
    private static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (type.isInstance(child)) {
                    found.add(type.cast(child));
                } else {
                    found.addAll(findAll(child, type));
                }
            }
        }
        return found;
    }
}
