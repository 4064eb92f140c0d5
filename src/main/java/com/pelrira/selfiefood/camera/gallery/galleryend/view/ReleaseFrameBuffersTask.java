package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import unnamed.SafeRunnable;

final class ReleaseFrameBuffersTask extends SafeRunnable {
  final FilterRenderer renderer;
  
  ReleaseFrameBuffersTask(FilterRenderer paramFilterRenderer) {
    this.renderer = paramFilterRenderer;
  }
  
  @Override
  public final void runSafely() throws Exception {
    // Filters go before their frame buffers. Clearing surfaceReady stops drawing until
    // onSurfaceChanged runs again.
    this.renderer.destroyFilters();
    this.renderer.releaseFrameBuffers();
    this.renderer.surfaceReady = false;
  }
}
