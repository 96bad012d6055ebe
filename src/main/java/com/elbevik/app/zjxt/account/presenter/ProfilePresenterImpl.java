/*
 * Runs two background jobs for the profile screen and relays Boolean bus events to the
 * ProfileView. start registers an RxBus subscriber on the main thread and destroy unregisters this
 * presenter, so the two calls are meant to be paired. loadSchoolName runs
 * MediaFileHelper.getCacheSize through taskQueue and passes that string to showSchoolName. logout
 * clears the image and media caches the same way, then calls onLogout.
 */
package com.elbevik.app.zjxt.account.presenter;

import android.content.Context;

import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.rxbus.SubscribeConsumer;
import com.elbevik.app.library.rxbus.ThreadMode;
import com.elbevik.app.library.support.task.TaskExecutor;
import com.elbevik.app.library.support.util.image.ImageCacheHelper;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;

public class ProfilePresenterImpl extends BasePresenter<ProfileContract.ProfileView>
        implements ProfileContract.ProfilePresenter {

    private Context context;

    public ProfilePresenterImpl(ProfileContract.ProfileView view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void start() {
        registerEventBus();
    }

    @Override
    public void destroy() {
        super.destroy();
        RxBus.getInstance().unRegister(this);
    }

    @Override
    public void loadSchoolName() {
        // The value returned by doInBackground2 is cast to String in onPostExecute, so
        // queryCacheSize has to keep returning a String.
        taskQueue.execute(new TaskExecutor.Task() {
            @Override
            protected Object doInBackground2() {
                return queryCacheSize();
            }

            @Override
            protected void onPostExecute(Object result) {
                displaySchoolName((String) result);
            }

            protected String queryCacheSize() {
                return MediaFileHelper.getCacheSize(context);
            }

            protected void displaySchoolName(String name) {
                // The text shown is the cache size string from MediaFileHelper.getCacheSize.
                getView().showSchoolName(name);
            }
        });
    }

    @Override
    public void logout() {
        taskQueue.execute(new TaskExecutor.Task() {
            @Override
            protected Object doInBackground2() {
                return clearCaches();
            }

            @Override
            protected void onPostExecute(Object result) {
                onLogoutComplete((Boolean) result);
            }

            // Returns true in every case; the image cache is cleared before the media caches.
            protected Boolean clearCaches() {
                ImageCacheHelper.clearImageCache(context);
                MediaFileHelper.clearAllCaches(context);

                return true;
            }

            protected void onLogoutComplete(Boolean result) {
                // The Boolean result is ignored; onLogout is called once the background clearing
                // has returned.
                getView().onLogout();
            }
        });
    }

    // Listens for Boolean events posted under code 23
    private void registerEventBus() {
        // The subscriber is registered under this presenter, the same key destroy passes to
        // unRegister; each event is cast to Boolean before reaching the view.
        RxBus.getInstance().register(this, 23,
                ThreadMode.MAIN, Boolean.class,
                new SubscribeConsumer() {
                    @Override
                    public void acceptData(Object object) throws Exception {
                        handleEvent((Boolean) object);
                    }

                    public void handleEvent(Boolean event) throws Exception {
                        getView().onEventReceived(event);
                    }
                });
    }
}
