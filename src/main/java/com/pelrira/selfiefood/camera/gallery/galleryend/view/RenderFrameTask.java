/*
 * Draws one frame of a GLVideoSurfaceRenderer by calling its onDrawFrame with a null GL10
 * argument.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

final class RenderFrameTask implements Runnable {
  final GLVideoSurfaceRenderer renderer;
  
  RenderFrameTask(GLVideoSurfaceRenderer paramGLVideoSurfaceRenderer) {
    this.renderer = paramGLVideoSurfaceRenderer;
  }
  
  @Override
  public final void run() {
    this.renderer.onDrawFrame(null);
  }
}
