/*
 * setFocusCallbacks builds this adapter and SetAutoFocusMoveCallbackRunnable installs it. The
 * listener hears true when the lens starts moving and false when it stops.
 */
package unnamed;

import android.hardware.Camera;

/**
 * Forwards focus-moving events to a ResultListener as a Boolean.
 */
final class FocusMoveCallbackAdapter implements Camera.AutoFocusMoveCallback {
    private final ResultListener callback;

    private FocusMoveCallbackAdapter(ResultListener callback) {
        this.callback = callback;
    }

    public static Camera.AutoFocusMoveCallback create(ResultListener callback) {
        return new FocusMoveCallbackAdapter(callback);
    }

    @Override
    public final void onAutoFocusMoving(boolean isMoving, Camera camera) {
        // The camera argument is not used.
        callback.onResult(isMoving);
    }
}
