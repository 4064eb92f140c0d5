/*
 * Stateless singleton task that removes the shared camera's preview callback. It does nothing when
 * no camera is open and logs any exception instead of throwing.
 */
package unnamed;

import static unnamed.CameraControllerImpl.LOG;
import static unnamed.CameraControllerImpl.camera;

final class ClearPreviewCallbackRunnable implements Runnable {
    private static final ClearPreviewCallbackRunnable INSTANCE = new ClearPreviewCallbackRunnable();

    private ClearPreviewCallbackRunnable() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
            } catch (Exception e) {
                LOG.warn(e.getMessage(), e);
            }
        }
    }
}
