/*
 * Runs the main screen: a bottom navigation bar bound to a pager of up to three fragments, with a
 * title bar whose text, icons and badges change with the selected tab. The MainPresenter2 built in
 * createPresenter does the loading and calls back through the HomeView methods here to set badges,
 * user info, VIP state, activity pop-ups, the network error dialog and push message routing.
 * Router services are injected before the pager is built, because the homework and account
 * fragments come from those services. Scan results, push plugin results and a double back press to
 * exit are also handled here.
 */
package com.elbevik.app.zjxt.main.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import cn.bingoogolapple.titlebar.BGATitleBar;
import cn.jpush.android.api.JPluginPlatformInterface;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elbevik.app.library.network.update.UpdateManager;
import com.elbevik.app.library.support.manager.AppActivityStack;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.constants.AppConstants;
import com.elbevik.app.zjxt.common.enums.MessageType;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.AppDialogs;
import com.elbevik.app.zjxt.common.helper.DrawableTouchHelper;
import com.elbevik.app.zjxt.common.helper.ImageOptions;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.RouterInjector;
import com.elbevik.app.zjxt.common.router.provider.AccountService;
import com.elbevik.app.zjxt.common.router.provider.HomeworkService;
import com.elbevik.app.zjxt.common.router.provider.MarketingService;
import com.elbevik.app.zjxt.common.router.provider.MessageService;
import com.elbevik.app.zjxt.common.router.provider.TopicService;
import com.elbevik.app.zjxt.common.view.activity.CommonWebViewAct;
import com.elbevik.app.zjxt.common.widget.dialog.DialogView;
import com.elbevik.app.zjxt.common.widget.dialogfragment.BaseFragmentDialog;
import com.elbevik.app.zjxt.common.widget.dialogfragment.CommonFragmentDialog;
import com.elbevik.app.zjxt.main.R;
import com.elbevik.app.zjxt.main.lesson.HomeContract;
import com.elbevik.app.zjxt.main.lesson.MainPresenter2;
import com.elbevik.app.zjxt.main.model.PushMessage;
import com.elbevik.app.zjxt.main.model.PushMessageHomework;
import com.elbevik.app.zjxt.main.view.fragment.InClassFragment;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;
import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Holds the shared screen state (current user, visitor flag, VIP type, selected tab, network
 * dialog) that the presenter callbacks and the click handlers read.
 */
public class MainFrameAct extends BaseAppMVPActivity<MainPresenter2> implements HomeContract.HomeView {

    /**
     * Extra key under which the scan screen returns its text for request code 1025 in
     * onActivityResult.
     */
    public static final String QRCODE_RESULT_KEY = "qrcode.result";

    /**
     * Window in milliseconds for the second back press: two presses less than 2000 ms apart close
     * every activity.
     */
    private static final long EXIT_INTERVAL = 2000L;// 退出间隔时间

    @Autowired
    AccountService accountService;

    @BindView(R.id.bnve)
    BottomNavigationViewEx bnve;

    @Autowired
    HomeworkService homeworkService;

    @Autowired
    MessageService messageService;

    @Autowired
    TopicService topicService;

    @Autowired
    MarketingService marketingService;

    @BindView(R.id.vp)
    HackyViewPager vp;

    /**
     * Set from AccountStore.isVisitor in startUserLogTask; decides whether title bar clicks open
     * login or account pages and which analytics event names are sent.
     */
    private boolean isUnregistered = false;

    /**
     * The adapter keeps this same list instance, so its size is the page count and the tab count
     * used for badge offsets; onDestroy empties it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public MainPresenter2 createPresenter() {
        // The presenter is built together with the user data it needs; see startUserLogTask.
        return startUserLogTask();
    }

    /**
     * The bundle is stored under "bundle" only when non-null, while "actionType" is always stored;
     * the presenter receives both through startIntent(getIntent()).
     */
    public static void start(Context context, Bundle bundle, int actionType) {
        Intent intent = new Intent(context, MainFrameAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        intent.putExtra("actionType", actionType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_act_main_frame;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // Injection must come first: initViewPager reads homeworkService and accountService, and a
        // null service means that tab's fragment is skipped.
        RouterInjector.inject(this);

        super.initVariables(savedInstanceState);

        initViewPager(savedInstanceState);

        // Lets the presenter act on the launch extras written by start().
        getPresenter().startIntent(getIntent());

        // Created here and required afterwards by onStart, onStop and onActivityResult, which call
        // it without a null check.
        pushPlugin = new JPluginPlatformInterface(getApplicationContext());

        // Despite its name, showTab requests permissions: 1009 asks for storage and 1004 for
        // location. Their grant callbacks start the presenter listeners and the location report.
        showTab(1009);
        showTab(1004);
        // initLocation only asks the presenter for the activity config; the presenter answers
        // through loadActivityConfig.
        initLocation();
        refreshData();
        // userInfo was assigned in startUserLogTask while the presenter was created, so it must be
        // non-null by this point.
        getPresenter().loadUserExtionsInfo(userInfo.getUserId());
    }

    private void refreshData() {
        getPresenter().loadSnsUserInfo();
    }

    /**
     * Only hands the injected accountService to the presenter; no badge is drawn here.
     */
    @Override
    public void refreshZyBadge() {
        getPresenter().setAccountService(accountService);
    }

    @Override
    public void showUpdateDialog(UpdateManager updateInfo) {
        AppDialogs.showUpdateDialog(MainFrameAct.this, getSupportFragmentManager(), updateInfo);
    }

    @Override
    public void setUnreadCount(int count) {
        // Shows the unread count on the launcher icon through ShortcutBadger.
        ShortcutBadger.applyCount(context, count);
    }

    @Override
    public void loadActivityConfig() {
        // The presenter calls this after loading the activity config, and it moves to the home tab
        // i_tab_kn.
        selectTab(R.id.i_tab_kn);
    }

    private void initLocation() {
        getPresenter().loadActivityConfig();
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
    public void onStart() {
        super.onStart();
        // The JPush plugin is told about start and stop so it can follow the activity's visible
        // state.
        pushPlugin.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        pushPlugin.onStop(this);
        // Leaving the foreground dismisses any network error dialog shown by start().
        destroy();
    }

    private JPluginPlatformInterface pushPlugin;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are dropped here, including those meant for the push plugin.
        if (data == null) {
            return;
        }
        // 10001 belongs to the push plugin; 1025 carries a scanned string under QRCODE_RESULT_KEY.
        if (requestCode == 10001) {
            pushPlugin.onActivityResult(this, requestCode, resultCode, data);
        } else if(requestCode == 1025){
            String result = data.getStringExtra(QRCODE_RESULT_KEY);
            if (StringUtils.isBlank(result)) {
                return;
            }
            // If decoding fails, the error is printed and the raw scanned text is used as is.
            try {
                result = URLDecoder.decode(result, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if ((result.startsWith("http") || result.startsWith("https")) && result.contains("action=goh5")) {
                // Everything after the first "url=" becomes the page address, including any later
                // parameters.
                result = result.substring(result.indexOf("url=") + "url=".length());
                if (result.contains("{userid}")) {
                    result = result.replace("{userid}", AccountStore.getUserId(context));
                }
                CommonWebViewAct.start(this, result, "", "", false);
            }

        }
    }


    /**
     * Builds the avatar drawable at the left of the title bar, first a 32 dp default head, then
     * the user's image loaded by Glide.
     */
    private void updateAvatar(){
        Drawable drawable = ResourceUtils.getDrawable(context, R.drawable.common_circle_head_student);
        // Compound drawables draw only with bounds set, so the default head gets an explicit 32 dp
        // square.
        drawable.setBounds(0, 0, AppUtil.dip2px(context,32),AppUtil.dip2px(context,32));

        titleBar.getLeftCtv().setCompoundDrawables(drawable, null, null, null);
        int loadSize = getResources().getDimensionPixelSize(R.dimen.common_nav_titlebar_avatar);

        // The image is circle-cropped, decoded at the title bar avatar size in RGB_565, and cached
        // on disk; load errors fall back to the default head.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop())
                .dontAnimate()
                .error(R.drawable.common_circle_head_student)
                .placeholder(R.drawable.common_circle_head_student)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(loadSize, loadSize)
                .format(DecodeFormat.PREFER_RGB_565);

        Glide.with(context).load(userInfo.getAvatar()).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable final Transition<? super Drawable> transition) {
                // The loaded drawable is sized by its own minimum size, which follows the override
                // size above.
                resource.setBounds(0, 0, resource.getMinimumWidth(), resource.getMinimumHeight());
                titleBar.getLeftCtv().setCompoundDrawables(resource, null, null, null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                Drawable drawable = ResourceUtils.getDrawable(context, R.drawable.common_circle_head_student);
                drawable.setBounds(0, 0, AppUtil.dip2px(context,32),AppUtil.dip2px(context,32));
                titleBar.getLeftCtv().setCompoundDrawables(drawable, null, null, null);
            }
        });
    }

    /**
     * Reads the saved user and visitor flag before building the presenter, which receives the same
     * UserInfo object.
     */
    public MainPresenter2 startUserLogTask() {
        userInfo = AccountStore.loadUser(context);
        isUnregistered = AccountStore.isVisitor(context);
        return new MainPresenter2(this, MainFrameAct.this, userInfo);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras.
        setIntent(intent);
        // A logged-out user is sent to login when the service exists, and this screen always
        // finishes.
        if (!AccountStore.isLoggedIn(context)) {
            if (null != accountService) {
                accountService.openLogin(MainFrameAct.this);
            }
            finish();
            return;
        }
        getPresenter().startIntent(intent);
        // Permissions are checked again for every new intent, as in initVariables.
        showTab(1009);
        showTab(1004);
    }

    @Override
    public void showTab(int requestCode) {
        // Request codes other than 1009 and 1004 are ignored.
        if (requestCode == 1009) {
            requestPermissionsIfNeeded(getString(R.string.common_permission_app_storage), 1009, AppConstants.READ_WRITE_STORAGE_PERMISSIONS);
        } else if (requestCode == 1004) {
            requestPermissionsIfNeeded(getString(R.string.common_permission_app_location), 1004, AppConstants.LOCATION_PERMISSIONS);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 1009) {
            // Listeners start only when every storage permission in the requested array was
            // granted; a partial grant does nothing here.
            if (perms.size() == AppConstants.READ_WRITE_STORAGE_PERMISSIONS.length && getPresenter() != null) {
                getPresenter().initListeners();
            }
        } else if (requestCode == 1004) {
            // Location is reported only when all location permissions were granted.
            if (perms.size() == AppConstants.LOCATION_PERMISSIONS.length && getPresenter() != null) {
                getPresenter().reportLocation();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial asks again with the same request code through showTab.
        showTab(requestCode);
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        // Empties the list that the pager adapter also reads.
        fragments.clear();
        super.onDestroy();
    }

    // 上次按下返回键时间
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When VideoPlayerAware.isBackPress() reports true, this returns false without running
            // the exit logic.
            if (VideoPlayerAware.isBackPress()) {
                return false;
            }
            // While the network error dialog shows, back is consumed and nothing else happens.
            // Example: a press at t=10000 stores the time and shows the toast; a press at 11500 is
            // 1500 ms later and exits; a press at 12500 would instead restart the window.
            if (!isNetworkErrorShowing()) {
                if (System.currentTimeMillis() - lastBackPressTime < EXIT_INTERVAL) {
                    // Every activity on the app stack is closed and analytics is told the process
                    // is ending before this one finishes.
                    AppActivityStack.getInstance().finishAll();
                    MobclickAgent.onKillProcess(this);
                    finish();
                } else {
                    lastBackPressTime = System.currentTimeMillis();
                    Toast.makeText(this, R.string.common_press_again_exit, Toast.LENGTH_SHORT).show();
                }
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void showTabBadge(@IdRes int viewId, int unreadCount, boolean hidden) {
        // Draws a badge on the bottom navigation item or the title bar item whose view id matches
        // viewId.
        updateBadge(viewId, unreadCount, hidden);
    }

    @Override
    public void hideProgress() {
        // A finishing activity gets no badge updates.
        if (isFinishing()) {
            return;
        }

        if (bnve != null) {
            // The presenter's badge count for the last tab recorded by the navigation listener is
            // shown on the title bar's right (message) icon.
            int unreadCount = getPresenter().getBadgeCounts().get(selectedTabId);
            updateBadge(titleBar.getRightCtv().getId(), unreadCount, false);
        }
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (isFinishing()) {
            return;
        }
        // The passed UserInfo is not used; the user is reloaded from AccountStore instead.
        this.userInfo = AccountStore.loadUser(MainFrameAct.this.context);
        // Only the home tab shows user data in the title bar, so it is redrawn only when that tab
        // is selected.
        if (bnve != null && (bnve.getSelectedItemId() == R.id.i_tab_kn)) {
            switchTab(R.id.i_tab_kn);
        }
    }

    @Override
    public void showVipState(int vipType, String message) {
        // Stored for the analytics choice in onRightDrawableClick; the avatar is then reloaded.
        this.vipType = vipType;
        updateAvatar();
    }

    /**
     * Shows a full-screen pop-up with a remote image; tapping the image opens linkUrl through
     * homeworkService.
     */
    @Override
    public void showActivityDialog(String imageUrl, final String linkUrl) {
        View view = LayoutInflater.from(context).inflate(R.layout.main_dialog_poetry_activity, null);
        final ImageView ivActivity = (ImageView) view.findViewById(R.id.iv_activity);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivActivity.getLayoutParams();
        SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // 宽度为屏幕宽度减去两侧各60dp, 高度按图片宽高比计算
                int width = AppUtil.getScreenWidth(context) - AppUtil.dip2px(context, 60) * 2;
                // Height keeps the image aspect ratio. Example: a 1080 px screen at density 3
                // gives 1080 - 180*2 = 720 px width; a 600x400 image has ratio 1.5, so height is
                // 480 px.
                int height = (int) ((double) width / ((float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight()));
                layoutParams.width = width;
                layoutParams.height = height;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                ivActivity.setLayoutParams(layoutParams);
                // The image is set as the view background, so it stretches to the computed size.
                ivActivity.setBackground(resource);
            }
        };
        ImageLoader.loadImage(context, imageUrl, imageUrl, ImageOptions.getDefaultPlaceholderOptions(), target, null);
        CommonFragmentDialog.newInstance().setContentView(view)
                .setBackgroundResource(R.color.common_color_b0000000)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        // Any click passed to the listener closes the dialog; only a click on
                        // iv_activity also opens the link.
                        if (v.getId() == R.id.iv_activity && homeworkService != null) {
                            homeworkService.publishHomework(MainFrameAct.this, linkUrl, "", "", true, true, "");
                        }
                        dialog.dismiss();
                    }
                }).setOutCancel(true).setGravity(Gravity.CENTER).setHeight(-1).setWidth(-1).show(getSupportFragmentManager());
    }

    @Override
    public void start() {
        // Any dialog already held is dismissed and dropped first, so only one network error dialog
        // is tracked at a time.
        destroy();
        networkErrorDialog = null;
        Activity currentActivity = AppActivityStack.getInstance().currentActivity();
        // The dialog is built on the top activity of the app stack, which may be a different
        // screen; nothing shows if that activity is missing or finishing.
        if (currentActivity != null && !currentActivity.isFinishing()) {
            // 头部
            View headView = new DialogView(MainFrameAct.this).getHeaderView(true, null, false, R.drawable.main_dialog_icon_elastic);
            // 主内容区
            View contentView = new DialogView(MainFrameAct.this).getContentView(getString(R.string.common_network_not_connected_tip), true);
            // 底部
            View footView = new DialogView(MainFrameAct.this).getFooterView(true, false, true, "", "", getString(R.string.common_sure));

            AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
            builder.setCancelable(true);
            View view = View.inflate(context, R.layout.common_layout_dialog, null);
            LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
            ll_content.setBackgroundResource(R.drawable.main_dialog_bg_elastic);
            ll_content.addView(headView);
            ll_content.addView(contentView);
            ll_content.addView(footView);
            builder.setView(view);
            networkErrorDialog = builder.create();
            // The title feature is removed before show(), which is when the window is created.
            networkErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            networkErrorDialog.show();

            // The button lives in the footer view, which is attached to the dialog layout, so it
            // can be looked up from that view after show().
            view.findViewById(R.id.neutral_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (networkErrorDialog != null && networkErrorDialog.isShowing()) {
                        networkErrorDialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void destroy() {
        // Dismisses without clearing the field; isNetworkErrorShowing then returns false because
        // the dialog is no longer showing.
        if (networkErrorDialog != null) {
            networkErrorDialog.dismiss();
        }
    }

    /**
     * Read by isNetworkErrorShowing to decide whether the back key may exit.
     */
    private AlertDialog networkErrorDialog;

    /**
     * Set in startUserLogTask and reloaded in showUserInfo; read for ids, name and avatar.
     */
    private UserInfo userInfo;

    /**
     * Written only by the navigation listener in initViewPager and read in hideProgress.
     */
    private int selectedTabId;

    @Override
    public void showPushMessage(PushMessage pushMessage, String jsonBody) {
        // A push with a URL always takes this branch and returns, whether or not homeworkService
        // exists.
        String url = pushMessage.getUrl();

        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                url += "&userid=" + userInfo.getUserId() + "&school=" + userInfo.getSchoolCode();
            } else {
                url += "?userid=" + userInfo.getUserId() + "&school=" + userInfo.getSchoolCode();
            }

            if(homeworkService != null){
                homeworkService.publishHomework(MainFrameAct.this, url, getString(R.string.common_app_title), "", true, true, "");
            }

            return;
        }

        // A module with no matching MessageType ends handling without any action.
        MessageType messageType = MessageType.get(pushMessage.getModule());
        if (messageType == null) {
            return;
        }
        switch (messageType) {
            case HOMEWORK:
                PushMessageHomework pushMessageHomework;
                try {
                    // A body that fails to parse is logged and the push is dropped.
                    pushMessageHomework = JSON.parseObject(jsonBody, PushMessageHomework.class);
                } catch (Exception e) {
                    Log.d(className, Log.getStackTraceString(e));
                    pushMessageHomework = null;
                }
                if (pushMessageHomework == null) {
                    return;
                }
                int category = pushMessageHomework.getWorkCategory();

                // With a target id, category 7 opens that homework, 8 its detail, 1 to 4 open it
                // by ids, and any other category returns to this screen.
                if (!StringUtils.isBlank(pushMessageHomework.getTargetId())) {
                    if (category == 7) {
                        if(homeworkService != null){
                            homeworkService.openHomework(MainFrameAct.this, pushMessageHomework.getTargetId());
                        }
                    } else if (category == 8) {
                        if(homeworkService != null){
                            homeworkService.openHomeworkDetail(MainFrameAct.this, pushMessageHomework.getTargetId(), true);
                        }
                    } else if (category == 4 || category == 1 || category == 3 || category == 2) {
                        if(homeworkService != null){
                            homeworkService.openHomeworkWithIds(MainFrameAct.this, pushMessageHomework.getTargetId(), null);
                        }
                    } else {
                        if (bnve != null) {
                            AppActivityStack.getInstance().backTo(MainFrameAct.class);
                        }
                    }
                } else {
                    // Without a target id, 7 opens homework with an empty id, 4 opens the list,
                    // and anything else returns to this screen.
                    if (category == 7) {
                        if(homeworkService != null){
                            homeworkService.openHomework(MainFrameAct.this, "");
                        }
                    } else if (category == 4) {
                        if(homeworkService != null){
                            homeworkService.openHomeworkList(MainFrameAct.this);
                        }
                    } else {
                        if (bnve != null) {
                            AppActivityStack.getInstance().backTo(MainFrameAct.class);
                        }
                    }
                }
                // Every parsed homework push ends by selecting the i_tab_zy tab, after any screen
                // above has been started.
                selectTab(R.id.i_tab_zy);
                break;
            case MAIN_FRAME:
                // Clears the stack back to this screen and sends a fresh launch intent with action
                // type 0 before moving to the home tab.
                AppActivityStack.getInstance().backTo(MainFrameAct.class);
                MainFrameAct.start(MainFrameAct.this, null, 0);
                selectTab(R.id.i_tab_kn);
                break;
        }
    }

    /**
     * Moves the bottom bar to the item with this id; a failed lookup or an unknown id leaves the
     * selection unchanged.
     */
    public void selectTab(int _id) {
        MenuItem menuItem = null;
        try {
            menuItem = bnve.getMenu().findItem(_id);
        } catch (Exception e) {

        }

        if (menuItem != null) {
            bnve.setCurrentItem(bnve.getMenuItemPosition(menuItem));
        }
    }

    /**
     * False when no dialog was ever built or it has been dismissed.
     */
    private boolean isNetworkErrorShowing() {
        if (networkErrorDialog != null) {
            return networkErrorDialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * description 初始化导航 */
    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        // Title bar clicks act only on certain tabs, so the delegate checks the selected bottom
        // item each time.
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickTitleCtv() {
            }

            @Override
            public void onClickLeftCtv() {
                // Fast repeated taps are dropped.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                if (bnve.getSelectedItemId() == R.id.i_tab_kn) {
                    // Visitors get no action when tapping the name on the home tab.
                    if (!isUnregistered) {
                        if (null != accountService) {
                            MobclickAgent.onEvent(MainFrameAct.this, "PhotoClick");
                            accountService.openAccountSettings(MainFrameAct.this);
                        }
                    }
                }
            }

            @Override
            public void onClickRightCtv() {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                if (bnve.getSelectedItemId() == R.id.i_tab_kn) {
                    if (null != messageService) {
                        // The message center opens for visitors too; only the analytics event is
                        // limited to registered users.
                        if (!AccountStore.isVisitor(context)) {
                            MobclickAgent.onEvent(MainFrameAct.this, "MessageClick");
                        }
                        messageService.openMessageCenter(MainFrameAct.this);
                    }
                }

                // The homework tab opens the same message center as the home tab.
                if (bnve.getSelectedItemId() == R.id.i_tab_zy) {
                    if (null != messageService) {
                        if (!AccountStore.isVisitor(context)) {
                            MobclickAgent.onEvent(MainFrameAct.this, "MessageClick");
                        }
                        messageService.openMessageCenter(MainFrameAct.this);
                    }
                }
                //消息
            }

            @Override
            public void onClickRightSecondaryCtv() {
                // The secondary icon is used only on the home tab: visitors are sent to login,
                // registered users to the account profile, each with its own analytics event.
                if (bnve.getSelectedItemId() == R.id.i_tab_kn) {
                    if (isUnregistered) {
                        if (null != accountService) {
                            accountService.openLogin(MainFrameAct.this);
                            MobclickAgent.onEvent(MainFrameAct.this, "ScanClickNum_UnReg");
                        }
                    } else {
                        if (null != accountService) {
                            accountService.openAccountProfile(MainFrameAct.this);
                            MobclickAgent.onEvent(MainFrameAct.this, "ScanClickNum_Reg");
                        }
                    }
                }

            }
        });
        initVipClickListener();
    }

    /**
     * DrawableTouchHelper tells touches on the left and right drawables of the title's left view
     * apart from plain text clicks.
     */
    private void initVipClickListener() {
        AppCompatCheckedTextView leftCtv = titleBar.getLeftCtv();
        DrawableTouchHelper drawableTouchHelper = new DrawableTouchHelper(leftCtv);
        drawableTouchHelper.setDrawableClickListener(new DrawableTouchHelper.DrawableClickListener() {
            @Override
            public void onLeftDrawableClick(View view, Drawable drawable) {
                // Unlike onClickLeftCtv, touching the avatar opens account settings even for
                // visitors and without the fast-click check.
                if (null != accountService) {
                    accountService.openAccountSettings(MainFrameAct.this);
                }
            }

            @Override
            public void onRightDrawableClick(View view, Drawable drawable) {
                // vipType 1 counts as VIP for analytics; any other value, including the default 0
                // before showVipState, counts as non-VIP.
                if (vipType == 1) {
                    MobclickAgent.onEvent(MainFrameAct.this, "VIP_Reg");
                } else {
                    MobclickAgent.onEvent(MainFrameAct.this, "UnVIP_Reg");
                }

                if (marketingService != null) {
                    // The marketing page is opened with the VIP address kept in AccountStore.
                    marketingService.openMarketing(MainFrameAct.this, AccountStore.getVipUrl(context));
                }
            }
        });
    }

    /**
     * Rebuilds the title bar for the selected tab; ids other than the three tabs change nothing.
     */
    private void switchTab(int _id) {
        if (_id == R.id.i_tab_kn) {
            //主页
            titleBar.setVisibility(View.VISIBLE);
            updateAvatar();

            titleBar.hiddenTitleCtv();

            String trueName = userInfo.getTrueName();
            // A blank real name shows the "未设置" placeholder.
            titleBar.setLeftText(StringUtils.isBlank(trueName) ? "未设置" : trueName);

            // Long names are capped at 300 dp so the right icons keep their space.
            titleBar.setLeftCtvMaxWidth(AppUtil.dip2px(this, 300));
            titleBar.getLeftCtv().setTextSize(20);
            titleBar.getLeftCtv().setTextColor(ResourceUtils.getColor(this, R.color.black));
            titleBar.getLeftCtv().setCompoundDrawablePadding(AppUtil.dip2px(this, 10));
            TextPaint tp = titleBar.getLeftCtv().getPaint();
            tp.setTypeface(Typeface.DEFAULT_BOLD); //设置为粗体

            titleBar.setRightDrawable(R.drawable.main_nav_notice);
            titleBar.setRightSecondaryDrawable(R.drawable.main_scan);
            titleBar.setBackgroundColor(0xFFFFFFFF);
            titleBar.showRightSecondaryCtv();

            // Both the home and homework branches ask the presenter to refresh badge counts.
            getPresenter().refreshKnBadge();
        } else if (_id == R.id.i_tab_zy) {
            //作业
            titleBar.setVisibility(View.VISIBLE);
            titleBar.hiddenTitleCtv();

            // The homework tab clears the avatar drawable that the home branch set.
            titleBar.setLeftText(getString(R.string.main_ctb));

            titleBar.setLeftDrawable(null);

            titleBar.getLeftCtv().setTextSize(20);
            titleBar.getLeftCtv().setTextColor(ResourceUtils.getColor(this, R.color.black));

            TextPaint tp = titleBar.getLeftCtv().getPaint();
            tp.setTypeface(Typeface.DEFAULT_BOLD); //设置为粗体

            titleBar.setRightDrawable(R.drawable.main_nav_notice);

            titleBar.setBackgroundColor(0xFFFFFFFF);

            titleBar.hiddenRightSecondaryCtv();

            getPresenter().refreshKnBadge();

            MobclickAgent.onEvent(this, isUnregistered ? "DiscoveryClickNum_UnReg" : "DiscoveryClickNum_Reg");
        } else if (_id == R.id.i_tab_wd) {
            // The "mine" tab hides the title bar and clears its message badge, then reloads
            // account data.
            titleBar.setVisibility(View.GONE);
            updateBadge(titleBar.getRightCtv().getId(), 0, true);
            //我的
            refreshZyBadge();
            refreshData();
        }
    }

    /**
     * Defaults to 0 until showVipState sets it.
     */
    private int vipType;

    private void initViewPager(Bundle savedInstanceState) {
        // Page order is in-class, homework, then account; a missing service skips its page, so the
        // page count can be 1 to 3.
        fragments.add(InClassFragment.newInstance());

        if(homeworkService != null){
            fragments.add(homeworkService.getHomeworkFragment());
        } else {
            Log.d(className, "MainFrameAct add MistakebookFragment error");
        }

        if(accountService != null){
            fragments.add(accountService.getAccountFragment());
        } else {
            Log.d(className, "MainFrameAct add MeFragment error");
        }

        FragmentListAdapter fragmentListAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(fragmentListAdapter);
        vp.setLocked(true);
        // The offscreen limit equals the page count, so every page stays created while tabs
        // switch.
        vp.setOffscreenPageLimit(fragmentListAdapter.getCount());

        bnve.enableShiftingMode(false);
        bnve.enableItemShiftingMode(false);
        bnve.setItemIconTintList(null);
        bnve.setTextVisibility(true);
        bnve.setSmallTextSize(12);
        bnve.setLargeTextSize(13);

        bnve.setIconSize(28, 28);

        bnve.setupWithViewPager(vp);

        // Records the chosen item and rebuilds the title bar; returning true lets the bar mark the
        // item as selected.
        bnve.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                selectedTabId = item.getItemId();
                switchTab(item.getItemId());
                return true;
            }
        });

        // Starts on the first item.
        bnve.setCurrentItem(0);
    }

    private Badge createTopBadge(View target, boolean isBigBadge) {
        QBadgeView badgeView = new QBadgeView(this);
        // Offsets are in dp: 10 to the right for a big badge and 0 for a dot, always 5 down.
        badgeView.setGravityOffset(isBigBadge ? 10 : 0, 5, true);
        badgeView.bindTarget(target);
        return badgeView;
    }

    private Badge createTabBadge(View target, boolean isBigBadge) {
        QBadgeView badgeView = new QBadgeView(this);
        int tabCount = fragments.size();
        int offsetLeft = 25;
        // The default offset is always replaced: four pages give 25 dp for a big badge and 12 for
        // a dot, any other count 35 and 25.
        if (tabCount == 4) {
            offsetLeft = isBigBadge ? 25 : 12;
        } else {
            offsetLeft = isBigBadge ? 35 : 25;
        }
        badgeView.bindTarget(target);
        badgeView.setGravityOffset(offsetLeft, 2, true);
        badgeView.setBadgePadding(6, true);
        return badgeView;
    }

    /**
     * 标志位
     *
     * @param type     类型
     * @param unreadCount 未读个数
     * @param hidden   为true时只显示红点, 不显示个数
     */
    private void updateBadge(int type, int unreadCount, boolean hidden) {
        // Resolves the view to decorate: the title bar's right icon when type is its id, or else
        // the bottom bar item with that menu id.
        View target = null;
        try {
            if (type == titleBar.getRightCtv().getId()) {
                target = titleBar.getRightCtv();
            } else {
                MenuItem menuItem = bnve.getMenu().findItem(type);
                if (menuItem != null) {
                    target = bnve.getBottomNavigationItemView(bnve.getMenuItemPosition(menuItem));
                }
            }
        } catch (Exception e) {

        }
        if (target == null) {
            return;
        }
        // The badge is cached in the view's tag and created only once, so the offsets chosen by
        // the first call's hidden flag stay for every later call.
        Badge qBadgeView = (Badge) target.getTag();
        if (qBadgeView == null) {
            qBadgeView = type == titleBar.getRightCtv().getId() ? createTopBadge(target, hidden) : createTabBadge(target, hidden);

            target.setTag(qBadgeView);
        }

        // A count of zero or less hides the badge with animation. Example: (i_tab_zy, 5, false)
        // shows "5"; (i_tab_zy, 5, true) shows an empty dot; (i_tab_zy, 0, any) hides it.
        if (unreadCount <= 0) {
            qBadgeView.hide(true);
        } else {
            if (!hidden) {
                qBadgeView.setBadgeNumber(unreadCount);
            } else {
                qBadgeView.setBadgeText("");
            }
        }
    }

    /**
     * Serves pages straight from the list it was given; it keeps no copy, so changes to that list
     * change getCount.
     */
    private static class FragmentListAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public FragmentListAdapter(FragmentManager fm, List<Fragment> mContactList) {
            super(fm);
            this.fragments = mContactList;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
