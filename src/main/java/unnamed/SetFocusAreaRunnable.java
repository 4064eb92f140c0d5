/*
 * Runs one auto-focus pass when the preview is running. If focus areas are supported, it sets a
 * single area, or clears the areas for a null rect, and switches to auto mode. It then starts
 * autoFocus with the adapter from setFocusCallbacks. When the preview is not ready, nothing
 * happens.
 */
package unnamed;

import static unnamed.CameraControllerImpl.LOG;
import static unnamed.CameraControllerImpl.camera;

import android.graphics.Rect;
import android.hardware.Camera;

import java.util.ArrayList;

final class SetFocusAreaRunnable implements Runnable {
    private final CameraControllerImpl controller;
    private final Rect focusArea;

    private SetFocusAreaRunnable(CameraControllerImpl controller, Rect focusArea) {
        this.controller = controller;
        this.focusArea = focusArea;
    }

    public static Runnable create(CameraControllerImpl controller, Rect focusArea) {
        return new SetFocusAreaRunnable(controller, focusArea);
    }

    @Override
    public final void run() {
        if (controller.isPreviewReady()) {
            if (controller.cameraSettings.isFocusAreaSupported()) {
                Camera.Parameters parameters = controller.cameraSettings.getParameters();
                if (DebugConfig.isDebug()) {
                    LOG.debug("HardwareCamera.autoFocus.setFocusAreas " + focusArea);
                }
                // One area with weight 1. The rect is used unchanged, so callers must already give
                // it in the camera's -1000..1000 coordinate space.
                if (focusArea != null) {
                    ArrayList list = new ArrayList();
                    list.add(new Camera.Area(focusArea, 1));
                    parameters.setFocusAreas(list);
                } else {
                    parameters.setFocusAreas(null);
                }
                parameters.setFocusMode("auto");
                controller.cameraSettings.setParameters(parameters);
            }
            // This runs even when areas are unsupported; focus then uses whatever mode and areas
            // are current.
            camera.autoFocus(controller.autoFocusCallback);
        }
    }
}
