package com.zalrovan.acourse.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity stack: BaseActivity pushes itself in onCreate and pops itself in onDestroy, so a screen
 * can close another one it does not hold, e.g. MenuLeftFragment closing LoginActivity after a
 * login that went through RegisterActivity or ForgetActivity.
 */
public class ScreenManager {

    private static ScreenManager instance;

    /** Open activities, oldest first. Used on the main thread only. */
    private final List<Activity> activityStack = new ArrayList<Activity>();

    private ScreenManager() {
    }

    public static ScreenManager getScreenManager() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void popActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every open activity of exactly this class. The activities leave the stack when
     * they are destroyed.
     */
    public void finishOneActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
