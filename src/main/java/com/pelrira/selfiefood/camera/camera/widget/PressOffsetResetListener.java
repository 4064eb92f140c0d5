/*
 * TakeButtonView.endShrink uses this per-frame update: the animated float becomes pressOffset and
 * the button is invalidated, so onDraw shifts every circle vertically by the new amount.
 */
package com.pelrira.selfiefood.camera.camera.widget;

import android.animation.ValueAnimator;

final class PressOffsetResetListener implements ValueAnimator.AnimatorUpdateListener {
    private final TakeButtonView owner;

    private PressOffsetResetListener(TakeButtonView owner) {
        this.owner = owner;
    }

    public static ValueAnimator.AnimatorUpdateListener create(TakeButtonView owner) {
        return new PressOffsetResetListener(owner);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator updatedAnimation) {
        owner.pressOffset = ((Float) updatedAnimation.getAnimatedValue()).floatValue();
        owner.invalidate();
    }
}
