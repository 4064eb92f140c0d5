/*
 * Reports whether an activity is finishing or, on API 17 and later where Activity.isDestroyed
 * exists, already destroyed.
 */
package com.pelrira.selfiefood.camera.utils;

import android.app.Activity;
import android.os.Build;

public final class ActivityUtils {

    public static boolean isFinishedOrDestroyed(final Activity activity) {
        if (activity.isFinishing()) {
            return true;
        }
        // The SDK check comes first so isDestroyed is never called on older platforms that lack
        // it.
        if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            return true;
        }
        return false;
    }
}
