/*
 * Sets a view's opacity, using View.setAlpha where the platform has it and a zero-length animation
 * otherwise.
 */
package com.pelrira.selfiefood.camera.utils;

import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;

public final class AlphaUtils {

    public static void setViewAlpha(final View view, final float alpha) {
        // Before Honeycomb View.setAlpha does not exist, so a zero-duration AlphaAnimation with
        // fill-after holds the requested alpha.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        } else {
            view.setAlpha(alpha);
        }
    }

}
