/*
 * Runnable that switches the edit layout into blur mode, passing false as the second flag to
 * applyFilterMode.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import unnamed.EditState;

final class BlurModeTask
    implements Runnable {

  final GalleryEndEditLayout editLayout;

  @Override
  public final void run() {
    editLayout.applyFilterMode(EditState.EditMode.BLUR_MODE, false);
  }

  BlurModeTask(GalleryEndEditLayout layout) {
    editLayout = layout;
  }
}
