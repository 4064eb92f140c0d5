/*
 * The GL-thread task behind FilterRenderer.releaseTextures. It releases both the preview and the
 * capture textures, and it is queued so the release runs on the GL thread.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import unnamed.SafeTask;

final class ReleaseTexturesTask extends SafeTask {
  final FilterRenderer renderer;
  
  ReleaseTexturesTask(FilterRenderer paramFilterRenderer) {
    this.renderer = paramFilterRenderer;
  }
  
  @Override
  public final void execute() throws Exception {
    this.renderer.previewTexture.release();
    this.renderer.captureTexture.release();
  }
}
