/*
 * Writes a Parameters object whose zoom setZoom has already set. Like SetParametersRunnable, it
 * catches nothing.
 */
package unnamed;

import android.hardware.Camera;

final class SetZoomRunnable implements Runnable {
    private final CameraControllerImpl controller;
    private final Camera.Parameters parameters;

    private SetZoomRunnable(CameraControllerImpl controller, Camera.Parameters parameters) {
        this.controller = controller;
        this.parameters = parameters;
    }

    public static Runnable create(CameraControllerImpl controller, Camera.Parameters parameters) {
        return new SetZoomRunnable(controller, parameters);
    }

    @Override
    public final void run() {
        controller.cameraSettings.setParameters(parameters);
    }
}
