/*
 * Copies each animated color value from a ValueAnimator onto a page's image view and its
 * background view, so both move through the same colors in step. Instances come only from the
 * static create factory.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.animation.ValueAnimator;

final class BackgroundColorAnimListener
        implements ValueAnimator.AnimatorUpdateListener {
    private final PhotoEndPageHolder page;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        page.imageView.setBackgroundColor(((Integer) animator.getAnimatedValue()).intValue());
        page.background.setBackgroundColor(((Integer) animator.getAnimatedValue()).intValue());
    }

    private BackgroundColorAnimListener(PhotoEndPageHolder page) {
        this.page = page;
    }

    public static ValueAnimator.AnimatorUpdateListener create(PhotoEndPageHolder page) {
        return new BackgroundColorAnimListener(page);
    }
}
