/*
 * Keeps live activities in one static map so all of them can be finished at once. Callers register
 * each activity with addActivity and drop it with removeActivity; removeAllActivity finishes every
 * registered one and empties the map.
 */
package com.solderio.tk.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityCollector {
    /**
     * LinkedHashMap keeps registration order, so removeAllActivity finishes the oldest first;
     * adding the same activity again keeps its place and only updates the class.
     */
    private static Map<Activity, Class<?>> activities = new LinkedHashMap<>();

    public static void addActivity(Activity activity, Class<?> clz) {
        activities.put(activity, clz);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 结束所有 Activity
     */
    public static void removeAllActivity() {
        // A copy of the keys is iterated, so the map can change during the loop without a
        // ConcurrentModificationException.
        List<Activity> list = new ArrayList<>(activities.keySet());
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
