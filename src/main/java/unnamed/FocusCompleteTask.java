package unnamed;

/**
 * Tells the camera UI that an auto-focus run finished (main thread).
 */
final class FocusCompleteTask implements Runnable {
    private final CameraPresenter presenter;

    FocusCompleteTask(CameraPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.cameraUi.notifyFocusChanged();
    }
}
