/*
 * Feeds the mode animator's value into TakeButtonView.pulseFraction and redraws; setMode runs it 0
 * to 1 toward VIDEO and 1 to 0 toward PHOTO, and drawPulse blends from it.
 */
package com.pelrira.selfiefood.camera.camera.widget;

import android.animation.ValueAnimator;

final class PulseFractionListener implements ValueAnimator.AnimatorUpdateListener {
    private final TakeButtonView view;

    private PulseFractionListener(TakeButtonView view) {
        this.view = view;
    }

    public static ValueAnimator.AnimatorUpdateListener create(TakeButtonView view) {
        return new PulseFractionListener(view);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        view.pulseFraction = ((Float) animator.getAnimatedValue()).floatValue();
        view.invalidate();
    }
}
