/*
 * Switches the model to continuous focus when the preview runs and the settings report
 * continuous-picture support. It then queues a second task that installs the focus-move adapter
 * and sets the camera's focus mode.
 */
package unnamed;

import android.os.Build;

import com.pelrira.selfiefood.camera.camera.model.CameraState;

final class ContinuousFocusRunnable implements Runnable {
    private final CameraControllerImpl controller;

    private ContinuousFocusRunnable(CameraControllerImpl controller) {
        this.controller = controller;
    }

    public static Runnable create(CameraControllerImpl controller) {
        return new ContinuousFocusRunnable(controller);
    }

    @Override
    public final void run() {
        // If either check fails, nothing changes, not even the model's focus mode.
        if (controller.isPreviewReady() && controller.cameraSettings.continuousPictureSupported) {
            controller.cameraModel.focusMode = CameraState.FocusMode.CONTINUOUS;
            // setAutoFocusMoveCallback needs API 16; on older devices only the model is updated.
            if (Build.VERSION.SDK_INT >= 16) {
                controller.runOnCameraThread(SetAutoFocusMoveCallbackRunnable.create(
                                controller,
                                controller.autoFocusMoveCallback
                        )
                );
            }
        }
    }
}
