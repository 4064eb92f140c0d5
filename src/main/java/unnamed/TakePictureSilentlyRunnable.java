/*
 * Captures from the preview stream instead of calling takePicture, by installing a
 * PreviewCallbackHandler as the preview callback. The state is set to NEED_TO_RESTART first and
 * reset to PREVIEW_READY if installing throws, and that exception is rethrown.
 */
package unnamed;

import static unnamed.CameraControllerImpl.LOG;
import static unnamed.CameraControllerImpl.camera;

final class TakePictureSilentlyRunnable implements Runnable {
    private final CameraControllerImpl controller;

    private TakePictureSilentlyRunnable(CameraControllerImpl controller) {
        this.controller = controller;
    }

    public static Runnable create(CameraControllerImpl controller) {
        return new TakePictureSilentlyRunnable(controller);
    }

    @Override
    public final void run() {
        controller.setState(CameraStateHolder.CameraState.OPENED_BUT_PREVIEW_NEED_TO_RESTART);

        try {
            PreviewCallbackHandler previewCallbackHandler = new PreviewCallbackHandler(
                    controller.activity,
                    controller.cameraModel,
                    controller.context,
                    controller.displayOrientation);
            if (DebugConfig.isDebug()) {
                LOG.info("=== take silently begin ===");
            }
            // Replaces the buffer-recycling callback; ClearPreviewCallbackRunnable later sets the
            // callback to null again.
            camera.setPreviewCallback(previewCallbackHandler);
            if (DebugConfig.isDebug()) {
                LOG.info("=== take silently end ===");
            }
        } catch (RuntimeException e) {
            controller.setState(CameraStateHolder.CameraState.PREVIEW_READY);
            throw e;
        }
    }
}
