/*
 * Pulses the focus image's alpha, stepping by 32 every 50 ms: from 255 down through 223, 191 and
 * 159 to 127, then back up. It repeats until clear() or showFocusAt removes the callback.
 */
package com.pelrira.selfiefood.camera.camera.view;

final class FocusBlinkRunnable
        implements Runnable {
    final FocusOverlay focusOverlay;

    FocusBlinkRunnable(FocusOverlay focusOverlay) {
        super();

        this.focusOverlay = focusOverlay;
    }

    @Override
    public final void run() {
        // Dropping any queued copy first keeps at most one blink pending.
        focusOverlay.focusImage.removeCallbacks(focusOverlay.blinkRunnable);

        if (focusOverlay.alpha == 255) {
            focusOverlay.alphaStep = -32;
        } else if (focusOverlay.alpha == 127) {
            focusOverlay.alphaStep = 32;
        }

        focusOverlay.alpha = focusOverlay.alpha + focusOverlay.alphaStep;

        focusOverlay.focusImage.setAlpha(focusOverlay.alpha);
        focusOverlay.focusImage.postDelayed(focusOverlay.blinkRunnable, 50L);
    }
}
