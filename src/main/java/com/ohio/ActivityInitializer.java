package com.ohio;

import android.app.Activity;

/**
 * Called by GalleryActivity.onCreate before its content view is set. Nothing in the app says what
 * it prepared for the activity, so it does nothing here.
 */
public final class ActivityInitializer {
    private ActivityInitializer() {
    }

    public static void initialize(Activity activity) {
    }
}
