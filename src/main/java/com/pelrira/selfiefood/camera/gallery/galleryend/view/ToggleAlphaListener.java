/*
 * Copies each animated float onto the top bar's root view alpha. FadeToggleListener attaches it to
 * the 200 ms hide fade from 1 to 0.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.animation.ValueAnimator;

final class ToggleAlphaListener implements ValueAnimator.AnimatorUpdateListener
{
    private final FadeToggleListener owner;

    private ToggleAlphaListener(final FadeToggleListener owner) {
        this.owner = owner;
    }

    public static ValueAnimator.AnimatorUpdateListener create(final FadeToggleListener b) {
        return new ToggleAlphaListener(b);
    }


    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // The float cast holds because the hide animator uses setFloatValues.
        this.owner.holder.rootView.setAlpha((float)valueAnimator.getAnimatedValue());
    }
}
