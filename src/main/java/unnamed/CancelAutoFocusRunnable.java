/*
 * Stateless singleton task that cancels any auto-focus on the shared camera. Every exception is
 * logged and swallowed, including the one raised when no camera is open.
 */
package unnamed;

import static unnamed.CameraControllerImpl.LOG;
import static unnamed.CameraControllerImpl.camera;

final class CancelAutoFocusRunnable implements Runnable {
    private static final CancelAutoFocusRunnable INSTANCE = new CancelAutoFocusRunnable();

    private CancelAutoFocusRunnable() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() {
        try {
            camera.cancelAutoFocus();
        } catch (Exception e) {
            LOG.warn(e);
        }
    }
}
