/*
 * Preview-ready callback that PhotoEndControllerListener.onItemAdded passes in the processing
 * state; once the edit preview is ready it hides the loading indicator and swaps the pager layout
 * for the edit layout.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import unnamed.AlphaAnimationUtils;

final class LoadingFinishListener
    implements FilterRenderer.OnPreviewReadyListener {

  final PhotoEndPanel panel;

  @Override
  public final void onPreviewReady() {
    PhotoEndPanel panel = this.panel;
    panel.hideLoading();
    AlphaAnimationUtils.setVisibleWithFade(panel.pagerLayout, View.GONE, false);
    AlphaAnimationUtils.setVisibleWithFade(panel.editLayout, View.VISIBLE, false);
  }

  LoadingFinishListener(PhotoEndPanel panel) {
    this.panel = panel;
  }
}
