/*
 * Shows a full-screen start image and closes itself after a fixed delay, and start opens it from
 * any activity. initVariables sets the image and posts the delayed finish to the layout's message
 * queue, so nothing else has to dismiss the screen.
 */
package com.elbevik.app.zjxt.main.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elbevik.app.zjxt.common.base.BaseAppActivity;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;
import com.elbevik.app.zjxt.main.R;

public class AppAdAct extends BaseAppActivity {
    private static final long SPLASH_DELAY = 1500L;
    private LinearLayout startupLayout;
    private ImageView startImage;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AppAdAct.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_act_app_ad;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        startupLayout = (LinearLayout) findViewById(R.id.ll_app_startup);
        startImage = (ImageView) findViewById(R.id.iv_start_image);
        startImage.setImageResource(R.drawable.main_start);
        // Posting through the layout view runs finish on the UI thread once SPLASH_DELAY, which is
        // 1500 ms, has passed after initialisation.
        startupLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        // Hides the soft keyboard while the activity is still whole, before the base class tears
        // it down.
        MediaFileHelper.hideSoftKeyboard(this);
        super.onDestroy();
    }

    /**
     * Returns false without calling super, so the base class key handling is skipped and each key
     * press is reported as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
