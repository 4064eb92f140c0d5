/*
 * Writes each animated float into TakeButtonView.ringScale and invalidates; startShrink attaches
 * it to animate the ring radius from its current scale to the requested shrink scale.
 */
package com.pelrira.selfiefood.camera.camera.widget;

import android.animation.ValueAnimator;

final class RingScaleListener implements ValueAnimator.AnimatorUpdateListener {
    private final TakeButtonView view;

    private RingScaleListener(TakeButtonView view) {
        this.view = view;
    }

    public static ValueAnimator.AnimatorUpdateListener create(TakeButtonView view) {
        return new RingScaleListener(view);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        view.ringScale = ((Float) animator.getAnimatedValue()).floatValue();
        view.invalidate();
    }
}
