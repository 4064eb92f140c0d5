/*
 * Sets the top bar background to each animated ARGB colour during the hide fade, and removes the
 * bar from layout once the colour reaches 0.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.animation.ValueAnimator;
import android.view.View;

final class ToggleBackgroundListener implements ValueAnimator.AnimatorUpdateListener
{
    private final FadeToggleListener owner;

    private ToggleBackgroundListener(final FadeToggleListener owner) {
        this.owner = owner;
    }

    public static ValueAnimator.AnimatorUpdateListener create(final FadeToggleListener b) {
        return new ToggleBackgroundListener(b);
    }


    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final int intValue = (int)valueAnimator.getAnimatedValue();
        this.owner.holder.rootView.setBackgroundColor(intValue);
        // Colour 0 is fully transparent, the hide animator's last value; every earlier colour in
        // the white-to-transparent blend has nonzero alpha, so GONE is set only at the end.
        if (intValue == 0) {
            this.owner.holder.rootView.setVisibility(View.GONE);
        }
    }
}
