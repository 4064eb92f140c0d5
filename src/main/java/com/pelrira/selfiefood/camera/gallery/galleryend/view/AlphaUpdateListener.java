/*
 * Sets the bar root view's alpha to each animated float, driving VisibilityObserver's 200 ms
 * fade-out from 1 to 0.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.animation.ValueAnimator;

final class AlphaUpdateListener
        implements ValueAnimator.AnimatorUpdateListener
{
    private final PhotoEndBarController owner;

    private AlphaUpdateListener(PhotoEndBarController controller)
    {
        this.owner = controller;
    }

    public static ValueAnimator.AnimatorUpdateListener create(PhotoEndBarController controller)
    {
        return new AlphaUpdateListener(controller);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator)
    {
        Float currentAlpha = (Float)animator.getAnimatedValue();
        // The last frame of a hide run leaves alpha at 0, unless the animator is cancelled first.
        this.owner.rootView.setAlpha(currentAlpha);
    }
}
