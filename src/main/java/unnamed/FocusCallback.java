/*
 * Listener subclass that reaches into the presenter's handler. removeCallbacks matches by
 * identity, so it only drops the focusResetRunnable instance the presenter posted.
 */
package unnamed;

/**
 * The presenter's own camera listener: once the camera is released, a pending focus reset is
 * dropped so it cannot touch the closed camera.
 */
final class FocusCallback extends CameraListener {
    private final CameraPresenter presenter;

    FocusCallback(CameraPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCaptureFinished() {
        presenter.handler.removeCallbacks(presenter.focusResetRunnable);
    }
}
