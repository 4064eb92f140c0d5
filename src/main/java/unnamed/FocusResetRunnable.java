/*
 * Undoes a tap-to-focus on the presenter's camera; FocusCallback removes this runnable from the
 * presenter's handler once the camera is released.
 */
package unnamed;

import com.pelrira.selfiefood.camera.camera.model.CameraState;

/**
 * Runs when a tap-to-focus got no result within 2 s: the focus marker goes and the camera returns
 * to continuous focus.
 */
final class FocusResetRunnable implements Runnable {
    private final CameraPresenter presenter;

    FocusResetRunnable(CameraPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // The state is marked failed before the marker is cleared, and auto-focus is cancelled
        // before continuous focus restarts, so the tap's focus run ends first.
        presenter.cameraModel.focusState = CameraState.FocusStatus.FOCUS_FAILED;
        presenter.focusOverlay.clear();
        presenter.cameraController.cancelAutoFocus();
        presenter.cameraController.startContinuousFocus();
    }
}
