/*
 * Delayed task that PhotoEndPanel.showLoading posts 500 ms ahead; if loading is still under way
 * when it runs, it starts the spin animation and shows the loading views.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelrira.selfiefood.camera.R;

final class LoadingAnimationTask
    implements Runnable {

  final PhotoEndPanel panel;

  @Override
  public final void run() {
    PhotoEndPanel panel = this.panel;
    // hideLoading clears this flag and removes the callback, so a run after loading has finished
    // shows nothing.
    if (!panel.loading)
      return;
    Animation animation = AnimationUtils.loadAnimation(panel.activity, R.anim.take_progress_anim);
    panel.loadingProgress.startAnimation(animation);
    panel.loadingLayout.setVisibility(View.VISIBLE);
    panel.loadingProgress.setVisibility(View.VISIBLE);
  }

  LoadingAnimationTask(PhotoEndPanel panel) {
    this.panel = panel;
  }
}
