/*
 * Opens a camera and prepares it. A camera that is already held is first queued for release, and
 * the requested index may fall back to the back camera on single-camera devices. Parameters, model
 * state and display orientation are then applied before the state moves to
 * OPENED_BUT_PREVIEW_NOT_READY. Any failure inside releases what was opened, is wrapped in an
 * IOException and ends with readySubject receiving false. Success sends true, and so does finding
 * a camera still held at the second check.
 */
package unnamed;

import static unnamed.CameraControllerImpl.LOG;
import static unnamed.CameraControllerImpl.camera;

import android.hardware.Camera;

import com.pelrira.selfiefood.camera.utils.ActivityUtils;

import java.io.IOException;

final class OpenCameraRunnable implements Runnable {
    private final CameraControllerImpl controller;
    private final int cameraIndex;

    private OpenCameraRunnable(CameraControllerImpl controller, int cameraIndex) {
        this.controller = controller;
        this.cameraIndex = cameraIndex;
    }

    public static Runnable create(CameraControllerImpl controller, int cameraIndex) {
        return new OpenCameraRunnable(controller, cameraIndex);
    }

    @Override
    public final void run() {
        LOG.error("HardwareCameraController.open : call");
        if (camera != null) {
            LOG.error("HardwareCameraController.open : camera is not null");
            // Release is only queued here, not called. If camera is still set at the next check,
            // no new device is opened, yet ready is reported as true.
            controller.runOnCameraThread(ReleaseRunnable.create(controller));
        }

        try {
            controller.setState(CameraStateHolder.CameraState.OPENING);
            if (camera != null) {
                LOG.error("HardwareCameraController.openThreadSafely : camera is not null ");
            } else {
                try {
                    int switchedCameraIndex;
                    // Falls back only when there is a single camera and the front index was
                    // requested. Example: index 1 (front) on a one-camera device opens index 0;
                    // with two cameras, index 1 is kept.
                    if (controller.hasMultipleCameras() || cameraIndex != Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        switchedCameraIndex = cameraIndex;
                    } else {
                        switchedCameraIndex = Camera.CameraInfo.CAMERA_FACING_BACK;
                        LOG.warn("can not switch camera");
                    }

                    camera = Camera.open(switchedCameraIndex);
                    // If the activity ended while the device opened, the device is released at
                    // once and the failure path runs; releaseInternal there finds camera null and
                    // only logs.
                    if (ActivityUtils.isFinishedOrDestroyed(controller.activity)) {
                        LOG.warn("camera was opened: finished " + controller.activity);
                        camera.release();
                        camera = null;
                        throw new IOException("Camera was opened, but activity is invalid");
                    }
                    // cameraId changes only after a successful open, so isOpenHere and the release
                    // paths see the index actually opened.
                    controller.cameraId = switchedCameraIndex;

                    // Front-facing is judged from the requested index, not from the possibly
                    // switched one.
                    final boolean isFront = CameraIdHelper.isFrontCamera(cameraIndex);
                    Camera.Parameters parameters = controller.cameraSettings.configure(
                            controller.activity,
                            controller.cameraModel.getGridRatio(),
                            isFront
                    );
                    controller.cameraSettings.setParameters(parameters);
                    controller.cameraModel.setCameraState(controller.cameraSettings);

                    // The orientation is computed from the stored id and kept on the controller,
                    // because the picture tasks pass it on to their callbacks.
                    controller.displayOrientation = CameraDisplayHelper.getCameraDisplayOrientation(controller.activity, controller.cameraId);
                    camera.setDisplayOrientation(controller.displayOrientation);

                    controller.onOpened();

                    // Fills the same cache that CameraStateHolder.getNumberOfCameras reads.
                    if (CameraStateHolder.cameraCount <= 0) {
                        CameraStateHolder.cameraCount = Camera.getNumberOfCameras();

                    }
                    controller.setState(CameraStateHolder.CameraState.OPENED_BUT_PREVIEW_NOT_READY);
                } catch (CancelledException ex2) {
                    LOG.warn("HardwareCameraController.openThreadSafely : CancelledException");
                    LOG.warn(ex2);
                    controller.releaseInternal();
                    throw new IOException(ex2);
                } catch (Exception ex3) {
                    LOG.warn("HardwareCameraController.openThreadSafely : Exception");
                    LOG.warn(ex3);
                    controller.releaseInternal();
                    throw new IOException(ex3);
                }
            }
            // Also reached when a camera was still held at the second check.
            controller.readySubject.onNext(true);
        } catch (IOException ex5) {
            LOG.error("Opening camera failed.", ex5);
            controller.readySubject.onNext(false);
        }
    }
}
