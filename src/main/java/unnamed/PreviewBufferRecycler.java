/*
 * Preview callback that hands each delivered buffer straight back to the camera, so the single
 * buffer from StartPreviewRunnable keeps being reused. Frame contents are never read.
 */
package unnamed;

import android.hardware.Camera;

final class PreviewBufferRecycler implements Camera.PreviewCallback {
    final CameraControllerImpl controller;

    PreviewBufferRecycler(CameraControllerImpl controller) {
        this.controller = controller;
    }

    @Override
    public final void onPreviewFrame(byte[] buffer, Camera camera) {
        camera.addCallbackBuffer(buffer);
    }
}
