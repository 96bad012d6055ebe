/*
 * Supplies the shared behaviour that concrete fragments extend. ButterKnife binds views when the
 * view is created and unbinds them when it is destroyed. Page start and page end analytics are
 * reported on resume and pause. One reusable loading dialog is kept, and a permission flow is
 * built on EasyPermissions. A request starts in checkPermissions, the system answer is routed
 * through onRequestPermissionsResult into EasyPermissions, and that calls back
 * onPermissionsGranted or onPermissionsDenied; a permanent denial opens an app-settings dialog.
 * Subclasses that override initView must call super.initView so the unbinder gets set.
 */
package com.elbevik.app.zjxt.common.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elbevik.app.library.support.widget.LoadingDialog;
import com.elbevik.app.zjxt.common.BaseAppContext;
import com.elbevik.app.zjxt.common.R;
import com.elbevik.app.zjxt.common.callback.PermissionCallback;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseFragment extends com.elbevik.app.library.support.base.BaseFragment
        implements PermissionCallback {

    /**
     * Unbinder绑定
     */
    @Nullable
    protected Unbinder unbinder;

    /**
     * Created lazily by showLoading and reused across calls until dismissLoading drops it; null
     * means no dialog is currently held.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is still null if initView never ran, hence the check; any exception from unbind
        // is printed rather than breaking view teardown.
        try {
            if (unbinder != null)
                unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        // Subclasses override this to supply their layout resource; this base returns 0.
        return 0;
    }

    @Override
    protected void initView(View view) {
        // Binds this fragment's annotated fields to children of view; the returned Unbinder is
        // kept so onDestroyView can release those references.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // pageName comes from the library base class; the same name is passed to onPageEnd in
        // onPause so each page start is paired with an end.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseAppContext.instance.watch(this);
    }

    public void showMessage(ToastHelper.ToastType toastType, String message) {
        // getActivity() returns null once the fragment is detached, and ToastHelper receives that
        // value unchanged.
        ToastHelper.show(getActivity(), toastType, message);
    }

    public void showLoading(String text, boolean isCancel) {
        // activity is the host field from the library base; nothing is shown when it is absent or
        // finishing, to avoid attaching a dialog window to an activity that is going away.
        if (activity != null) {
            if (!activity.isFinishing()) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(activity);
                }
                // show runs before setMessage and setCancelable, so text and cancel flag are
                // applied to the visible dialog; repeated calls reuse the same instance and only
                // update them.
                loadingDialog.show();
                loadingDialog.setMessage(text);
                loadingDialog.setCancelable(isCancel);
            }
        }
    }

    public void showLoading(String text) {
        // Defaults to a dialog the user can cancel.
        showLoading(text, true);
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            // The reference is cleared only after a real dismiss, so the next showLoading builds a
            // fresh dialog; while the activity is finishing the dialog and reference are left
            // untouched.
            if (!activity.isFinishing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions with this as receiver, which dispatches to
        // onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (perms != null && perms.size() > 0) {
            // Only a permanent denial, where the user chose not to be asked again, opens the
            // settings dialog with request code 1018; an ordinary denial is ignored here.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                showPermissionSettings(getString(R.string.permission_not_ask_again), 1018);
                return;
            }
        }
    }

    protected void checkPermissions(@NonNull String rationale, int requestCode,
                                    @NonNull String[] permissions) {
        // When all permissions are already held, no prompt appears and onPermissionsGranted runs
        // at once with the full list; otherwise EasyPermissions asks, and the answer arrives later
        // through onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
            onPermissionsGranted(requestCode, Arrays.asList(permissions));
        } else {
            EasyPermissions.requestPermissions(this, rationale, requestCode, permissions);
        }
    }

    protected void showPermissionSettings(String rationale, int requestCode) {
        // Skipped when the activity is gone or finishing or the fragment is not added, since
        // getString and the dialog both need an attached fragment.
        if ((getActivity() != null) && !getActivity().isFinishing() && this.isAdded()) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(rationale)
                    .setTitle(getString(R.string.permission_deny_again_title))
                    .setPositiveButton(getString(R.string.permission_deny_again_positive))
                    .setNegativeButton(getString(R.string.permission_deny_again_nagative))
                    .setRequestCode(requestCode)
                    .build()
                    .show();
        }
    }

}
