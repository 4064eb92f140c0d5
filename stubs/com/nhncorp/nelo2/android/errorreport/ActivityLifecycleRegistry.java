package com.nhncorp.nelo2.android.errorreport;

import android.app.Application;

/**
 * Stand-in for the Nelo2 SDK's lifecycle hook: registers the callbacks on the application.
 */
public final class ActivityLifecycleRegistry {
    public static void register(Application application, Application.ActivityLifecycleCallbacks callbacks) {
        application.registerActivityLifecycleCallbacks(callbacks);
    }
}
