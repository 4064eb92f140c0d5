/*
 * When the animation ends, clears the floating view's animation and re-anchors the view at the
 * center of its FrameLayout parent using layout params alone.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import unnamed.SimpleAnimationListener;

final class CenterAnimationListener extends SimpleAnimationListener {

    final BottomPanel controller;

    CenterAnimationListener(final BottomPanel controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // Clearing first drops the animation's transform, so the final place comes only from
        // CENTER gravity with a zero top margin. The cast requires a FrameLayout parent.
        controller.floatingView.clearAnimation();
        final FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) controller.floatingView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = 0;
        controller.floatingView.setLayoutParams(layoutParams);
    }
}
