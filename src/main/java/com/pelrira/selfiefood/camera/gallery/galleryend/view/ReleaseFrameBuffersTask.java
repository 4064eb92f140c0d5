/*
 * The GL-thread task behind FilterRenderer.releaseAll. It destroys the filters before freeing the
 * frame buffers, then clears surfaceReady so nothing is drawn until onSurfaceChanged sets it
 * again.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import unnamed.SafeTask;

final class ReleaseFrameBuffersTask extends SafeTask {
  final FilterRenderer renderer;
  
  ReleaseFrameBuffersTask(FilterRenderer paramFilterRenderer) {
    this.renderer = paramFilterRenderer;
  }
  
  @Override
  public final void execute() throws Exception {
    this.renderer.destroyFilters();
    this.renderer.releaseFrameBuffers();
    this.renderer.surfaceReady = false;
  }
}
