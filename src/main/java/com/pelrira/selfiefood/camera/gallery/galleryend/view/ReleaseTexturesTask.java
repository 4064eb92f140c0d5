package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import unnamed.SafeRunnable;

final class ReleaseTexturesTask extends SafeRunnable {
  final FilterRenderer renderer;
  
  ReleaseTexturesTask(FilterRenderer paramFilterRenderer) {
    this.renderer = paramFilterRenderer;
  }
  
  @Override
  public final void runSafely() throws Exception {
    // Runs on the GL thread, where both textures were loaded.
    this.renderer.previewTexture.release();
    this.renderer.captureTexture.release();
  }
}
