/*
 * Drives the in-class screen. It loads carousel ads, the in-class app list and the general app
 * list through MainApi, and all three share one callback class that picks its branch by request
 * code. Ads and in-class apps are cached in lists that the view reads back. The general app list
 * is not cached but reposted as a sticky RxBus event. start must run first so that the RxBus
 * subscriptions exist, and destroy unregisters them and empties both caches.
 */
package com.elbevik.app.zjxt.main.lesson;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.rxbus.SubscribeConsumer;
import com.elbevik.app.library.rxbus.ThreadMode;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.enums.InClassModule;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.main.api.MainApi;
import com.elbevik.app.zjxt.main.model.ActivityADAtom;
import com.elbevik.app.zjxt.main.model.AppListAtom;
import com.elbevik.app.zjxt.main.model.InClassAd;
import com.elbevik.app.zjxt.main.model.InClassApp;

import java.util.ArrayList;
import java.util.List;

public class InClassAppPresenter extends BasePresenter<InClassContract.InClassView> implements InClassContract.InClassPresenter {

    /**
     * Sent as the second argument of every carousel request made in isActive.
     */
    private static final int APP_TYPE_COUNT = 9;

    private Context context;

    private MainApi model;

    /**
     * These two caches are replaced only when a response has entries, and they are emptied in
     * destroy.
     */
    private List<InClassAd> adList = new ArrayList<>();

    private List<InClassApp> inClassApps = new ArrayList<>();
    
    public InClassAppPresenter(InClassContract.InClassView view, Context context) {
        super(view);
        this.context = context;
        model = new MainApi();
    }

    @Override
    public void start() {
        subscribeEvents();
    }

    private void subscribeEvents() {
        // Event code 19 carries UserInfo and is delivered on the main thread; a null payload is
        // ignored.
        RxBus.getInstance().register(this, 19, ThreadMode.MAIN, UserInfo.class, new SubscribeConsumer<UserInfo>() {

            @Override
            public void acceptData(UserInfo userInfo) throws Exception {
                if (userInfo != null) {
                    getView().showUserInfo(userInfo);
                }
            }
        });

        // Codes 41 and 49 both carry ActivityADAtom: 41 shows the activity ad and 49 signals its
        // end.
        RxBus.getInstance().register(this, 41, ThreadMode.MAIN, ActivityADAtom.class, new SubscribeConsumer<ActivityADAtom>() {

            @Override
            public void acceptData(ActivityADAtom activityAtom) throws Exception {
                if (activityAtom != null) {
                    getView().showActivityAd(activityAtom);
                }
            }
        });
        
        RxBus.getInstance().register(this, 49, ThreadMode.MAIN, ActivityADAtom.class, new SubscribeConsumer<ActivityADAtom>() {

            @Override
            public void acceptData(ActivityADAtom activityAtom) throws Exception {
                if (activityAtom != null) {
                    getView().showActivityAdEnd(activityAtom);
                }
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregistering stops bus events from reaching the view after it is torn down.
        RxBus.getInstance().unRegister(this);
        inClassApps.clear();
        adList.clear();
    }

    @Override
    public void isActive() {
        // Despite the name, this call starts the carousel request, which is handled under code
        // 4001.
        model.loadCarouselPictures(tag, APP_TYPE_COUNT, new InClassCallback<List<InClassAd>>(4001));
    }

    @Override
    public void loadInClassApps(String token) {
        model.loadKlxtAppList(tag, token, new InClassCallback<List<InClassApp>>(4002));
    }

    @Override
    public InClassApp getInClassApp(InClassModule inClassModule) {
        // Linear search matching the app id against the module's value. It returns null when
        // nothing matches, for example before loadInClassApps has succeeded.
        for (InClassApp inClassApp : inClassApps) {
            if (inClassApp.getId() == inClassModule.getValue()) {
                return inClassApp;
            }
        }

        return null;
    }

    @Override
    public void loadAppList(String userId) {
        model.getAppList(tag, userId, new InClassCallback<List<AppListAtom>>(4011));
    }

    private void postAppList(List<AppListAtom> appList) {
        // Posted as sticky so a subscriber registered later still receives it, such as the sticky
        // List subscription in TextBookPresenter2.
        RxBus.getInstance().postSticky(appList);
    }

    public List<InClassAd> getAdList() {
        return adList;
    }

    public List<InClassApp> showEmpty() {
        return inClassApps;
    }

    /**
     * One callback type serves three requests: 4001 for carousel ads, 4002 for in-class apps and
     * 4011 for the general app list.
     */
    class InClassCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        private int requestCode;

        public InClassCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (!getView().isActive()) return;
        }

        @Override
        public void onError(int errCode, String message, String rawData) {
            // Every error hides loading, but only the ads request reports a failed state to the
            // view.
            getView().hideLoading();
            
            if (requestCode == 4001) {
                getView().showAdsState(false);
            } else if (requestCode == 4002) {

            }
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            getView().hideLoading();
            if (requestCode == 4001) {
                List<InClassAd> list = null;
                try {
                    // If the value cannot be cast, list stays null and the else branch reports the
                    // ads as failed.
                    list = (List<InClassAd>) response.getValue();
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }

                if (!StringUtils.isEmpty(list)) {
                    adList.clear();
                    adList.addAll(list);
                    getView().showEmpty();
                } else {
                    getView().showAdsState(false);
                }
            } else if (requestCode == 4002) {
                try {
                    List<InClassApp> list = (List<InClassApp>) response.getValue();
                    // An empty or missing list keeps the previously cached apps.
                    if (!StringUtils.isEmpty(list)) {
                        inClassApps.clear();
                        inClassApps.addAll(list);
                    }
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
            } else if (requestCode == 4011) {
                // The value is passed on as is, even when null or empty.
                List<AppListAtom> appList = (List<AppListAtom>) response.getValue();
                postAppList(appList);
            }
        }
    }

}
