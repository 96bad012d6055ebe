package com.elbevik.app.zjxt.common.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.api.AppApi;
import com.elbevik.app.zjxt.common.callback.ValueCallback;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.BadgeNumberManager;
import com.elbevik.app.zjxt.common.helper.PrefsHelper;
import com.elbevik.app.zjxt.common.model.BadgeNumber;
import com.elbevik.app.zjxt.common.model.UnreadRemind;
import com.elbevik.app.zjxt.common.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 未读消息数轮询（GetUserLazyStatisticsMessageCountList）。
 * <p>
 * Each module is asked for the messages that arrived since its last sync time
 * (PrefsHelper.getSyncUnreadCountLastTime); those counts are added to the stored badge numbers,
 * the sync time moves on, the tabs are told to refresh (RxBus event 2, as for a pushed badge) and
 * the launcher icon shows the new total.
 */
public class BadgePresenter {

    private final String tag = getClass().getSimpleName();

    private Context context;

    public BadgePresenter(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * @param types MessageType values joined with "|", e.g. "1|6|3|5|4"
     */
    public void loadBadges(String types) {
        if (StringUtils.isBlank(types) || !AccountStore.isLoggedIn(context)) {
            return;
        }
        UserInfo user = AccountStore.loadUser(context);
        String classCode = AccountStore.getFirstClassId(context);
        for (String module : StringUtils.split2(types, "|")) {
            if (!StringUtils.isBlank(module)) {
                loadBadge(user.getUserId(), classCode, user.getSchoolCode(), module.trim());
            }
        }
    }

    private void loadBadge(final String userId, String classCode, String schoolCode, final String module) {
        long lastTime = PrefsHelper.getSyncUnreadCountLastTime(context, userId, module);
        // Taken before the request, so messages arriving while it runs are counted next time.
        final long syncTime = DateUtils.currentTimeMillis();
        AppApi.getInstance().getUserLazyStatisticsMessageCountList(tag, userId, classCode, schoolCode,
                module, lastTime, new ApiResponseCallback<ApiResponse<List<UnreadRemind>>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(ApiResponse<List<UnreadRemind>> response) {
                        PrefsHelper.saveSyncUnreadCountLastTime(context, userId, module, syncTime);
                        List<UnreadRemind> reminds = response == null ? null : response.getValue();
                        ArrayList<BadgeNumber> numbers = new ArrayList<>();
                        if (reminds != null) {
                            for (UnreadRemind remind : reminds) {
                                if (remind != null && remind.getAppId() != null && remind.getUnReadCount() > 0) {
                                    numbers.addAll(BadgeNumber.getBadgeNumber(userId, remind.getAppId(),
                                            remind.getUnReadCount()));
                                }
                            }
                        }
                        if (!numbers.isEmpty()) {
                            addCounts(numbers, userId);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, String result) {
                        // The sync time stays, so the next poll asks for the same period again.
                        Log.d(tag, "未读消息数获取失败：" + module + " " + errorMsg);
                    }

                    @Override
                    public boolean shouldShowError() {
                        return false;
                    }
                });
    }

    /**
     * Adds each count to its stored row; a type with no row for this user yet is saved as new.
     */
    private void addCounts(final List<BadgeNumber> numbers, final String userId) {
        final int[] pending = {numbers.size()};
        for (final BadgeNumber number : numbers) {
            final BadgeNumberManager manager = BadgeNumberManager.getInstance();
            manager.addCount(number, new ValueCallback<Boolean>() {
                @Override
                public void onResult(Boolean added) {
                    if (added != null && added) {
                        onCountSaved(pending, userId);
                    } else {
                        manager.save(number, new ValueCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean saved) {
                                onCountSaved(pending, userId);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Runs on the main thread (BadgeNumberManager's callbacks), so the shared counter needs no lock.
     */
    private void onCountSaved(int[] pending, String userId) {
        pending[0]--;
        if (pending[0] > 0) {
            return;
        }
        RxBus.getInstance().post(2, true);
        showLauncherCount(userId);
    }

    /**
     * 桌面图标角标：课内与作业两个模块的合计（发现模块与课内重复，不再计入）
     */
    private void showLauncherCount(String userId) {
        List<BadgeNumberManager.BadgeRequest> requests = new ArrayList<>();
        requests.add(range(BadgeNumber.CATEGORY_NAV_INCLASS_MIN, BadgeNumber.CATEGORY_NAV_INCLASS_MAX));
        requests.add(range(BadgeNumber.CATEGORY_NAV_HOMEWORK_MIN, BadgeNumber.CATEGORY_NAV_HOMEWORK_MAX));
        BadgeNumberManager.getInstance().getTotalCount(requests, userId,
                new ValueCallback<BadgeNumberManager.BadgeCount>() {
                    @Override
                    public void onResult(BadgeNumberManager.BadgeCount count) {
                        ShortcutBadger.applyCount(context, count.getCount());
                    }
                });
    }

    /**
     * BadgeRequest keeps the lower bound under "type" and the upper bound under "userCode".
     */
    private BadgeNumberManager.BadgeRequest range(int minType, int maxType) {
        BadgeNumberManager.BadgeRequest request = new BadgeNumberManager.BadgeRequest();
        request.setType(minType);
        request.setUserCode(maxType);
        return request;
    }
}
