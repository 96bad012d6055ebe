/*
 * Base activity that fixes the order of setup in onCreate. It registers with the shared activity
 * stack, caches the application context, inflates the layout when the id is positive, and then
 * calls initVariables, initListeners and initData in that order. Because of this order, subclasses
 * can bind listeners to views that already exist. onDestroy removes the activity from the same
 * stack before the framework teardown.
 */
package com.elbevik.app.library.support.base;

import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;

import com.elbevik.app.library.support.manager.AppActivityStack;
import com.elbevik.app.library.support.util.AppUtil;

public abstract class BaseAbstractActivity extends AppCompatActivity {

    /**
     * Simple name of the runtime subclass, not of this base class, so log tags name the concrete
     * screen.
     */
    protected final String className = getClass().getSimpleName();

    /**
     * 全局上下文
     */
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityStack.getInstance().addActivity(this);
        initContext();
        // A zero or negative id skips setContentView, for subclasses that build their views in
        // code; getLayoutId is called twice here, so it must return the same value each time.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        initVariables(savedInstanceState);
        initListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AppActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Sets the cached application context again after state restore, which runs after
        // onCreate.
        initContext();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * 是否有可用的网络连接
     */
    public boolean isNetworkAvailable() {
        return AppUtil.isNetworkConnected(this);
    }


    /********************************************方法定义******************************************/


    /**
     * 1、上下文
     */
    protected void initContext() {
        try {
            context = getApplicationContext();
        } catch (Exception e) {
        }
    }

    /**
     * 2、变量
     */
    protected void initVariables(Bundle savedInstanceState) {

    }

    /**
     * 3、监听
     */
    protected abstract void initListeners();

    /**
     * 4、数据
     */
    protected abstract void initData();


    /**
     * 设置布局资源ID
     */
    protected abstract int getLayoutId();

}
