/*
 * Lets the user change their password from a form with old, new and confirm fields. The title
 * bar's right action acts as save: it checks the fields and sends the new and old passwords to the
 * presenter, together with the user id and type read from AccountStore when the presenter is
 * created. validateInput stores the trimmed old and new passwords in fields, so the save handler
 * and onPasswordUpdated use the values from the most recent check. On a reported successful
 * update, the new password is written to AccountStore and the screen closes. The soft keyboard is
 * opened shortly after setup and hidden before saving or leaving.
 */
package com.elbevik.app.zjxt.account.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.R2;
import com.elbevik.app.zjxt.account.presenter.PasswordContract;
import com.elbevik.app.zjxt.account.presenter.PasswordPresenterImpl;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.ToastHelper;

public class PasswordChangeAct extends
        BaseAppMVPActivity<PasswordPresenterImpl> implements PasswordContract.PasswordView {

    /**
     * ButterKnife fills these views through PasswordChangeAct_ViewBinding; tilNewPass and
     * tilSurePass show inline errors, while tilOldPass only ever has its error cleared.
     */
    @BindView(R2.id.et_pwd_old)
    EditText etOldPwd;

    @BindView(R2.id.et_pwd_new)
    EditText etNewPwd;

    @BindView(R2.id.et_pwd_confirm)
    EditText etConfirmPwd;

    @BindView(R2.id.til_old_pass)
    TextInputLayout tilOldPass;

    @BindView(R2.id.til_new_pass)
    TextInputLayout tilNewPass;

    @BindView(R2.id.til_sure_pass)
    TextInputLayout tilSurePass;

    /**
     * Read once in createPresenter and passed unchanged to every updatePassword call.
     */
    private String userId;
    private int userType;
    /**
     * Set by validateInput from trimmed text; onPasswordUpdated saves whatever newPassword holds
     * at that moment, which is the value from the latest validateInput call.
     */
    private String oldPassword;
    private String newPassword;

    @Override
    public PasswordPresenterImpl createPresenter() {
        // userId and userType are loaded here, before the presenter exists, so they are already
        // set when the first save click uses them.
        userId = AccountStore.getUserId(context);
        userType = AccountStore.getFromBak(context);
        return new PasswordPresenterImpl(this, this);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PasswordChangeAct.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_act_password_change;
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleText(getString(R.string.account_update_password));
        titleBar.setRightText(getString(R.string.common_save_text));
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickRightCtv() {
                // Taps inside ClickUtils' fast-click window are dropped, so a quick double tap
                // does not send two update requests.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // When offline, saving stops here with an error toast, before the input is
                // checked.
                if(!isNetworkAvailable()){
                    showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.common_network_not_connected));
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus() can be null when no view holds focus, so the keyboard is only
                // hidden when one of the inputs is focused.
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // validateInput fills oldPassword and newPassword as a side effect; updatePassword
                // takes the new password first, then the old one.
                if (validateInput()) {
                    getPresenter().updatePassword(newPassword, oldPassword, userId, userType);
                }
            }

            @Override
            public void onClickLeftCtv() {
                // Back hides the keyboard the same way as save does, then closes without saving.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
            }

            @Override
            public void onClickTitleCtv() {
            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        // Asks for the keyboard as the screen opens; toggleKeyboard delays the request by 500 ms.
        toggleKeyboard(true, etOldPwd);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    /**
     * Posts the keyboard change to a Handler on the calling thread's looper, so it runs 500 ms
     * later. With enable true it toggles the soft input, which opens the keyboard only if it is
     * hidden at that moment; with false it hides the keyboard from editText's window. editText
     * supplies the context for the InputMethodManager and, when hiding, the window token.
     */
    private void toggleKeyboard(final boolean enable, final EditText editText) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (enable) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        }, 500);
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast: old blank,
     * new blank, new length outside 6 to 20, confirm blank, confirm length outside 6 to 20, then
     * new and confirm differ. Text is trimmed first, so "  abc123  " counts as six characters and
     * passes. The old password is only checked for being blank, not for length.
     */
    private boolean validateInput() {
        // Clears errors left by the previous attempt so that only the current failure is shown.
        tilOldPass.setErrorEnabled(false);
        tilNewPass.setErrorEnabled(false);
        tilSurePass.setErrorEnabled(false);
        oldPassword = etOldPwd.getText().toString().trim();
        newPassword = etNewPwd.getText().toString().trim();
        String confirmPassword = etConfirmPwd.getText().toString().trim();

        if (StringUtils.isBlank(oldPassword)) {
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_old_password));
            return false;
        }

        if (StringUtils.isBlank(newPassword)) {
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_new_password));
            return false;
        }else{
            // The bounds are inclusive: 5 characters fails, 6 and 20 pass, 21 fails.
            if(newPassword.length()<6||newPassword.length()>20){
                showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_password_rule));
                tilNewPass.setError(getString(R.string.account_input_password_rule));
                return false;
            }

            if(StringUtils.isBlank(confirmPassword)){
                showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_confirm_password));
                return false;
            }else{
                if(confirmPassword.length()<6||confirmPassword.length()>20){
                    showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_confirm_pass_rule));
                    tilSurePass.setError(getString(R.string.account_input_confirm_pass_rule));
                    return false;
                }else{
                    // Compared only after both lengths pass, so a too-short confirm value reports
                    // the length rule rather than a mismatch.
                    if (!newPassword.equals(confirmPassword)) {
                        showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_input_two_pass_diff));
                        tilSurePass.setError(getString(R.string.account_input_two_pass_diff));
                        return false;
                    }
                }
            }
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPasswordUpdated() {
        AccountStore.setPassword(context, newPassword);
        finish();
    }
}
