package unnamed;

import android.hardware.Camera;

/**
 * Forwards focus-moving events to a ResultCallback as a Boolean.
 */
final class FocusMoveCallbackAdapter implements Camera.AutoFocusMoveCallback {
    private final ResultCallback callback;

    private FocusMoveCallbackAdapter(ResultCallback callback) {
        this.callback = callback;
    }

    public static Camera.AutoFocusMoveCallback create(ResultCallback callback) {
        return new FocusMoveCallbackAdapter(callback);
    }

    @Override
    public final void onAutoFocusMoving(boolean isMoving, Camera camera) {
        callback.onResult(isMoving);
    }
}
