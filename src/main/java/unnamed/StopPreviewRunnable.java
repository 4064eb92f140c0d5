/*
 * Stops a running preview, stepping the state through STOPING_PREVIEW to
 * OPENED_BUT_PREVIEW_NOT_READY. It skips when no camera is open, when cameraId is -1 or when the
 * preview is not marked ready, so a second call only logs.
 */
package unnamed;

import static unnamed.CameraControllerImpl.LOG;
import static unnamed.CameraControllerImpl.camera;

final class StopPreviewRunnable implements Runnable {
    private final CameraControllerImpl controller;

    private StopPreviewRunnable(CameraControllerImpl controller) {
        this.controller = controller;
    }

    public static Runnable create(CameraControllerImpl controller) {
        return new StopPreviewRunnable(controller);
    }

    @Override
    public final void run() {
        if (camera != null) {
            if (!controller.isOpenHere()) {
                LOG.warn("=== stopPreview skipped camera is not opened here ===");
            } else if (!controller.isPreviewReady()) {
                LOG.debug("preview is not ready");
            } else {
                controller.setState(CameraStateHolder.CameraState.STOPING_PREVIEW);
                // An exception here propagates and leaves the state at STOPING_PREVIEW with the
                // ready flag still set.
                CameraControllerImpl.camera.stopPreview();
                controller.setPreviewReady(false);
                controller.setState(CameraStateHolder.CameraState.OPENED_BUT_PREVIEW_NOT_READY);
            }
        }
    }
}
