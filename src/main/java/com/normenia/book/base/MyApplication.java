/*
 * Application subclass that publishes itself as a static instance in onCreate, where SharedUtil
 * reads it, and keeps a static list of activities.
 */
package com.normenia.book.base;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyApplication extends Application {
    private static MyApplication instance;
    private static final List<Activity> activities = new ArrayList<Activity>();

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    // keeps the open activities, dropping finished ones
    public static void addActivity(Activity activity) {
        // Finished activities are pruned only here, when another one is added. The same activity
        // added twice is stored twice.
        for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
            if (it.next().isFinishing()) it.remove();
        }
        activities.add(activity);
    }
}
