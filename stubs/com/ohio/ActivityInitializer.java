package com.ohio;

import android.app.Activity;

/**
 * Stand-in for an outside library's activity set-up hook (com.ohio, not served), which
 * GalleryActivity, CameraActivity and SchemeActivity call in onCreate. Nothing in the app says what
 * it prepared for the activity, so it does nothing here.
 */
public final class ActivityInitializer {
    private ActivityInitializer() {
    }

    public static void initialize(Activity activity) {
    }
}
