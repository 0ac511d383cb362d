/*
 * Holds one lazily created, process-wide list of live Activity objects in the order they were
 * added, so other code can reach the newest screen or close all of them.
 */
package com.elretor.dajkapp.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open screens. BaseActivity and BaseFragmentActivity add themselves when created and
 * remove themselves when destroyed; the top is the screen opened last.
 */
public class AppManager {
    private static AppManager instance;
    /**
     * A Stack is used only for add, remove and lastElement, so the last added screen is the top.
     */
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Null when no screen is open.
     */
    public Activity getTopActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * Finishes every open screen.
     */
    public void finishAllActivity() {
        // Iterates over a copy, so the loop does not depend on when the screens remove themselves
        // from the stack.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            activity.finish();
        }
        // Cleared at once, so getTopActivity returns null right away, even though the screens are
        // destroyed later. Their later removeActivity calls then find nothing to remove.
        activityStack.clear();
    }

    public void exitApp(Context context) {
        finishAllActivity();
    }
}
