/*
 * Animator update listener that paints a page holder's image view and its page background with the
 * animator's current color on every frame.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.animation.ValueAnimator;

final class BackgroundColorUpdater
    implements ValueAnimator.AnimatorUpdateListener {

  private final PhotoEndPageHolder holder;

  @Override
  public final void onAnimationUpdate(ValueAnimator animator) {
    PhotoEndPageHolder the = holder;
    // The animated value is cast to Integer, so the animator must produce int colors, as the ARGB
    // animator in PhotoEndPageHolder.animateBackground does.
    the.imageView.setBackgroundColor((Integer) animator.getAnimatedValue());
    the.background.setBackgroundColor((Integer) animator.getAnimatedValue());
  }

  private BackgroundColorUpdater(PhotoEndPageHolder holder) {
    this.holder = holder;
  }

  public static ValueAnimator.AnimatorUpdateListener create(PhotoEndPageHolder holder) {
    return new BackgroundColorUpdater(holder);
  }
}
