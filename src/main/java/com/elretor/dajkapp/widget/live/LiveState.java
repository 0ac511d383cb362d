/*
 * Tracks one Activity's started and stopped state. It registers application-wide lifecycle
 * callbacks and filters them down to that Activity by identity. The callback unregisters itself on
 * destroy. isStopped also checks isFinishing, so a finishing screen reads as stopped before its
 * onStop arrives.
 */
package com.elretor.dajkapp.widget.live;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Whether a live screen is stopped: from its onStop until its next onStart, and for good once it
 * is finishing or destroyed. A context that is not an Activity is never stopped.
 */
public class LiveState {

    private final Activity activity;
    /**
     * Starts false, so a screen counts as running until its first onStop.
     */
    private boolean stopped = false;

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
            // Callbacks arrive for every Activity in the application; the identity check ignores
            // all the others.
            if (a == activity) {
                stopped = false;
            }
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
            if (a == activity) {
                stopped = true;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (a == activity) {
                stopped = true;
                // After unregistering, no further start can arrive, so stopped stays true from
                // here on.
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }
    };

    public LiveState(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
            activity.getApplication().registerActivityLifecycleCallbacks(callbacks);
        } else {
            // Nothing is registered in this case, so stopped stays false permanently.
            activity = null;
        }
    }

    public boolean isStopped() {
        return stopped || (activity != null && activity.isFinishing());
    }
}
