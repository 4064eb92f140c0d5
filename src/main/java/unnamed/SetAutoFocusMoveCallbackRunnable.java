/*
 * Installs a focus-move callback on the shared camera, marks the model's focus as successful and
 * writes the continuous-picture focus mode through the settings. A failure at any step is logged
 * and skips the steps after it, so the model can end up updated while the focus mode is not.
 */
package unnamed;

import static unnamed.CameraControllerImpl.LOG;
import static unnamed.CameraControllerImpl.camera;

import android.hardware.Camera;

import com.pelrira.selfiefood.camera.camera.model.CameraState;

final class SetAutoFocusMoveCallbackRunnable implements Runnable {
    private final CameraControllerImpl controller;
    private final Camera.AutoFocusMoveCallback autoFocusMoveCallback;

    private SetAutoFocusMoveCallbackRunnable(CameraControllerImpl controller , Camera.AutoFocusMoveCallback autoFocusMoveCallback) {
        this.controller = controller;
        this.autoFocusMoveCallback = autoFocusMoveCallback;
    }

    public static Runnable create(CameraControllerImpl controller, Camera.AutoFocusMoveCallback autoFocusMoveCallback) {
        return new SetAutoFocusMoveCallbackRunnable(controller, autoFocusMoveCallback);
    }

    @Override
    public final void run() {
        try {
            LOG.debug("call setAutoFocusMoveCallback:" + autoFocusMoveCallback);
            camera.setAutoFocusMoveCallback(autoFocusMoveCallback);
            controller.cameraModel.focusState = CameraState.FocusStatus.FOCUS_SUCCESS;
            Camera.Parameters params = controller.cameraSettings.getParameters();
            // This string is the platform value for continuous-picture focus mode.
            params.setFocusMode("continuous-picture");
            controller.cameraSettings.setParameters(params);
        } catch (Exception e) {
            LOG.warn("setAutoFocusMoveCallback failed", e);
        }
    }
}
