package unnamed;

import android.hardware.Camera;

/**
 * Forwards the auto-focus result to a ResultCallback as a Boolean.
 */
final class FocusCallbackAdapter implements Camera.AutoFocusCallback {
    private final ResultCallback callback;

    private FocusCallbackAdapter(ResultCallback callback) {
        this.callback = callback;
    }

    public static Camera.AutoFocusCallback create(ResultCallback callback) {
        return new FocusCallbackAdapter(callback);
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        callback.onResult(success);
    }
}
