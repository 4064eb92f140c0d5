/*
 * Relays animation events for a DoubleScrollLayout: with notifyOnAnimation set, the start reports
 * onSlideCancelled and the end reports onExpanded to the layout's listener.
 */
package com.pelrira.selfiefood.camera.infra.widget;

import android.view.animation.Animation;

import unnamed.SimpleAnimationListener;

final class DoubleScrollAnimationListener extends SimpleAnimationListener {
    final boolean notifyOnAnimation;
    final DoubleScrollLayout scrollLayout;

    DoubleScrollAnimationListener(DoubleScrollLayout scrollLayout, boolean notifyOnAnimation) {
        this.scrollLayout = scrollLayout;
        this.notifyOnAnimation = notifyOnAnimation;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        if (notifyOnAnimation) {
            scrollLayout.listener.onSlideCancelled();
        }
    }

    /**
     * clearAnimating runs at every end, and before onExpanded, so the listener is told only after
     * that call.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
        DoubleScrollLayout.clearAnimating(scrollLayout, false);
        if (notifyOnAnimation) {
            scrollLayout.listener.onExpanded();
        }
    }
}
