/*
 * Screen that collects a true name and hands it back to the calling activity. start opens it for a
 * result. The next button is enabled only while the trimmed text is non-blank, and on click the
 * name is checked again for emptiness and length. A valid name is returned as the "name" extra
 * with RESULT_OK. The title bar's left button hides the keyboard and finishes without setting a
 * result, so the caller gets RESULT_CANCELED.
 */
package com.elbevik.app.zjxt.account.register.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.ClearEditText;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.R2;
import com.elbevik.app.zjxt.common.base.BaseAppActivity;
import com.elbevik.app.zjxt.common.helper.ToastHelper;

public class RegistInputTrueNameAct extends BaseAppActivity {
    @BindView(R2.id.et_true_name)
    ClearEditText etTrueName;

    @BindView(R2.id.btn_next)
    Button btnNext;

    /**
     * The caller must read the "name" extra in onActivityResult for the same requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        Intent starter = new Intent(activity, RegistInputTrueNameAct.class);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_act_regist_second_input_name;
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.hiddenTitleCtv();
        titleBar.hiddenRightCtv();
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                AppUtil.hideSoftInput(RegistInputTrueNameAct.this, etTrueName);
                finish();
            }

            @Override
            public void onClickRightSecondaryCtv() {

            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {

            }
        });
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        // Sets the starting disabled state, since an empty field fires no text change; the views
        // must already be bound here.
        refreshButtonState();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        etTrueName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @OnClick({
            R2.id.btn_next
    })
    public void onClick(View view) {
        // Clicks that ClickUtils.isFastClick flags are dropped before any validation.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_next) { //下一步
            String name = etTrueName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_true_name));
                return;
            }

            // The limit applies to the trimmed length in chars. "Anna" (4) passes; a six-character
            // name is rejected and the screen stays open.
            if (name.length() > 5) {
                showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_true_name_max_length));
                return;
            }

            // The name goes back trimmed, and finish() hands control to the caller's
            // onActivityResult.
            Intent intent = new Intent();
            intent.putExtra("name", name);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The enabled state follows StringUtils.isBlank on the trimmed text, so whitespace alone keeps
     * the button off; length is checked only on click.
     */
    private void refreshButtonState() {
        String truename = etTrueName.getText().toString().trim();
        if (!StringUtils.isBlank(truename)) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
    }
}
