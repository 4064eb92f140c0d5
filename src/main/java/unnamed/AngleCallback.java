/*
 * Writes the tracker's current rotation into the camera model on each tilt, and resets it to zero
 * when level.
 */
package unnamed;

/**
 * Keeps the model's tilt angle current while the back camera tracks it.
 */
final class AngleCallback implements AngleTracker.OrientationListener {
    private final CameraPresenter presenter;

    AngleCallback(CameraPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTilt(float[] values) {
        // The passed sensor values are not used; the angle is read from the tracker.
        presenter.cameraModel.angle = presenter.angleTracker.getRotation();
    }

    @Override
    public void onLevel() {
        presenter.cameraModel.angle = 0;
    }
}
