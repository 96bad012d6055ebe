/*
 * Presents the home screen. start() registers a connectivity receiver on the activity and
 * subscribes to numbered RxBus events, and destroy() undoes both and releases the timers. Push
 * intents and bus events are parsed and routed to view calls, badge storage or tab badge counts.
 * Server requests share ResponseCallback, whose integer request code chooses how the result is
 * handled. initListeners() checks for app updates and schedules one-shot timers for message
 * polling and usage logs. start() must run before initListeners() and destroy(), because it
 * creates delayTask and both of those methods use it.
 */
package com.elbevik.app.zjxt.main.lesson;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.update.UpdateContract;
import com.elbevik.app.library.network.update.UpdateError;
import com.elbevik.app.library.network.update.UpdateManager;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.rxbus.SubscribeConsumer;
import com.elbevik.app.library.rxbus.ThreadMode;
import com.elbevik.app.library.support.task.TaskExecutor;
import com.elbevik.app.library.support.task.TaskTimer;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.BaseAppContext;
import com.elbevik.app.zjxt.common.CommonDatabase;
import com.elbevik.app.zjxt.common.api.AppApi;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.callback.ValueCallback;
import com.elbevik.app.zjxt.common.constants.AppConstants;
import com.elbevik.app.zjxt.common.enums.BroadcastAction;
import com.elbevik.app.zjxt.common.enums.LogCategory;
import com.elbevik.app.zjxt.common.enums.MessageType;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.BadgeNumberManager;
import com.elbevik.app.zjxt.common.helper.DataServiceLauncher;
import com.elbevik.app.zjxt.common.helper.LocationHelper;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.BadgeNumber;
import com.elbevik.app.zjxt.common.model.LogUser;
import com.elbevik.app.zjxt.common.model.SnsUserInfo;
import com.elbevik.app.zjxt.common.model.UserExtionsInfoAtom;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.model.UserPayServiceInfoAtom;
import com.elbevik.app.zjxt.common.router.provider.AccountService;
import com.elbevik.app.zjxt.main.R;
import com.elbevik.app.zjxt.main.api.MainApi;
import com.elbevik.app.zjxt.main.constants.ActivityType;
import com.elbevik.app.zjxt.main.model.ActivityADAtom;
import com.elbevik.app.zjxt.main.model.ActivityConfigAtom;
import com.elbevik.app.zjxt.main.model.ActivityConfigDto;
import com.elbevik.app.zjxt.main.model.JPushModel;
import com.elbevik.app.zjxt.main.model.PushBadgeInfo;
import com.elbevik.app.zjxt.main.model.PushMessage;
import com.elbevik.app.zjxt.main.receiver.NetworkRecevier;
import com.elbevik.app.zjxt.main.util.PushHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MainPresenter2 extends BasePresenter<HomeContract.HomeView>
        implements HomeContract.HomePresenter {

    private MainApi mainService;
    private AppApi commonService;

    /**
     * A WeakHandler, so the messages it routes to handleMessage2 stop once the presenter has been
     * collected. It is also handed to the network receiver.
     */
    private Handler handler;
    private Activity activity;
    private UserInfo userInfo;
    private NetworkRecevier networkReceiver;
    /**
     * delayTask is created in start(). The other three timers stay null until their start methods
     * run, which is why destroy() null-checks only those three.
     */
    private TaskTimer delayTask,logTask,onlineTask, locationTask;

    /**
     * Badge totals keyed by tab view id. refreshKnBadge and refreshZyBadge fill it, getBadgeCounts
     * exposes it, and destroy() empties it.
     */
    private SparseIntArray badgeCounts = new SparseIntArray();

    /**
     * commonService is the shared AppApi instance, while each presenter builds its own MainApi.
     */
    public MainPresenter2(HomeContract.HomeView view, Activity activity, UserInfo userInfo) {
        super(view);
        this.activity = activity;
        this.userInfo = userInfo;
        this.handler = new WeakHandler(this);
        this.commonService = AppApi.getInstance();
        this.mainService = new MainApi();
    }

    /**
     * The receiver and bus subscriptions go live first. delayTask is created here, so
     * initListeners() and destroy() depend on this call having run.
     */
    @Override
    public void start() {
        registerNetworkReceiver();
        initContext();
        delayTask = new TaskTimer();
    }

    /**
     * The RxBus unRegister(this) call pairs with initContext, because every registration there
     * passes this presenter as its owner.
     */
    @Override
    public void destroy() {
        super.destroy();
        badgeCounts.clear();
        unregisterNetworkReceiver();
        RxBus.getInstance().unRegister(this);
        delayTask.release();
        if (onlineTask != null) onlineTask.release();
        if (locationTask != null) locationTask.release();
        if (logTask != null) logTask.release();
    }

    //用户体验统计
    private void startUserLogTask() {
        // Fires one tick after delay(2 * 60). The tick asks the data service to process stored
        // location logs and online-time logs, then stops its own timer so that it does not fire
        // again.
        logTask = new TaskTimer();
        //启动查询日志库定时任务
        //启动服务查询日志库
        logTask.delay(2 * 60).repeat(1).build().start(new TaskTimer.Callback() {
            @Override
            public void onTick(final TaskTimer timer) {
                //启动定位日志库
                DataServiceLauncher.dispatchAction(BaseAppContext.instance, BroadcastAction.ACTION_USER_LOG_LOCATION, null);
                //发送在线时长日志库
                DataServiceLauncher.dispatchAction(BaseAppContext.instance, BroadcastAction.ACTION_USER_LOG_ONLINE_DATE, null);
                timer.stop();
                Log.d("UserLog", "启动服务查询日志库开始");
            }
        });
    }

    //用户位置保存任务
    private void startLocationTask() {
        // The last known location is read once, when the task is scheduled and not when the tick
        // fires. Any exception leaves finalLocation null. In that case the background task returns
        // false and inserts nothing.
        locationTask = new TaskTimer();
        final TaskExecutor executor = new TaskExecutor();
        final Location finalLocation;
        Location location = null;
        try {
            location = LocationHelper.getInstance(BaseAppContext.instance).getLastLocation();
        } catch (Exception e) {
        }
        finalLocation = location;
        locationTask.delay(30).repeat(1).build().start(new TaskTimer.Callback() {
            @Override
            public void onTick(final TaskTimer timer) {
                // A row is queued only when a user id is stored and the location permissions are
                // granted. Otherwise the tick does nothing but stop the timer.
                if (!StringUtils.isBlank(AccountStore.getUserId(BaseAppContext.instance)) && EasyPermissions.hasPermissions(BaseAppContext.instance, AppConstants.LOCATION_PERMISSIONS)) {
                    executor.execute(new TaskExecutor.Task<Boolean>() {
                        @Override
                        protected Boolean doInBackground2() {
                            if (finalLocation == null) {
                                return false;
                            }
                            try {
                                LogUser logUser = new LogUser();
                                logUser.setUserId(AccountStore.getUserId(BaseAppContext.instance));
                                logUser.setDate(System.currentTimeMillis());
                                logUser.setLatitude(String.valueOf(finalLocation.getLatitude()));
                                logUser.setLongitude(String.valueOf(finalLocation.getLongitude()));
                                logUser.setLogType(LogCategory.USER_LOG_LOCATION.getValue());
                                // Rows start with state 0. Insert failures are only logged, and
                                // the task still returns true.
                                logUser.setUserLogState(0);
                                CommonDatabase.getInstance(BaseAppContext.instance).getLogUserDao().insert(logUser);
                                Log.d("UserLog", "定位日志插入数据库成功");
                            } catch (Exception e) {
                                Log.d("UserLog", "定位日志插入失败" + e.getMessage());
                            }
                            return true;
                        }
                    });
                }
                // Stops the timer on every tick, whether or not an insert was queued, so at most
                // one location row is written per call.
                locationTask.stop();
            }
        });
    }

    //用户在线时间任务
    private void startOnlineTask(){
        // Works like startLocationTask but records only the user id and the current time, tagged
        // as an online-time entry. It needs a stored user id but no permission.
        onlineTask = new TaskTimer();
        final TaskExecutor executor = new TaskExecutor();
        onlineTask.delay(30).repeat(1).build().start(new TaskTimer.Callback() {
            @Override
            public void onTick(final TaskTimer timer) {
                if (!StringUtils.isBlank(AccountStore.getUserId(BaseAppContext.instance))) {
                    executor.execute(new TaskExecutor.Task<Boolean>() {
                        @Override
                        protected Boolean doInBackground2() {
                            try {
                                LogUser logUser = new LogUser();
                                logUser.setUserId(AccountStore.getUserId(BaseAppContext.instance));
                                logUser.setDate(System.currentTimeMillis());
                                logUser.setUserLogState(0);
                                logUser.setLogType(LogCategory.USER_LOG_ONLINE_DATE.getValue());
                                CommonDatabase.getInstance(BaseAppContext.instance).getLogUserDao().insert(logUser);
                                Log.d("UserLog", "在线时长日志插入数据库成功");
                            } catch (Exception e) {
                                Log.d("UserLog", "在线时长日志插入数据库异常" + e.getMessage());
                            }
                            return true;
                        }
                    });
                }
                onlineTask.stop();
            }
        });
    }

    /**
     * The parsing runs 1500 ms later on the handler. The intent's data URI text is used first,
     * then the "JMessageExtra" extra. Either of these sets actionType to 1 and is read as JSON
     * with msg_id and n_extras. Otherwise the "bundle" extra and the "actionType" int are used.
     */
    @Override
    public void startIntent(final Intent intent) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = null;
                String msgExtras = "";
                String msgId = "";
                int actionType = 0;
                String xgMsg = "";
                if (intent.getData() != null) {
                    xgMsg = intent.getData().toString();
                }
                if (TextUtils.isEmpty(xgMsg) && intent.getExtras() != null) {
                    xgMsg = intent.getExtras().getString("JMessageExtra");
                }
                if (!TextUtils.isEmpty(xgMsg)) {
                    actionType = 1;
                    try {
                        JSONObject obj = JSON.parseObject(xgMsg);
                        msgId = obj.getString("msg_id");
                        msgExtras = obj.getString("n_extras");
                    } catch (Exception e) {
                        Log.e(MainPresenter2.this.tag, Log.getStackTraceString(e));
                    }
                } else {
                    bundle = intent.getBundleExtra("bundle");
                    actionType = intent.getIntExtra("actionType", 0);
                    if (bundle != null) {
                        msgExtras = bundle.getString("cn.jpush.android.EXTRA");
                        msgId = bundle.getString("cn.jpush.android.MSG_ID");
                    }
                }
                // Nothing is dispatched without extras, whichever source was used. A null from
                // getString also counts as empty here.
                if (!TextUtils.isEmpty(msgExtras)) {
                    PushHelper.handlePushMessage(activity, msgExtras, msgId, actionType);
                }
            }
        }, 1500);
    }

    /**
     * Unparseable or null JSON ends the call quietly. Otherwise the view gets both the parsed
     * PushMessage and the raw text.
     */
    @Override
    public void showMessage(String xgMsg) {
        PushMessage message = null;
        try {
            message = JSONObject.parseObject(xgMsg, PushMessage.class);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, "推送参数错误:" + xgMsg);
        }
        if (message == null) {
            return;
        }
        getView().showPushMessage(message, xgMsg);
    }

    /**
     * Only action types 0 and 1 are handled, and any other value is ignored. Type 1 hands off to
     * showMessage. Type 0 updates badges directly.
     */
    @Override
    public void showPush(final JPushModel jPushModel) {
        PushMessage message = null;
        int actionType = jPushModel.getActionType();
        String xgMsg = jPushModel.getXgMessage();
        switch (actionType) {
            case 0: {
                try {
                    message = JSONObject.parseObject(xgMsg, PushMessage.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(tag, "推送参数错误:" + xgMsg);
                }
                if (message == null) {
                    return;
                }
                // For invite messages the unread count comes from the aps badge when present,
                // otherwise from the apple badge field.
                if (message.getModule() == MessageType.ACTIVITY_INVITE.getValue()) {
                    PushBadgeInfo pushBadgeInfo = message.getAps();
                    if (pushBadgeInfo != null) {
                        getView().setUnreadCount(pushBadgeInfo.getBadge());
                    } else {
                        getView().setUnreadCount(message.getAppleBadge());
                    }
                } else {
                    // Other modules are turned into BadgeNumber entries and saved one by one. Each
                    // successful save posts bus code 2 with true, which WeakConsumer turns into
                    // showTab(2) and so a refresh of both tabs.
                    ArrayList<BadgeNumber> list = BadgeNumber.getBadgeNumber(userInfo.getUserId(), message.getModule(), 1);
                    if (list != null && list.size() > 0) {
                        for (BadgeNumber badgeNumber : list) {
                            BadgeNumberManager.getInstance().save(badgeNumber, new ValueCallback<Boolean>() {
                                @Override
                                public void onResult(Boolean aBoolean) {
                                    if (null != aBoolean && aBoolean) {
                                        RxBus.getInstance().post(2, aBoolean);
                                    }
                                }
                            });
                        }
                    }
                }
                break;
            }
            case 1:
                showMessage(xgMsg);
                break;
        }
    }

    /**
     * Only action 2 does anything. It redraws the badges of the lesson and homework tabs and
     * refreshes their stored totals.
     */
    @Override
    public void showTab(int action) {
        if (2 == action) {
            selectItem(R.id.i_tab_kn);
            selectItem(R.id.i_tab_zy);
            refreshKnBadge();
            refreshZyBadge();
        }
    }

    /**
     * Builds one badge request for a known tab id. Any other id builds none, so no lookup runs and
     * the view is not touched.
     */
    @Override
    public void selectItem(final int tabId) {
        List<BadgeNumberManager.BadgeRequest> list = new ArrayList<>();
        if (tabId == R.id.i_tab_kn) {
            BadgeNumberManager.BadgeRequest requestInClass = new BadgeNumberManager.BadgeRequest();
            requestInClass.setType(BadgeNumber.CATEGORY_NAV_INCLASS_MIN);
            requestInClass.setUserCode(BadgeNumber.CATEGORY_NAV_INCLASS_MAX);
            list.add(requestInClass);
        } else if (tabId == R.id.i_tab_zy) {
            BadgeNumberManager.BadgeRequest requestHomework = new BadgeNumberManager.BadgeRequest();
            requestHomework.setType(BadgeNumber.CATEGORY_NAV_HOMEWORK_MIN);
            requestHomework.setUserCode(BadgeNumber.CATEGORY_NAV_HOMEWORK_MAX);
            list.add(requestHomework);
        } else if (tabId == R.id.i_tab_wd) {
            BadgeNumberManager.BadgeRequest requestHomework = new BadgeNumberManager.BadgeRequest();
            requestHomework.setType(262144);
            requestHomework.setUserCode(262144);
            list.add(requestHomework);
        }
        if (list.size() > 0) {
            BadgeNumberManager.getInstance().getTotalCount(list, userInfo.getUserId(), new ValueCallback<BadgeNumberManager.BadgeCount>() {
                @Override
                public void onResult(BadgeNumberManager.BadgeCount count) {
                    // The homework tab always has its count type forced to 1. With a count of 3
                    // this gives showTabBadge(zy, 3, false), even if the lookup reported type 0.
                    if(tabId == R.id.i_tab_zy){
                        count.setType(1);
                    }
                    // A type-1 count above zero is shown with flag false, and a type-0 count above
                    // zero with flag true. Any other result clears both badge variants by sending
                    // 0 with each flag.
                    if (count.getType() == 1 && count.getCount() > 0) {
                        getView().showTabBadge(tabId, count.getCount(), false);
                    } else if (count.getType() == 0 && count.getCount() > 0) {
                        getView().showTabBadge(tabId, count.getCount(), true);
                    } else {
                        getView().showTabBadge(tabId, 0, true);
                        getView().showTabBadge(tabId, 0, false);
                    }
                }
            });
        }
    }

    /**
     * Sends the same request as selectItem does for the lesson tab, but it stores the total in
     * badgeCounts and hides progress instead of updating the tab badge.
     */
    @Override
    public void refreshKnBadge() {
        List<BadgeNumberManager.BadgeRequest> list = new ArrayList<>();
        BadgeNumberManager.BadgeRequest requestInClass = new BadgeNumberManager.BadgeRequest();
        requestInClass.setType(BadgeNumber.CATEGORY_NAV_INCLASS_MIN);
        requestInClass.setUserCode(BadgeNumber.CATEGORY_NAV_INCLASS_MAX);
        list.add(requestInClass);
        BadgeNumberManager.getInstance().getTotalCount(list, userInfo.getUserId(), new ValueCallback<BadgeNumberManager.BadgeCount>() {
            @Override
            public void onResult(BadgeNumberManager.BadgeCount count) {
                badgeCounts.put(R.id.i_tab_kn, count.getCount());
                getView().hideProgress();
            }
        });
    }

    /**
     * Counts only TYPE_HOMEWORK_NOTICE through getCount, not the request list selectItem uses for
     * the homework tab. The Integer is unboxed by put, so the callback expects a non-null value.
     */
    @Override
    public void refreshZyBadge() {
        BadgeNumberManager.getInstance().getCount(BadgeNumber.TYPE_HOMEWORK_NOTICE, userInfo.getUserId(), new ValueCallback<Integer>() {
            @Override
            public void onResult(Integer integer) {
                badgeCounts.put(R.id.i_tab_zy, integer);
                getView().hideProgress();
            }
        });
    }

    /**
     * The result arrives under request code 4003 and is handled by handleActivityConfig.
     */
    @Override
    public void loadActivityConfig() {
        mainService.initializeUserAppConfig(tag, userInfo.getUserId(), new ResponseCallback<ActivityConfigDto>(4003));
    }

    /**
     * A null service skips the login. Otherwise the stored user id is logged in again, and the
     * returned user is handled under code 1026.
     */
    @Override
    public void setAccountService(AccountService accountService) {
        if (accountService != null) {
            accountService.loginWithCallback(tag, AccountStore.getUserId(activity), new ResponseCallback<UserInfo>(1026));
        }
    }

    /**
     * Under code 4008 the returned extension info is posted to RxBus as a sticky event.
     */
    @Override
    public void loadUserExtionsInfo(String userId) {
        mainService.getUserExtionsInfo(tag, userId, new ResponseCallback<UserExtionsInfoAtom>(4008));
    }

    /**
     * The last GPS fix is read on taskQueue in the background, and the report is sent from
     * onPostExecute.
     */
    @Override
    public void reportLocation() {
        taskQueue.execute(new TaskExecutor.Task<Location>() {
            @Override
            protected void onPostExecute(Location location) {
                sendLocation(location);
            }

            @Override
            @SuppressLint("MissingPermission")
            protected Location doInBackground2() {
                return fetchLastKnownLocation();
            }

            @SuppressLint("MissingPermission")
            protected Location fetchLastKnownLocation() {
                Location location = null;
                try {
                    LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager != null) {
                        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return location;
            }

            // Without a fix the report still goes out, with 0.0 for both coordinates. The success
            // result (code 4006) is ignored.
            protected void sendLocation(Location location) {
                if (location != null) {
                    mainService.appStatistics(tag, "1", location.getLatitude(), location.getLongitude(), new ResponseCallback<String>(4006));
                } else {
                    mainService.appStatistics(tag, "1", 0.0d, 0.0d, new ResponseCallback<String>(4006));
                }
            }
        });
    }

    /**
     * A successful result is posted on bus code 34 by ResponseCallback under code 1028.
     */
    @Override
    public void loadSnsUserInfo() {
        commonService.getSnsUserInfo(tag, userInfo.getUserId(), new ResponseCallback<SnsUserInfo>(1028));
    }

    /**
     * Update errors become a warning toast, and an available update opens the update dialog.
     * Visitors get no message polling. Other users start polling after one tick of delay(60),
     * passing an empty MessageType array. The three log timers start in every case.
     */
    public void initListeners() {
        commonService.checkAppUpdate(activity, false, new UpdateContract.OnErrorListener() {
            @Override
            public void onError(UpdateError error) {
                getView().showMessage(ToastHelper.ToastType.WARNING, error.toString());
            }
        }, new UpdateContract.OnUpdateListener() {
            @Override
            public void onUpdate(UpdateManager response) {
                getView().showUpdateDialog(response);
            }
        });
        if (!AccountStore.isVisitor(activity)) {
            delayTask.delay(60).repeat(1).build().start(new TaskTimer.Callback() {
                @Override
                public void onTick(TaskTimer timer) {
                    DataServiceLauncher.startPolling(activity, new MessageType[0]);
                    delayTask.stop();
                }
            });
        }
        //启动用户体验日志库保存定时任务
        startUserLogTask();
        //启动用户在线时长日志定时任务
        startOnlineTask();
        //启动定位日志保存定时任务
        startLocationTask();
    }

    /**
     * A null user is ignored, so the view keeps whatever it showed before.
     */
    private void showUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            getView().showUserInfo(userInfo);
        }
    }

    /**
     * Returns the field itself, not a copy, so callers see later refreshes and the clearing in
     * destroy().
     */
    public SparseIntArray getBadgeCounts() {
        return badgeCounts;
    }

    /**
     * All handlers run on the main thread. Codes 1, 2, 3, 22 and 36 go through WeakConsumer keyed
     * by that same code. Codes 50 and 54 use anonymous consumers that hold the presenter directly.
     * Code 50 reloads the activity config from the server, and code 54 asks the view to load it.
     */
    private void initContext() {
        RxBus.getInstance().register(this, 3, ThreadMode.MAIN, UserInfo.class, new WeakConsumer<UserInfo>(this, 3));
        RxBus.getInstance().register(this, 1, ThreadMode.MAIN, JPushModel.class, new WeakConsumer<JPushModel>(this, 1));
        RxBus.getInstance().register(this, 2, ThreadMode.MAIN, Boolean.class, new WeakConsumer<Boolean>(this, 2));
        RxBus.getInstance().register(this, 22, ThreadMode.MAIN, Boolean.class, new WeakConsumer<Boolean>(this, 22));
        RxBus.getInstance().register(this, 36, ThreadMode.MAIN, Integer.class, new WeakConsumer<Integer>(this, 36));
        RxBus.getInstance().register(this, 50, ThreadMode.MAIN, String.class, new SubscribeConsumer<String>() {
            @Override
            public void acceptData(String msg) throws Exception {
                loadActivityConfig();
            }
        });
        RxBus.getInstance().register(this, 54, ThreadMode.MAIN, String.class, new SubscribeConsumer<String>() {
            @Override
            public void acceptData(String msg) throws Exception {
                getView().loadActivityConfig();
            }
        });
    }

    /**
     * The receiver is created once and reused on later calls. It is registered for connectivity
     * changes and given the WeakHandler, whose messages end in handleMessage2.
     */
    private void registerNetworkReceiver() {
        if (networkReceiver == null)
            networkReceiver = new NetworkRecevier(handler);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(networkReceiver, filter);
    }

    /**
     * The receiver object is kept after unregistering, so a later registerNetworkReceiver reuses
     * it.
     */
    private void unregisterNetworkReceiver() {
        if (networkReceiver != null)
            activity.unregisterReceiver(networkReceiver);
    }

    /*************************Handler*/
    private void handleMessage2(Message msg) {
        // Message -100 starts the view and 100 destroys it. Any other code is ignored.
        switch (msg.what) {
            case -100:
                getView().start();
                break;
            case 100:
                getView().destroy();
                break;
        }
    }

    /**
     * The gotoPay URL is saved as the VIP URL. Then four URLs are joined with commas in a fixed
     * order (userPayLog, gotoPay, cardPay, userStudy) and posted on code 21. For example a, b, c
     * and d give "a,b,c,d", and a null field appears as the text "null".
     */
    private <T> void handleActivityConfig(ApiResponse<T> response) {
        ActivityConfigDto activityConfigDto = (ActivityConfigDto) response.getValue();
        if (activityConfigDto != null) {
            saveGotoPayUrl(activityConfigDto.getGotoPayUrl());
            String url = activityConfigDto.getUserPayLogUrl() + "," + activityConfigDto.getGotoPayUrl() + ","
                    + activityConfigDto.getCardPayUrl() + "," + activityConfigDto.getUserStudyUrl();
            RxBus.getInstance().post(21, url);
            List<ActivityConfigAtom> activityConfigList = activityConfigDto.getActivityConfigList();
            if (activityConfigList != null && activityConfigList.size() > 0) {
                for (ActivityConfigAtom activityConfig : activityConfigList) {
                    handleActivityAd(activityConfig);
                }
            }
        }
    }

    /**
     * Matches the activity name against three kinds and ignores any other name. Each kind acts
     * only when its ad list is non-empty and the activity is open, and it uses just the first ad.
     * Embedded ads go to bus code 41, pop-ups open a dialog, and suspended ads go to bus code 49.
     */
    private void handleActivityAd(ActivityConfigAtom activityConfigAtom) {
        if (ActivityType.EMBED.getValue().equals(activityConfigAtom.getActivityName())) {
            List<ActivityADAtom> activityADLit = activityConfigAtom.getActivityAD();
            if (activityADLit != null && activityADLit.size() > 0 && activityConfigAtom.getIsOpen()) {
                ActivityADAtom activityADAtom = activityADLit.get(0);
                RxBus.getInstance().post(41, activityADAtom);
            }
        } else if (ActivityType.POP.getValue().equals(activityConfigAtom.getActivityName())) {
            List<ActivityADAtom> activityADLit = activityConfigAtom.getActivityAD();
            if (activityADLit != null && activityADLit.size() > 0 && activityConfigAtom.getIsOpen()) {
                ActivityADAtom activityADAtom = activityADLit.get(0);
                getView().showActivityDialog(activityADAtom.getActivityImage(), activityADAtom.getActivityUrl());
            }
        } else if (ActivityType.SUSPEND.getValue().equals(activityConfigAtom.getActivityName())) {
            List<ActivityADAtom> activityADLit = activityConfigAtom.getActivityAD();
            if (activityADLit != null && activityADLit.size() > 0 && activityConfigAtom.getIsOpen()) {
                ActivityADAtom activityADAtom = activityADLit.get(0);
                RxBus.getInstance().post(49, activityADAtom);
            }
        }
    }

    private void saveGotoPayUrl(String url) {
        AccountStore.setVipUrl(activity, url);
    }

    /*************************内部类*/
    static class WeakConsumer<T> implements SubscribeConsumer<T> {
        /**
         * Holds the presenter weakly, so a bus event that arrives after the presenter is collected
         * does nothing. type is the bus code it was registered under, and acceptData dispatches on
         * it.
         */
        private WeakReference<MainPresenter2> presenterRef;
        private int type;

        public WeakConsumer(MainPresenter2 presenter, int type) {
            presenterRef = new WeakReference<>(presenter);
            this.type = type;
        }

        @Override
        public void acceptData(final T t) throws Exception {
            if (presenterRef == null) {
                return;
            }
            MainPresenter2 presenter = presenterRef.get();
            if (presenter != null) {
                // Null payloads are skipped for codes 1 and 3. Code 2 ignores the payload value
                // and always calls showTab(2). Codes other than 1, 2, 3, 22 and 36 fall through
                // with no effect.
                if (type == 1) {
                    JPushModel jPushModel = (JPushModel) t;
                    if (jPushModel == null) {
                        return;
                    }
                    presenter.showPush(jPushModel);
                } else if (type == 2) {
                    presenter.showTab(type);
                } else if (type == 3) {
                    UserInfo userInfo = (UserInfo) t;
                    if (userInfo != null) {
                        presenter.showUserInfo(userInfo);
                    }
                } else if (type == 22) {
                    presenter.getView().refreshZyBadge();
                } else if (type == 36) {
                    presenter.loadSnsUserInfo();
                }
            }
        }
    }

    /**
     * Delivers messages to handleMessage2 only while the presenter is still reachable through the
     * weak reference.
     */
    private static class WeakHandler extends Handler {

        WeakReference<MainPresenter2> presenterRef;

        public WeakHandler(MainPresenter2 presenter) {
            presenterRef = new WeakReference<MainPresenter2>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (presenterRef == null) {
                return;
            }
            MainPresenter2 presenter = presenterRef.get();
            if (presenter != null) {
                presenter.handleMessage2(msg);
            }
        }

    }
    /**
     * An inner class, so its handlers can reach the presenter's activity, tag and view.
     * requestType is the code chosen at the call site, and it selects the branch in onSuccess.
     */
    class ResponseCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        private int requestType;

        public ResponseCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            try {
                if (requestType == 4003) {
                    handleActivityConfig(response);
                } else if (requestType == 1026) {
                    // The avatar and VIP flag are always stored. Bus code 19 and the VIP state
                    // with its expiry time follow only when pay-service info is present.
                    UserInfo userInfo = (UserInfo) response.getValue();
                    if (userInfo != null) {
                        UserPayServiceInfoAtom userPayServiceInfoAtom = userInfo.getUserPayServiceInfo();
                        AccountStore.setAvatar(activity, userInfo.getAvatar());
                        AccountStore.setVip(activity, userInfo.getVip());
                        if (userPayServiceInfoAtom != null) {
                            RxBus.getInstance().post(19, userInfo);
                            getView().showVipState(userInfo.getVip(), userPayServiceInfoAtom.getPayExpiredTime());
                        }
                    }
                } else if (requestType == 4006) {

                } else if (requestType == 1028) {
                    SnsUserInfo snsUserInfo = (SnsUserInfo) response.getValue();
                    if (snsUserInfo != null) {
                        RxBus.getInstance().post(34, snsUserInfo);
                    }
                } else if (requestType == 4008) {
                    UserExtionsInfoAtom userExtionsInfoAtom = (UserExtionsInfoAtom) response.getValue();
                    // Posted as a sticky event without a null check.
                    RxBus.getInstance().postSticky(userExtionsInfoAtom);
                }
            } catch (Exception e) {
                Log.d(tag, e.getMessage());
            }
        }

        @Override
        public void onError(int errorCode, String errDesc, String orginJson) {
            // Every failure, whatever its code, only dismisses the loading indicator, and no
            // message is shown.
            getView().dismissLoading();
        }

    }

}
