/*
 * Implements every activity lifecycle callback with an empty body, so registering it with an
 * Application would observe activities without acting on them. It only carries a target object
 * that its own callbacks never read.
 */
package compat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Library piece merged into BackgroundTask (kinds 1 and 2); nothing in the program creates it.
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Set from outside; none of the callbacks below reads or changes it.
     */
    public Object target;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
