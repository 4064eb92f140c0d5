/*
 * Runnable that calls the renderer's release and then releases its cameraInput texture holder, in
 * that order.
 */
package com.pelrira.selfiefood.camera.camera.view;

final class ReleaseTextureTask implements Runnable {
    final GLSurfaceRenderer renderer;

    ReleaseTextureTask(GLSurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        this.renderer.release();
        this.renderer.cameraInput.release();
    }
}
