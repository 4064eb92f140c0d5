/*
 * Once the camera opens, waits for the surface, then wires the camera preview into a fresh texture
 * with the renderer as frame listener, and finally refreshes the input size.
 */
package com.pelrira.selfiefood.camera.camera.view;

import java.util.concurrent.TimeUnit;

import unnamed.SafeTask;
import unnamed.CameraParametersManager;

final class CameraOpenTask extends SafeTask {
    final GLSurfaceRenderer renderer;
    final CameraParametersManager camera;

    CameraOpenTask(GLSurfaceRenderer renderer, CameraParametersManager camera) {
        this.renderer = renderer;
        this.camera = camera;
    }

    @Override
    public final void execute() throws Exception {
        GLSurfaceRenderer.LOG.debug("=== onCameraOpenSucceed " + this.renderer.surfaceLatch.getCount());
        try {
            // Waits at most 3 seconds. The false return of a timeout is ignored and an interrupt
            // is only logged, so setup goes ahead either way.
            this.renderer.surfaceLatch.await(3000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            GLSurfaceRenderer.LOG.error(e);
        }
        this.renderer.cameraInput.setUpTexture(this.renderer);
        this.renderer.cameraInput.setUpSurfaceTexture(this.renderer.controller, this.camera);
        this.renderer.updateCameraInputSize();
    }
}
