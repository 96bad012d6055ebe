/*
 * Shows the user's name and avatar on the account tab and handles taps on three views: settings,
 * the learning report and a login-or-renew button. initView injects the router services, shows the
 * stored user, subscribes to three RxBus events and sets up the button. Later events repaint the
 * profile or replace the URLs that the click handler uses. All three subscriptions are keyed on
 * this fragment and removed together in onDestroy.
 */
package com.elbevik.app.zjxt.account.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.rxbus.SubscribeConsumer;
import com.elbevik.app.library.rxbus.ThreadMode;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.R2;
import com.elbevik.app.zjxt.account.login.view.activity.KLXTLoginByPhoneAct;
import com.elbevik.app.zjxt.account.view.activity.SettingAct;
import com.elbevik.app.zjxt.common.base.BaseFragment;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.ImageOptions;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.RouterInjector;
import com.elbevik.app.zjxt.common.router.provider.MarketingService;
import com.elbevik.app.zjxt.common.router.provider.TopicService;
import com.elbevik.app.zjxt.common.view.activity.CommonWebViewAct;

public class MineFragment extends BaseFragment {
    /**
     * Filled by RouterInjector.inject in initView; openMarketingPage treats a null value as having
     * no service.
     */
    @Autowired
    MarketingService marketingService;
    @Autowired
    TopicService topicService;
    //用户信息
    @BindView(R2.id.iv_account_avatar)
    CircleImageView ivAvatar;
    @BindView(R2.id.tv_user_name)
    TextView tvName;
    @BindView(R2.id.tv_login_or_renew)
    TextView tvLoginOrRenew;
    private UserInfo userInfo;

    /**
     * These four fields start null and are set only by the event-21 subscription, from one
     * comma-separated string. Until that event arrives, tapping the report row passes a null URL.
     */
    private String learningReportUrl;
    private String accountId;
    private String marketingUrl;
    private String classId;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_fgmt_mine;
    }

    @Override
    protected void initView(View view) {
        RouterInjector.inject(this);
        super.initView(view);

        // showUserInfo dereferences its argument, so loadUser must return a non-null UserInfo
        // here.
        userInfo = AccountStore.loadUser(context);
        showUserInfo(userInfo);

        // Later events repaint only the profile; the login button is set once here and not updated
        // again by any event.
        registerRxBus();
        updateLoginButton();
    }

    private void updateLoginButton() {
        if (AccountStore.isVisitor(context)) {
            tvLoginOrRenew.setVisibility(View.VISIBLE);
            tvLoginOrRenew.setBackgroundResource(R.drawable.account_login_btn_shape);
            tvLoginOrRenew.setText(getString(R.string.account_login_now));
        } else {
            tvLoginOrRenew.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // All three subscriptions were registered with this fragment as the key, so this single
        // call drops them all.
        RxBus.getInstance().unRegister(this);
    }

    @OnClick({R2.id.rl_setting, R2.id.rl_learning_report, R2.id.tv_login_or_renew})
    public void onClick(View v) {
        // This check adds to the binding's debouncing listener and drops taps that ClickUtils
        // reports as too close together.
        if (ClickUtils.isFastClick()) return;

        // The visitor check comes before the id check, so a visitor tapping settings or the report
        // row is also sent to phone login.
        if (AccountStore.isVisitor(context)) {
            KLXTLoginByPhoneAct.start(activity);
        } else {
            int id = v.getId();
            if (id == R.id.rl_setting) {
                SettingAct.start(activity);
            } else if (id == R.id.tv_login_or_renew) {
                if (AccountStore.isVisitor(context)) {
                    KLXTLoginByPhoneAct.start(activity);
                } else {
                    openMarketingPage(marketingUrl);
                }
            } else if (id == R.id.rl_learning_report) {
                CommonWebViewAct.start(activity, learningReportUrl, "", "", true);
            }

        }

    }

    private void openMarketingPage(String marketingUrl) {
        // With no injected service or a blank URL, the tap does nothing.
        if (marketingService == null || StringUtils.isBlank(marketingUrl)) {
            return;
        }
        //跳转营销页面
        marketingService.openMarketing(activity, marketingUrl);
    }


    private void registerRxBus() {
        // Event code 19 carries a UserInfo, delivered on the main thread; a null payload is
        // ignored, and any other payload repaints the name and avatar.
        RxBus.getInstance().register(this, 19, ThreadMode.MAIN, UserInfo.class
                , new SubscribeConsumer<UserInfo>() {

                    @Override
                    public void acceptData(UserInfo o) throws Exception {
                        onUserInfoReceived(o);
                    }

                    private void onUserInfoReceived(UserInfo userInfo) throws Exception {
                        if (userInfo != null) {
                            showUserInfo(userInfo);
                        }
                    }
                });
        // Event code 21 carries one string whose comma-separated fields are, in order, account id,
        // marketing URL, class id and learning report URL.
        RxBus.getInstance().register(this, 21, ThreadMode.MAIN, String.class, new SubscribeConsumer<String>() {
            @Override
            public void acceptData(String o) throws Exception {
                onIdsReceived(o);
            }

            private void onIdsReceived(String id) throws Exception {
                if (!StringUtils.isBlank(id)) {
                    // Fields are read by position: "a,b,c,d" sets accountId a, marketingUrl b,
                    // classId c and learningReportUrl d. The string needs at least four fields,
                    // and split drops trailing empty ones, so the last field must not be empty.
                    String[] ids = id.split(",");
                    accountId = ids[0];
                    marketingUrl = ids[1];
                    classId = ids[2];
                    learningReportUrl = ids[3];
                }
            }
        });
        // Event code 3 is handled the same way as code 19.
        RxBus.getInstance().register(this, 3, ThreadMode.MAIN, UserInfo.class, new SubscribeConsumer<UserInfo>() {
            @Override
            public void acceptData(UserInfo o) throws Exception {
                onUserInfoReceived(o);
            }

            private void onUserInfoReceived(UserInfo userInfo) throws Exception {
                if (userInfo != null) {
                    showUserInfo(userInfo);
                }
            }
        });
    }

    private void showUserInfo(UserInfo userInfo) {
        String userName = userInfo.getTrueName();
        tvName.setText(StringUtils.isBlank(userName) ? "未设置" : userName);
        // Builds the label as school-class, school alone, or class alone; for example, school A
        // and class 3 give "A-3".
        StringBuilder sb = new StringBuilder();
        String className = userInfo.getUserClassRoom();
        String schoolName = userInfo.getSchoolName();
        if (!StringUtils.isBlank(schoolName)) {
            sb.append(schoolName);
            if (!StringUtils.isBlank(className)) {
                sb.append("-").append(className);
            }
        } else {
            if (!StringUtils.isBlank(className)) {
                sb.append(className);
            }
        }
        ImageLoader.loadImage(context, userInfo.getAvatar(), ivAvatar, ImageOptions.getCircleHeadSimpleOptions());

    }

}
