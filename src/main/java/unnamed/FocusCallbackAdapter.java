/*
 * setFocusCallbacks creates this adapter. The camera argument is ignored, and only the success
 * flag reaches the listener.
 */
package unnamed;

import android.hardware.Camera;

/**
 * Forwards the auto-focus result to a ResultListener as a Boolean.
 */
final class FocusCallbackAdapter implements Camera.AutoFocusCallback {
    private final ResultListener callback;

    private FocusCallbackAdapter(ResultListener callback) {
        this.callback = callback;
    }

    public static Camera.AutoFocusCallback create(ResultListener callback) {
        return new FocusCallbackAdapter(callback);
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // The listener must be non-null, or this throws when the camera reports a result.
        callback.onResult(success);
    }
}
