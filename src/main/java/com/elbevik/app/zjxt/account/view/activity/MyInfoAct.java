/*
 * Shows the signed-in user's profile and lets the user change avatar, name, gender or grade,
 * depending on account type. The UserInfo loaded from AccountStore when the presenter is created
 * is shared with the presenter and edited in place. Each edit records which field changed in
 * pendingUpdateType, then asks the presenter to send the whole object. The presenter answers
 * through the AvatarView callbacks: onGetInfoSuccess fills the screen, onAvatarUploaded continues
 * an avatar change, and onUpdateSuccess writes the changed field to AccountStore and posts the
 * reloaded user on RxBus.
 */
package com.elbevik.app.zjxt.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.R2;
import com.elbevik.app.zjxt.account.constants.GradeLevel;
import com.elbevik.app.zjxt.account.login.view.activity.SelectGradeAct;
import com.elbevik.app.zjxt.account.model.AccountGradeInfo;
import com.elbevik.app.zjxt.account.presenter.AvatarContract;
import com.elbevik.app.zjxt.account.presenter.AvatarPresenterImpl;
import com.elbevik.app.zjxt.account.register.view.activity.RegistInputTrueNameAct;
import com.elbevik.app.zjxt.account.util.GradeGenderUtils;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.constants.AppConstants;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.AppDialogs;
import com.elbevik.app.zjxt.common.helper.ImageOptions;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.view.activity.AppPhotoSelectorAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：个人信息
 */
public class MyInfoAct extends BaseAppMVPActivity<AvatarPresenterImpl> implements AvatarContract.AvatarView {
    @BindView(R2.id.iv_head)
    CircleImageView ivHead;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.tv_gender)
    TextView tvGender;
    @BindView(R2.id.tv_school_name)
    TextView tvSchoolName;
    @BindView(R2.id.tv_grade)
    TextView tvGrade;
    @BindView(R2.id.layout_head)
    LinearLayout layoutHead;
    @BindView(R2.id.layout_name)
    LinearLayout layoutName;
    @BindView(R2.id.iv_name_tip)
    ImageView ivNameTip;
    @BindView(R2.id.layout_gender)
    LinearLayout layoutGender;
    @BindView(R2.id.iv_gender_arrow)
    ImageView ivGenderArrow;
    @BindView(R2.id.layout_school)
    LinearLayout layoutSchool;
    @BindView(R2.id.layout_grade)
    LinearLayout layoutGrade;
    @BindView(R2.id.iv_grade_arrow)
    ImageView ivGradeArrow;
    protected BGATitleBar titleBar2;
    /**
     * Starting choice for the grade picker; built in onGetInfoSuccess only when grade is editable,
     * then replaced by the picker's result.
     */
    private AccountGradeInfo selectedGrade;
    /**
     * The same instance handed to the presenter in newPresenter, so edits made here are what
     * updateUserInfo sends.
     */
    private UserInfo userInfo;
    private boolean isGradeEditable;
    private boolean isGenderEditable;
    /**
     * Names the field the next onUpdateSuccess should persist. It holds one value only, so if a
     * second edit starts before the first succeeds, the later type wins.
     */
    private int pendingUpdateType;

    private final int UPDATE_TYPE_AVATAR = 1;
    private final int UPDATE_TYPE_GENDER = 2;
    private final int UPDATE_TYPE_GRADE = 3;
    private final int UPDATE_TYPE_NAME = 4;

    public MyInfoAct() {
        this.genderOptions = new ArrayList<>();
    }

    @Override
    public AvatarPresenterImpl createPresenter() {
        // Besides building the presenter, this loads userInfo, so every handler that touches
        // userInfo depends on it having run first.
        return newPresenter();
    }

    /**
     * Index 0 is the first option and 1 the second; the picker listener and onGetInfoSuccess both
     * assume this order.
     */
    private ArrayList<String> genderOptions;
    private int genderIndex = 0;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyInfoAct.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_act_my_info;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);

        initTitleBar();

        genderOptions.add("男");
        genderOptions.add("女");

        // The result arrives in onGetInfoSuccess or onGetInfoError.
        getPresenter().loadUserInfo();
    }

    private void initTitleBar() {
        // 初始化顶部导航条
        titleBar2 = (BGATitleBar) findViewById(R.id.titlebar);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleBar2.getLayoutParams();
        // Sets the bar to the shared title bar height; the cast requires the bar's parent to be a
        // LinearLayout.
        lp.height = getResources().getDimensionPixelSize(R.dimen.common_nav_titlebar_height);
        titleBar2.setLayoutParams(lp);
        titleBar2.setTitleText(R.string.account_my_info_title);
        titleBar2.showLeftCtv();
        titleBar2.hiddenRightCtv();
        titleBar2.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickRightCtv() {
            }

            @Override
            public void onClickTitleCtv() {
            }

            @Override
            public void onClickLeftCtv() {
                finish();
            }

            @Override
            public void onClickRightSecondaryCtv() {
            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @OnClick({R2.id.layout_head, R2.id.layout_gender, R2.id.layout_grade, R2.id.layout_name})
    public void onClick(View view) {
        // Taps that ClickUtils treats as too close to the previous one are dropped before any
        // branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.ib_head_back) {
            finish();
        } else if (id == R.id.layout_head) {
            //图片选取
            pickAvatarPhoto();
        } else if (id == R.id.layout_gender) {
            AppDialogs.showOptionsPicker(this, getString(R.string.account_my_info_select_sex), true, false, genderIndex, genderOptions, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // Nothing is sent when the confirmed gender is already shown. For example,
                    // genderIndex 0 with options1 1 switches to the second option and sends one
                    // update.
                    if (genderIndex != options1) {
                        genderIndex = options1;
                        tvGender.setText(GradeGenderUtils.getGenderName(genderIndex));
                        userInfo.setSex(options1 == 0 ? "男" : "女");
                        // The avatar is emptied before a non-avatar update, so the request carries
                        // an empty avatar; onUpdateSuccess then stores only the gender, leaving
                        // the stored avatar as it was.
                        userInfo.setAvatar("");
                        pendingUpdateType = UPDATE_TYPE_GENDER;
                        getPresenter().updateUserInfo(userInfo);
                    }
                }
            });
        } else if (id == R.id.layout_grade) {
            SelectGradeAct.startForGrade(this, selectedGrade, true);
        } else if (id == R.id.layout_name) {
            // A name can be entered only while the placeholder is shown; once a real name exists,
            // tapping this row does nothing.
            if ("未设置".equals(tvName.getText().toString())) {
                RegistInputTrueNameAct.start(this, 1027);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled screens and results without data leave the profile unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        if (requestCode == 1019) {
            //选取相片完成后，返回的相片列表
            ArrayList<ImageItem> list = (ArrayList<ImageItem>) data.getSerializableExtra
                    ("select_result2");
            // Only the first selected image is used, even though the selector allows several.
            if (!StringUtils.isEmpty(list) && list.size() > 0) {
                ImageItem imageitem = list.get(0);
                String path = imageitem.getCompressPath();
                if (TextUtils.isEmpty(path)) {
                    path = imageitem.getPath();
                }
                path = "file://" + path;
                ImageLoader.loadImage(context, path, ivHead, ImageOptions.getCircleHeadOptions());

                // The real profile update is sent later from onAvatarUploaded, once
                // compressAndUpload yields a URL.
                pendingUpdateType = UPDATE_TYPE_AVATAR;
                getPresenter().recordCachePaths(list);
                getPresenter().compressAndUpload(imageitem);

            }
        } else if (requestCode == 2003) {
            // Request code 2003 returns an AccountGradeInfo under extra.select.grade, which also
            // becomes the starting choice for the next grade pick.
            selectedGrade = (AccountGradeInfo) data.getSerializableExtra("extra.select.grade");
            tvGrade.setText(selectedGrade.getGradeName());
            userInfo.setUserGrede(selectedGrade.getGradeCode());
            userInfo.setAvatar("");

            pendingUpdateType = UPDATE_TYPE_GRADE;
            getPresenter().updateUserInfo(userInfo);
        } else if (requestCode == 1027) {
            // 1027 matches the request code used when the name input screen is opened from
            // onClick.
            String name = data.getStringExtra("name");
            userInfo.setTrueName(name);
            userInfo.setAvatar("");

            pendingUpdateType = UPDATE_TYPE_NAME;
            tvName.setText(name);
            ivNameTip.setVisibility(View.GONE);
            getPresenter().updateUserInfo(userInfo);
        }
    }

    public AvatarPresenterImpl newPresenter() {
        // The stored user is kept as the field, so presenter and activity share one UserInfo.
        userInfo = AccountStore.loadUser(context);
        return new AvatarPresenterImpl(this, this, userInfo);
    }

    @Override
    public void onGetInfoSuccess(UserInfo userInfo) {
        // Grade editing is allowed for non-external accounts; gender editing is allowed for those
        // or for operator accounts.
        isGradeEditable = !AccountStore.isExternalUser(context);
        isGenderEditable = AccountStore.isOperatorUser(context);

        ImageLoader.loadImage(context, userInfo.getAvatar(), ivHead, ImageOptions.getCircleHeadOptions());
        String tempName = userInfo.getTrueName();
        // A blank name shows the placeholder and the tip icon, and onClick checks for that same
        // placeholder before allowing name entry.
        tvName.setText(!StringUtils.isBlank(tempName) ? tempName : "未设置");
        ivNameTip.setVisibility(!StringUtils.isBlank(tempName) ? View.INVISIBLE : View.VISIBLE);

        tvGender.setText(userInfo.getSex());
        // Editable, non-external accounts show a fixed placeholder instead of the school name.
        tvSchoolName.setText(isGradeEditable ? "无" : userInfo.getSchoolName());

        layoutGender.setEnabled(isGradeEditable || isGenderEditable);
        ivGenderArrow.setVisibility((isGradeEditable || isGenderEditable) ? View.VISIBLE : View.INVISIBLE);

        // Any sex other than the first option, including null or empty, maps to index 1.
        genderIndex = ("男".equals(userInfo.getSex()) ? 0 : 1);
        String mGrade = GradeGenderUtils.getGradeName(userInfo.getUserGrede());
        layoutGrade.setEnabled(isGradeEditable);
        tvGrade.setText(mGrade);
        ivGradeArrow.setVisibility((isGradeEditable ? View.VISIBLE : View.INVISIBLE));

        if (isGradeEditable) {
            selectedGrade = new AccountGradeInfo();
            selectedGrade.setGradeName(mGrade);
            // An empty grade code defaults to "1". The code must be numeric, since
            // Integer.parseInt throws NumberFormatException otherwise.
            selectedGrade.setGradeCode(TextUtils.isEmpty(userInfo.getUserGrede()) ? "1" : userInfo.getUserGrede());
            selectedGrade.setQqNum(GradeLevel.getItemQqNum(Integer.parseInt(selectedGrade.getGradeCode())));
            selectedGrade.setSelected(true);
        }
    }

    @Override
    public void onGetInfoError() {
        showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.common_load_data_failure));
    }

    @Override
    public void showUpdating() {

    }

    @Override
    public void showGetInfoLoading() {

    }

    @Override
    public void onUpdateSuccess() {
        // Only the field named by pendingUpdateType is copied into AccountStore; the other stored
        // fields keep their values.
        switch (pendingUpdateType) {
            case UPDATE_TYPE_AVATAR:
                // The URL was already stored by onAvatarUploaded, so this writes the same value
                // again.
                AccountStore.setAvatar(context, userInfo.getAvatar());
                break;
            case UPDATE_TYPE_GENDER:
                AccountStore.setSex(context, userInfo.getSex());
                break;
            case UPDATE_TYPE_GRADE:
                AccountStore.setUserGrade(context, userInfo.getUserGrede());
                break;
            case UPDATE_TYPE_NAME:
                AccountStore.setTrueName(context, userInfo.getTrueName());
            default:
                break;
        }

        // The event carries the user reloaded from AccountStore, including the field just written,
        // rather than the userInfo field.
        UserInfo ui = AccountStore.loadUser(context);
        RxBus.getInstance().post(3, ui);

        showMessage(ToastHelper.ToastType.SUCCESS2, getString(R.string.common_update_success));
    }

    @Override
    public void onUpdateError() {
        showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.common_update_error));
    }

    @Override
    public void onAvatarUploaded(String avatarUrl) {
        // Shows the uploaded image, stores its URL, then sends the whole userInfo; the outcome
        // returns to onUpdateSuccess under the avatar type.
        ImageLoader.loadImage(context, avatarUrl, ivHead, ImageOptions.getCircleHeadOptions());
        userInfo.setAvatar(avatarUrl);

        AccountStore.setAvatar(context, avatarUrl);
        getPresenter().updateUserInfo(userInfo);
    }

    private void pickAvatarPhoto() {
        // The photo selector opens from onPermissionsGranted under request code 1009, not here.
        requestPermissionsIfNeeded(getString(R.string.common_permission_app_photo), 1009, AppConstants.CAMERA_STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial of the photo permissions shows the permission message; the user can tap the
        // avatar row to ask again.
        if (requestCode == 1009) {
            showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.common_permission_app_photo));
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The selector starts only when every permission in CAMERA_STORAGE_PERMISSIONS is granted
        // in this result; a partial grant does nothing.
        if (requestCode == 1009 && perms.size() == AppConstants.CAMERA_STORAGE_PERMISSIONS.length) {
            Intent intent = new Intent(this, AppPhotoSelectorAct.class);
            intent.putExtra("show_camera", true);
            intent.putExtra("max_select_count", 9);
            intent.putExtra("select_count_mode", 0);
            intent.putExtra("edit_image", true);
            intent.putExtra("extra.imageRootDir", "medias/image/temp/");
            intent.putExtra("edit_show_clip", true);
            intent.putExtra("extra_edit_clip_crop_x", 1f);
            intent.putExtra("extra_edit_clip_crop_y", 1f);
            intent.putExtra("select_show_original", true);
            intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
            intent.putExtra("extra_enable_compress", false);
            // The chosen images come back to onActivityResult under 1019.
            startActivityForResult(intent, 1019);
        }
    }
}
