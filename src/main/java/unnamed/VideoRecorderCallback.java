/*
 * Clears the activity's keep-screen-on flag on the UI thread when the recorder reports IDLE. Every
 * other status is ignored, so nothing in this class ever turns the flag on.
 */
package unnamed;

import com.pelrira.selfiefood.camera.camera.record.model.RecordStatus;

/**
 * Lets the screen stay on only while a recording runs.
 */
final class VideoRecorderCallback {
    private final CameraPresenter presenter;

    VideoRecorderCallback(CameraPresenter presenter) {
        this.presenter = presenter;
    }

    void onStatusChanged(RecordStatus status) {
        if (status == RecordStatus.IDLE) {
            presenter.activity.runOnUiThread(() -> DeviceInfo.setKeepScreenOn(presenter.activity, false));
        }
    }
}
