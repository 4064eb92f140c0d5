/*
 * Tears down the shared camera by queuing stop-preview and callback clearing, then calling
 * releaseInternal directly. With no camera open it does nothing, and any exception is only logged.
 */
package unnamed;

import static unnamed.CameraControllerImpl.LOG;
import static unnamed.CameraControllerImpl.camera;

final class ReleaseRunnable implements Runnable {
    private final CameraControllerImpl controller;

    private ReleaseRunnable(CameraControllerImpl controller) {
        this.controller = controller;
    }

    public static Runnable create(CameraControllerImpl controller) {
        return new ReleaseRunnable(controller);
    }

    @Override
    public final void run() {
        try {
            if (camera != null) {
                // In torch mode, a preview start with no result listener is requested first.
                if ("torch".equals(controller.cameraSettings.getParameters().getFlashMode())) {
                    controller.startPreview(null);
                }
                controller.runOnCameraThread(StopPreviewRunnable.create(controller));
                controller.runOnCameraThread(ClearPreviewCallbackRunnable.getInstance());
                controller.releaseInternal();
            }
        } catch (Exception e) {
            LOG.warn(e);
        }
    }
}
