/*
 * Fades the focus image out. It is posted one second after showFocusAt and runs a 500 ms alpha
 * animation that begins after a further 1000 ms, so the image is gone about 2.5 s after
 * showFocusAt. Its listener then clears the overlay.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class FocusFadeRunnable
        implements Runnable {
    final FocusOverlay focusOverlay;

    FocusFadeRunnable(FocusOverlay focusOverlay) {
        super();

        this.focusOverlay = focusOverlay;
    }

    @Override
    public final void run() {
        Animation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);

        alphaAnimation.setStartOffset(1000L);
        alphaAnimation.setDuration(500L);
        focusOverlay.lastFocusImage.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new FocusFadeAnimationListener(this));
    }
}
