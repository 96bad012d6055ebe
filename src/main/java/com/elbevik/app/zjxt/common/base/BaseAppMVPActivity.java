/*
 * Ties a presenter to the activity lifecycle. The subclass builds the presenter in createPresenter
 * during initVariables, it is started right there, and it is destroyed after the parent's
 * onDestroy has run.
 */
package com.elbevik.app.zjxt.common.base;

import android.os.Bundle;

public abstract class BaseAppMVPActivity<P extends MvpContract.Presenter> extends BaseAppActivity implements MvpContract.View2<P> {

    private P presenter;

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        presenter = createPresenter();
        // A null from createPresenter stops setup with an exception, so start is never called on
        // null.
        if (getPresenter() == null) {
            throw new IllegalArgumentException("You must inject the dependencies before retrieving the presenter");
        }
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        // The parent's onDestroy runs first; the null check covers a destroy that follows a failed
        // initVariables.
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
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
