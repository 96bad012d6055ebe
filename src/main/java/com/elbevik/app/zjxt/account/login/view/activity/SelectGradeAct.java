/*
 * Lets the user pick a grade from a two-column grid and then, depending on how it was started,
 * either logs in with that grade through GuestListPresenter or returns the grade to the caller.
 * The three static starters put different extras in the Intent. initPresenter reads them into
 * youkeParams, registRequest, fromMyInfo and platInfo, which decide every later branch.
 * initVariables fills gradeList and selectedGrade before building the adapter, and the adapter's
 * click callback keeps selectedGrade and the items' selected flags in step. The View2 callbacks
 * showGuestList and showUserList then post event 16 on RxBus or call loginByClass.
 */
package com.elbevik.app.zjxt.account.login.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.constants.GradeLevel;
import com.elbevik.app.zjxt.account.login.model.LoginRequest;
import com.elbevik.app.zjxt.account.login.model.PlatInfo;
import com.elbevik.app.zjxt.account.login.presenter.GuestListPresenter;
import com.elbevik.app.zjxt.account.login.presenter.LoginContract2;
import com.elbevik.app.zjxt.account.model.AccountGradeInfo;
import com.elbevik.app.zjxt.account.register.model.RegistParams;
import com.elbevik.app.zjxt.account.view.filter.GradeFilterAdapter;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.router.RouterInjector;

import java.util.List;

/**
 * 注册（首次登录）-选择年级
 *
 */
public class SelectGradeAct extends BaseAppMVPActivity<GuestListPresenter> implements LoginContract2.View2 {

    /**
     * Delegates to initPresenter, so the Intent extras are read into fields before the presenter
     * is constructed.
     */
    @Override
    public GuestListPresenter createPresenter() {
        return initPresenter();
    }

    /**
     * 注册游客
     */
    public static final String EXTRA_YOUKE_PARAMS = "extra_youke_params ";
    /**
     * Holds an AccountGradeInfo: the grade passed in by startForGrade and, in finishWithGrade, the
     * grade handed back to the caller.
     */
    public static final String EXTRA_SELECT_GRADE = "extra.select.grade";
    /**
     * Boolean extra; when true, Next returns the grade instead of logging in, unless youkeParams
     * is set.
     */
    public static final String EXTRA_FROM_MY_INFO = "extra.from.my.info";

    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.rcv_grades)
    RecyclerView recyclerView;
    @BindView(R.id.tv_qq_num)
    TextView tvQqNum;

    private List<AccountGradeInfo> gradeList;
    private GradeFilterAdapter gradeAdapter;
    private RegistParams registRequest;
    private AccountGradeInfo selectedGrade;
    private boolean fromMyInfo = false;
    /**
     * Set only when started through startWithRegistInfo; when non-null, showGuestList calls
     * loginByClass for the QQ and/or WX platform instead of showUserList.
     */
    private PlatInfo platInfo;
    // 游客登录 参数
    private LoginRequest youkeParams;

    /**
     * Starts the registration path, in which onClick sends registRequest's phone and password with
     * the chosen grade. The extra keys here are literals and must match the ones initPresenter
     * reads.
     */
    public static void startWithRegistInfo(Activity mActivity, RegistParams request, PlatInfo platInfo) {
        Intent intent = new Intent(mActivity, SelectGradeAct.class);
        intent.putExtra("extra_regist_request_params", request);
        intent.putExtra("mPlatInfo", platInfo);
        mActivity.startActivity(intent);
    }

    public static void startWithYoukeParams(Activity mActivity, LoginRequest params) {
        Intent intent = new Intent(mActivity, SelectGradeAct.class);
        intent.putExtra(EXTRA_YOUKE_PARAMS, params);
        mActivity.startActivity(intent);
    }

    /**
     * Started for a result with request code 2003; finishWithGrade gives the caller RESULT_OK and
     * the chosen grade under EXTRA_SELECT_GRADE.
     */
    public static void startForGrade(Activity mActivity, AccountGradeInfo gradeInfo, boolean isFromPersonal) {
        Intent intent = new Intent(mActivity, SelectGradeAct.class);
        intent.putExtra(EXTRA_SELECT_GRADE, gradeInfo);
        intent.putExtra(EXTRA_FROM_MY_INFO, isFromPersonal);
        mActivity.startActivityForResult(intent, 2003);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_act_regist_third_select_grade;
    }

    public GuestListPresenter initPresenter() {
        // A missing extra yields null, or false for fromMyInfo, so the starter that was used is
        // told apart by which of these fields are set.
        youkeParams = (LoginRequest) getIntent().getSerializableExtra(EXTRA_YOUKE_PARAMS);
        registRequest = (RegistParams) getIntent().getSerializableExtra("extra_regist_request_params");
        fromMyInfo = getIntent().getBooleanExtra(EXTRA_FROM_MY_INFO, false);
        platInfo = (PlatInfo) getIntent().getSerializableExtra("mPlatInfo");

        return new GuestListPresenter(this, this);
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        RouterInjector.inject(this);
        super.initVariables(savedInstanceState);
        // initGradeInfo must run first: it sets gradeList and selectedGrade, which the adapter and
        // its click callback read.
        initGradeInfo();
        initGradeList();
    }

    @OnClick({R.id.btn_next, R.id.iv_back})
    public void onClick(View v) {
        // 防止快速点击
        if (ClickUtils.isFastClick()) {
            // This check sits on top of the debouncing already applied by the view binding.
            return;
        }

        int id = v.getId();
        if (id == R.id.btn_next) {
            if (selectedGrade == null) {
                return;
            }
            // Guest parameters take priority over the my-info flag, which takes priority over
            // plain registration. The guest path sends the selected grade.
            if (youkeParams != null) {
                registYoukeWithGrade(selectedGrade.getGradeCode());
            } else if (fromMyInfo) {
                finishWithGrade();
            } else {
                // The registration path overwrites grade and blanks truename, sex and username on
                // registRequest before sending; showUserList later reads its phone and pass.
                registRequest.grade = selectedGrade.getGradeCode();
                registRequest.truename = "";
                registRequest.sex = "";
                registRequest.username = "";

                // The grade code goes in the sixth argument, as it does in registYoukeWithGrade.
                getPresenter().loginWithDetails("", "", registRequest.pass, registRequest.pass, registRequest.phone, selectedGrade.getGradeCode(), "", "");
            }
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Called after the presenter's login succeeds. Guests have their name saved and event 16 is
     * posted with the guest login request.
     */
    @Override
    public void showGuestList() {
        if (youkeParams != null) {
            //用户名保存
            AccountStore.saveYoukeName(context, youkeParams.username);
            //登录成功
            RxBus.getInstance().post(16, youkeParams);
        } else {
            if (platInfo == null) {
                showUserList();
            } else {
                // The two platform checks are independent ifs: if both were true, loginByClass
                // would run twice, and if neither is true, nothing further happens.
                if (platInfo.isQQPlat()) {
                    getPresenter().loginByClass(registRequest.phone, platInfo.getQqUnionId(), platInfo.getQqOpenId()
                            , "YOUR_QQ_APP_ID", "QQ");
                }
                if (platInfo.isWXPlat()) {
                    getPresenter().loginByClass(registRequest.phone, platInfo.getWxUnionId(), platInfo.getWxOpenId()
                            , "YOUR_WX_APP_ID", "WX");
                }
            }
        }
    }

    @Override
    public void showUserList() {
        // Builds a "user" request with from = 0, the registration phone as username and its
        // password. Event 16 carries this request, as it carries the guest one.
        LoginRequest params = new LoginRequest();
        params.cmd = "user";
        // from = 0 is the value for which UserListSelectorAct copies the request's username and
        // password onto the chosen user.
        params.from = 0;
        params.username = registRequest.phone;
        params.password = registRequest.pass;
        RxBus.getInstance().post(16, params);
    }

    private void initGradeInfo() {
        // From my-info, the current grade comes from the Intent and a missing one closes the
        // screen; otherwise, the first entry of the grade list is preselected.
        if (fromMyInfo) {
            selectedGrade = (AccountGradeInfo) getIntent().getSerializableExtra(EXTRA_SELECT_GRADE);
            if (selectedGrade == null) {
                finish();
                return;
            }
            gradeList = GradeLevel.getGradeLsit2(selectedGrade);
        } else {
            gradeList = GradeLevel.getGradeLsit();
            if (gradeList != null) {
                selectedGrade = gradeList.get(0);
            }
        }
        // Shows the selected grade's name and QQ number through the account_grade_qq_num format
        // string.
        tvQqNum.setText(getString(R.string.account_grade_qq_num, selectedGrade.getGradeName(), selectedGrade.getQqNum()));
    }

    private void initGradeList() {
        if (gradeAdapter == null) {
            gradeAdapter = new GradeFilterAdapter(context, gradeList);
            gradeAdapter.setOnGradeClickListener(new GradeFilterAdapter.OnGradeClickListener() {
                @Override
                public void onGradeClick(View v, AccountGradeInfo grade) {
                    // Clears every item's flag and re-flags the one equal to the tapped grade. For
                    // example, tapping the second of three grades leaves the flags false, true,
                    // false. If no item is equal, selectedGrade keeps its old value.
                    for (AccountGradeInfo gradeInfo : gradeList) {
                        gradeInfo.setSelected(false);
                        if (gradeInfo.equals(grade)) {
                            selectedGrade = grade;
                            gradeInfo.setSelected(true);
                        }
                    }
                    tvQqNum.setText(getString(R.string.account_grade_qq_num, selectedGrade.getGradeName(), selectedGrade.getQqNum()));
                    gradeAdapter.notifyDataSetChanged();
                }
            });

            recyclerView.setAdapter(gradeAdapter);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        } else {
            // A later call only refreshes the existing adapter instead of creating and attaching a
            // new one.
            gradeAdapter.notifyDataSetChanged();
        }
    }

    private void finishWithGrade() {

        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECT_GRADE, selectedGrade);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void registYoukeWithGrade(String grade) {
        // Sends youkeParams.username with the given grade and the fixed values "男" and "youke" in
        // the last two arguments; the other arguments are empty strings.
        getPresenter().loginWithDetails(youkeParams.username, "", "", "", "", grade, "男", "youke");

    }


}
