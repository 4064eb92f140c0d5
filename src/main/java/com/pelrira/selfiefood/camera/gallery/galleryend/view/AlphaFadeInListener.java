/*
 * Update callback that copies each animated float onto the bar root view's alpha, driving
 * VisibilityObserver's 100 ms fade-in from 0 to 1.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.animation.ValueAnimator;

final class AlphaFadeInListener
        implements ValueAnimator.AnimatorUpdateListener
{
    private final PhotoEndBarController owner;

    private AlphaFadeInListener(PhotoEndBarController controller)
    {
        this.owner = controller;
    }

    public static ValueAnimator.AnimatorUpdateListener create(PhotoEndBarController controller)
    {
        return new AlphaFadeInListener(controller);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator)
    {
        // Needs a float-valued animator, or the cast throws.
        this.owner.rootView.setAlpha((Float)animator.getAnimatedValue());
    }
}
