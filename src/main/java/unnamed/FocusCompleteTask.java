/*
 * Runnable holding one CameraPresenter, created for the main thread when an auto-focus run ends;
 * its run changes no presenter state.
 */
package unnamed;

/**
 * Runs on the main thread when an auto-focus run finished: the focus marker stays where it was
 * tapped until its own fade.
 */
final class FocusCompleteTask implements Runnable {
    private final CameraPresenter presenter;

    FocusCompleteTask(CameraPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
    }
}
