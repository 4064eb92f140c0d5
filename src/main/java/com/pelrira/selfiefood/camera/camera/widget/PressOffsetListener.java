/*
 * An animator callback copies each animated float into TakeButtonView.pressOffset and requests a
 * redraw; TakeButtonView.startShrink attaches it while easing the button's vertical offset from
 * its current value toward zero.
 */
package com.pelrira.selfiefood.camera.camera.widget;

import android.animation.ValueAnimator;

final class PressOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    private final TakeButtonView owner;

    private PressOffsetListener(TakeButtonView owner) {
        this.owner = owner;
    }

    public static ValueAnimator.AnimatorUpdateListener create(TakeButtonView owner) {
        return new PressOffsetListener(owner);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator updatedAnimation) {
        owner.pressOffset = ((Float) updatedAnimation.getAnimatedValue()).floatValue();
        owner.invalidate();
    }
}
