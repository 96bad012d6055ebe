/*
 * Base class for the app's fragments. It keeps the host activity and the application context from
 * onAttach, and builds the view from a layout id. Two flags, viewCreated and lazyLoaded, tie
 * together onViewCreated, setUserVisibleHint and onDestroyView, so onLazyLoad fires exactly once
 * per created view, at the first moment both are true.
 */
package com.elbevik.app.library.support.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment: inflates getLayoutId(), then runs initView -> initEvent -> initData once the view
 * exists, and onLazyLoad the first time the fragment is both created and visible to the user.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The simple class name, usable as a log tag.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * 页面名称(统计用)，默认为类名
     */
    protected String pageName = getClass().getSimpleName();

    protected FragmentActivity activity;
    /**
     * The hosting activity, for calls that need an Activity-typed context.
     */
    protected FragmentActivity context;
    protected Context appContext;

    private boolean viewCreated;
    private boolean lazyLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here, so activity and context are available from onAttach until the fragment is
        // detached.
        this.activity = getActivity();
        this.context = this.activity;
        // The application context outlives this fragment and its activity.
        this.appContext = context.getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A layout id of 0 or less leaves the view to the subclass.
        if (getLayoutId() > 0) {
            return inflater.inflate(getLayoutId(), container, false);
        }
        // Fragment's own onCreateView returns null, so a subclass that returns 0 and does not
        // override this has no view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the init calls, so a visibility change during them can already trigger the
        // lazy load.
        viewCreated = true;
        initView(view);
        initEvent();
        initData();
        // Covers a fragment that became visible before its view existed. Fragments outside a pager
        // keep the default visible hint of true, so onLazyLoad runs right after initData.
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // May be called before the view exists; the viewCreated check then defers the load to
        // onViewCreated.
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // Reset together, so a fragment whose view is rebuilt, such as a pager page coming back,
        // lazy-loads again.
        lazyLoaded = false;
    }

    private void tryLazyLoad() {
        if (viewCreated && !lazyLoaded && getUserVisibleHint()) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initEvent();

    protected abstract void initData();

    /**
     * Runs once per view, the first time the fragment is visible (in a pager: when its page is
     * shown).
     */
    protected void onLazyLoad() {
    }
}
