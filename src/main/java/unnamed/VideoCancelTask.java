/*
 * Clears the capturing flag before telling the UI, so code that reacts to the notification already
 * sees the camera as not capturing.
 */
package unnamed;

/**
 * Tells the camera UI that the recording was cancelled (main thread).
 */
final class VideoCancelTask implements Runnable {
    private final CameraPresenter presenter;

    VideoCancelTask(CameraPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.cameraModel.capturing = false;
        presenter.cameraUi.notifyRecordingStopped();
    }
}
