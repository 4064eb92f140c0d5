/*
 * Copies each animated ARGB integer onto the top bar's root view background. FadeToggleListener
 * attaches it to the transparent-to-white animator that runs when the bar is shown.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.animation.ValueAnimator;

final class BackgroundColorListener  implements ValueAnimator.AnimatorUpdateListener
{
    private final FadeToggleListener owner;

    private BackgroundColorListener(final FadeToggleListener owner) {
        this.owner = owner;
    }

    public static ValueAnimator.AnimatorUpdateListener create(final FadeToggleListener b) {
        return new BackgroundColorListener(b);
    }


    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // The int cast relies on the animator using setIntValues with an ArgbEvaluator.
        this.owner.holder.rootView.setBackgroundColor((int)valueAnimator.getAnimatedValue());
    }
}
