package com.evbelor.coach.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the open activities. Weak references, since nothing removes an activity when it closes.
 */
public class FinishActivityManager {
    private static FinishActivityManager manager;
    /**
     * Weak references let a closed activity be garbage-collected. Its entry then reads null.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized FinishActivityManager getManager() {
        if (manager == null) {
            manager = new FinishActivityManager();
        }
        return manager;
    }

    /**
     * Pruning on every add stops the list from growing with each activity opened.
     */
    public synchronized void addActivity(Activity activity) {
        // Drop entries whose activity is gone or finished.
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a.isFinishing()) {
                it.remove();
            }
        }
        activities.add(new WeakReference<>(activity));
    }
}
