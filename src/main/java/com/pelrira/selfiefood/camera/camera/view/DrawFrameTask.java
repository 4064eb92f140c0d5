/*
 * Runnable that draws one frame by calling the renderer's onDrawFrame with a null argument.
 */
package com.pelrira.selfiefood.camera.camera.view;

final class DrawFrameTask implements Runnable {
    final GLSurfaceRenderer renderer;

    DrawFrameTask(GLSurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        this.renderer.onDrawFrame(null);
    }
}
