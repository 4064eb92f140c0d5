/*
 * Ends a focus display by calling clear() once its fade-out animation finishes, unless an earlier
 * clear() has already emptied the pending tags.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.animation.Animation;

final class FocusFadeAnimationListener implements Animation.AnimationListener {
    final FocusFadeRunnable fadeRunnable;

    FocusFadeAnimationListener(FocusFadeRunnable ffr) {
        fadeRunnable = ffr;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Marking the fade as pending lets onAnimationEnd tell an uninterrupted fade from one
        // whose overlay was reset.
        fadeRunnable.focusOverlay.pendingTags.add("clear");
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (!fadeRunnable.focusOverlay.consumeTag("clear")) {
            fadeRunnable.focusOverlay.clear();
        }
    }

}
