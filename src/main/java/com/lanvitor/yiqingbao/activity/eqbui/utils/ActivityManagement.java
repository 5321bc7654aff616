/*
 * Screens register with a lazily created singleton. removeRegisterAll finishes each registered
 * screen that is not already finishing, then empties the list so later calls start fresh.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登记一组界面，流程结束时一起关闭
 */
public class ActivityManagement {
    private static ActivityManagement instance;
    /**
     * Static, so the list is shared however the singleton is reached; removeRegisterAll is also
     * static.
     */
    private static List<Activity> activities = new ArrayList<>();

    public static ActivityManagement getInstance() {
        if (instance == null) {
            instance = new ActivityManagement();
        }
        return instance;
    }

    public void addActivityRegiser(Activity activity) {
        activities.add(activity);
    }

    public static void removeRegisterAll() {
        for (Activity activity : activities) {
            // Screens already finishing are skipped rather than finished twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
