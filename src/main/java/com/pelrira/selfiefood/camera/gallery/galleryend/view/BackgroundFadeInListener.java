/*
 * Paints each animated ARGB int as the bar root view's background, driving VisibilityObserver's
 * 100 ms transparent-to-white show run.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.animation.ValueAnimator;

final class BackgroundFadeInListener
        implements ValueAnimator.AnimatorUpdateListener
{
    private final PhotoEndBarController owner;

    private BackgroundFadeInListener(PhotoEndBarController controller)
    {
        this.owner = controller;
    }

    public static ValueAnimator.AnimatorUpdateListener create(PhotoEndBarController controller)
    {
        return new BackgroundFadeInListener(controller);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator)
    {
        // Unlike the hide listener it never changes visibility, because VisibilityObserver has
        // already set the bar VISIBLE before this run starts.
        this.owner.rootView.setBackgroundColor(((Integer)animator.getAnimatedValue()).intValue());
    }
}
