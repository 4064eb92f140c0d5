/*
 * Applies a prepared Parameters object through the controller's settings; setFlashMode queues it.
 * Nothing is caught here, so a failure inside setParameters leaves run.
 */
package unnamed;

import android.hardware.Camera;

final class SetParametersRunnable implements Runnable {
    private final CameraControllerImpl controller;
    private final Camera.Parameters parameters;

    private SetParametersRunnable(CameraControllerImpl controller, Camera.Parameters parameters) {
        this.controller = controller;
        this.parameters = parameters;
    }

    public static Runnable create(CameraControllerImpl controller, Camera.Parameters parameters) {
        return new SetParametersRunnable(controller, parameters);
    }

    @Override
    public final void run() {
        controller.cameraSettings.setParameters(parameters);
    }
}
