/*
 * Each orientation change from the listener is written straight into the camera model's burstCount
 * field on the presenter; nothing else happens on a change.
 */
package unnamed;

import com.pelrira.selfiefood.camera.utils.OrientationListener;

/**
 * Keeps the device's rotation compensation in the model; 90 and 270 pick the landscape geo-mark
 * template.
 */
final class OrientationCallback implements OrientationListener.OrientationCallback {
    private final CameraPresenter presenter;

    OrientationCallback(CameraPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onOrientationChanged(int newOrientation) {
        presenter.cameraModel.burstCount = newOrientation;
    }
}
