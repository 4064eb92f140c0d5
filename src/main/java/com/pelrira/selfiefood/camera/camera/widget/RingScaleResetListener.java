/*
 * endShrink uses this to bring ringScale back to 1: each frame stores the animated float in
 * TakeButtonView.ringScale and redraws, so circles sized from radius * ringScale grow back.
 */
package com.pelrira.selfiefood.camera.camera.widget;

import android.animation.ValueAnimator;

final class RingScaleResetListener implements ValueAnimator.AnimatorUpdateListener {
    private final TakeButtonView view;

    private RingScaleResetListener(TakeButtonView view) {
        this.view = view;
    }

    public static ValueAnimator.AnimatorUpdateListener create(TakeButtonView view) {
        return new RingScaleResetListener(view);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        view.ringScale = ((Float) animator.getAnimatedValue()).floatValue();
        view.invalidate();
    }
}
