package com.pelrira.selfiefood.camera.camera.view;

/**
 * Renderer cleanup runs first, then the camera texture is released.
 */
final class ReleaseTextureTask implements Runnable {
    final GLSurfaceRenderer renderer;

    ReleaseTextureTask(GLSurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        GLSurfaceRenderer.access$3700(this.renderer);
        this.renderer.cameraInput.release();
    }
}
