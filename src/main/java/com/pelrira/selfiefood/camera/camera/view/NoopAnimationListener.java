/*
 * Animation listener that takes no action when an animation ends.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.animation.Animation;

import unnamed.SimpleAnimationListener;

final class NoopAnimationListener extends SimpleAnimationListener {

    final BottomPanel controller;

    NoopAnimationListener(final BottomPanel controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // nothing
    }
}
