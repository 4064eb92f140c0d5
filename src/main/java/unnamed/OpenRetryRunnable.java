/*
 * run reads the stored camera id and reopens that camera, substituting the back camera when the
 * stored id equals CameraIdHelper.defaultCameraId.
 */
package unnamed;

/**
 * Retries a failed camera open with the stored camera id; the retry count is kept.
 */
final class OpenRetryRunnable implements Runnable {
    private final CameraPresenter presenter;

    OpenRetryRunnable(CameraPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        int cameraId = FilterSettings.getInstance().getCameraId();
        presenter.openCameraInternal(cameraId == CameraIdHelper.defaultCameraId ? CameraIdHelper.getBackCameraId() : cameraId);
    }
}
