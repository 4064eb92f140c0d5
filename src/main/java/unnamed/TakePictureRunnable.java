/*
 * Takes a picture with only the JPEG callback set: a PhotoCaptureCallback built from the
 * controller's activity, model, context and orientation receives the data. The state becomes
 * OPENED_BUT_PREVIEW_NEED_TO_RESTART before capture, so the next preview start stops the preview
 * first. If takePicture throws, the state returns to PREVIEW_READY and the exception is rethrown.
 */
package unnamed;

import static unnamed.CameraControllerImpl.LOG;
import static unnamed.CameraControllerImpl.camera;

import android.os.Build;

final class TakePictureRunnable implements Runnable {
    private final CameraControllerImpl controller;

    private TakePictureRunnable(CameraControllerImpl controller) {
        this.controller = controller;
    }

    public static Runnable create(CameraControllerImpl controller) {
        return new TakePictureRunnable(controller);
    }

    @Override
    public final void run() {
        PhotoCaptureCallback photoCaptureCallback = new PhotoCaptureCallback(
                controller.activity,
                controller.cameraModel,
                controller.context,
                controller.displayOrientation);
        controller.setState(CameraStateHolder.CameraState.OPENED_BUT_PREVIEW_NEED_TO_RESTART);

        try {
            if (DebugConfig.isDebug()) {
                LOG.info("=== take begin ===");
            }
            // enableShutterSound exists from API 17; older devices keep the default shutter sound.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                camera.enableShutterSound(false);
            }
            camera.takePicture(null, null, null, photoCaptureCallback);
            if (DebugConfig.isDebug()) {
                LOG.info("=== take end ===");
            }
        } catch (RuntimeException e) {
            controller.setState(CameraStateHolder.CameraState.PREVIEW_READY);
            throw e;
        }
    }
}
