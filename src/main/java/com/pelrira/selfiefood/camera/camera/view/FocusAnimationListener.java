/*
 * Starts the focus ring's blink when its focusing animation ends, unless clear() ran in the
 * meantime.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.animation.Animation;

final class FocusAnimationListener implements Animation.AnimationListener {
    final FocusOverlay focusOverlay;

    FocusAnimationListener(FocusOverlay foc) {
        focusOverlay = foc;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The tag marks this run as live. clear() empties the set, so an overlay cleared
        // mid-animation finds the tag gone and skips the blink.
        focusOverlay.pendingTags.add("auto");
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (!focusOverlay.consumeTag("auto")) {
            focusOverlay.blinkRunnable.run();
        }
    }
}
