/*
 * Animator callback that fades the focus view's white overlay by lowering its paint alpha each
 * frame, then requests a redraw.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.widget;

import android.animation.ValueAnimator;

final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FadeOutStarter owner;

    AlphaUpdateListener(final FadeOutStarter owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        // Alpha falls linearly from 196 to 0 with the animation fraction; for example, fraction
        // 0.5 gives 196 - 98 = 98.
        final int alpha = 196 - (int) (animation.getAnimatedFraction() * 196.0f);
        owner.view.overlayPaint.setAlpha(alpha);
        owner.view.invalidate();
    }
}
