/*
 * Paints each animated ARGB int as the bar root view's background and takes the bar out of layout
 * once the color reaches 0, ending VisibilityObserver's white-to-transparent hide run.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.animation.ValueAnimator;
import android.view.View;

final class BackgroundColorUpdateListener
        implements ValueAnimator.AnimatorUpdateListener
{
    private final PhotoEndBarController owner;

    private BackgroundColorUpdateListener(PhotoEndBarController controller)
    {
        this.owner = controller;
    }

    public static ValueAnimator.AnimatorUpdateListener create(PhotoEndBarController controller)
    {
        return new BackgroundColorUpdateListener(controller);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator)
    {
        Integer currentColor = (Integer)animator.getAnimatedValue();
        this.owner.rootView.setBackgroundColor(currentColor.intValue());
        // 0 is Color.TRANSPARENT, the end value of the hide run; GONE, unlike alpha 0, also frees
        // the bar's space and stops it taking touches.
        if (currentColor.intValue() == 0)
            this.owner.rootView.setVisibility(View.GONE);
    }
}
