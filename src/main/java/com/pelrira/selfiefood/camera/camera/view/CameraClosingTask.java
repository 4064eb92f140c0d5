/*
 * SafeTask whose execute only writes a debug log with the renderer's current surfaceLatch count;
 * it changes no state.
 */
package com.pelrira.selfiefood.camera.camera.view;

import unnamed.SafeTask;

final class CameraClosingTask extends SafeTask {
    final GLSurfaceRenderer renderer;

    CameraClosingTask(GLSurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void execute() throws Exception {
        GLSurfaceRenderer.LOG.debug("=== onCameraClosing " + this.renderer.surfaceLatch.getCount());
    }
}
