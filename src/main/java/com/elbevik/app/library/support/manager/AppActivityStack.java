/*
 * Tracks the app's open activities as one process-wide list in opening order, so the app can find
 * the front one, return to an earlier page or close everything. The list is read and changed only
 * under the instance lock. Methods that finish activities work on a copy, so activities can be
 * removed while they are being finished.
 */
package com.elbevik.app.library.support.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用中所有打开的Activity(按打开顺序)，用于退出、回到某一页面等
 */
public class AppActivityStack {

    /**
     * Created when the class loads; there is one list for the whole process.
     */
    private static final AppActivityStack INSTANCE = new AppActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    private AppActivityStack() {
    }

    public static AppActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        // Null and duplicate adds are ignored, so each activity appears once, at its first opening
        // position.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        // Removing an activity that is not in the list leaves the list unchanged.
        activities.remove(activity);
    }

    /**
     * The most recently opened activity that is still open; null when there is none.
     */
    public synchronized Activity currentActivity() {
        // The last element is the most recently added activity.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every open activity.
     */
    public void finishAll() {
        // Loops over a copy, so removeActivity calls made while activities finish cannot disturb
        // the loop. Activities already finishing are skipped.
        for (Activity activity : snapshot()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes the activities opened after the newest one of the given class, so that one comes
     * to the front; does nothing when no such activity is open.
     */
    public void backTo(Class<? extends Activity> activityClass) {
        List<Activity> open = snapshot();
        int target = -1;
        for (int i = open.size() - 1; i >= 0; i--) {
            // Matches the exact class only; a subclass of activityClass does not match.
            if (open.get(i).getClass() == activityClass) {
                target = i;
                break;
            }
        }
        if (target < 0) {
            return;
        }
        // Example: for the list [Main, List, Detail, List, Edit], backTo(List) finds index 3 and
        // finishes only Edit.
        for (int i = open.size() - 1; i > target; i--) {
            open.get(i).finish();
        }
    }

    /**
     * 退出应用: finishes every activity and ends the process.
     */
    public void exitApp() {
        finishAll();
        // Ends the process right after the finish requests, without waiting for them to complete.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * A copy made under the lock, so callers can iterate it without holding the lock.
     */
    private synchronized List<Activity> snapshot() {
        return new ArrayList<>(activities);
    }
}
