/*
 * Runnable whose run only calls the renderer's releaseSurfaces, with no other state change.
 */
package com.pelrira.selfiefood.camera.camera.view;

final class SurfaceResetTask implements Runnable {
    final GLSurfaceRenderer renderer;

    SurfaceResetTask(GLSurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        this.renderer.releaseSurfaces();
    }
}
