/*
 * Keeps the application context and the activity last created or resumed, for code that has no
 * context of its own. init runs once from ChannelManager.channelOnCreate.
 */
package com.dalrevex.sdk.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public enum LifecycleCallback implements Application.ActivityLifecycleCallbacks {
    CREATE;

    private Context applicationContext;
    private WeakReference<Activity> currentActivity;

    public void init(Application application) {
        applicationContext = application.getApplicationContext();
        currentActivity = null;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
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
        // Forget a destroyed activity so nobody shows a dialog on it.
        if (getCurrentActivity() == activity) {
            currentActivity = null;
        }
    }
}
