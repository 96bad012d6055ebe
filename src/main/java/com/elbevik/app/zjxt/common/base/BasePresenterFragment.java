/*
 * Pairs a fragment with its presenter. After the base view binding, initView creates the presenter
 * through createPresenter, rejects null and starts it. The presenter is destroyed in onDestroy.
 * Empty and no-more-data notifications do nothing unless a subclass overrides them.
 */
package com.elbevik.app.zjxt.common.base;

import android.view.View;

public abstract class BasePresenterFragment<P extends MvpContract.Presenter> extends BaseFragment
        implements MvpContract.View2<P> {

    private P presenter;

    @Override
    protected void initView(View view) {
        super.initView(view);
        presenter = createPresenter();
        if (getPresenter() == null) {
            throw new IllegalArgumentException("You must inject the dependencies before "
                    + "retrieving the presenter");
        }
        presenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onNoMoreData() {

    }

}
