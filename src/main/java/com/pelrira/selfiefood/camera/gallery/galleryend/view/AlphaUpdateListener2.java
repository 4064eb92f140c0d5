/*
 * Copies each animated float onto the gallery top bar's root view alpha. FadeToggleListener
 * attaches it to the 100 ms fade from 0 to 1 that runs when the bar is shown.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.animation.ValueAnimator;

final class AlphaUpdateListener2  implements ValueAnimator.AnimatorUpdateListener
{
    private final FadeToggleListener owner;

    private AlphaUpdateListener2(final FadeToggleListener owner) {
        this.owner = owner;
    }

    public static ValueAnimator.AnimatorUpdateListener create(final FadeToggleListener b) {
        return new AlphaUpdateListener2(b);
    }


    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // The float cast holds because the animator it is attached to uses setFloatValues.
        this.owner.holder.rootView.setAlpha((float)valueAnimator.getAnimatedValue());
    }
}
