/*
 * Reacts to the recorder's FINISH and CANCEL statuses by clearing the presenter model's recording
 * and capturing flags and telling the camera UI that recording stopped.
 */
package unnamed;

import com.pelrira.selfiefood.camera.camera.record.model.RecordStatus;

/**
 * Ends the presenter's recording state once the recorder is done: FINISH after a save, CANCEL
 * after a cancel.
 */
final class VideoRecordingListener {
    private final CameraPresenter presenter;
    private final VideoRecorder recorder;

    VideoRecordingListener(CameraPresenter presenter, VideoRecorder recorder) {
        this.presenter = presenter;
        this.recorder = recorder;
    }

    void onStatus(RecordStatus status) {
        // The recording check turns a second FINISH or CANCEL, or one that arrives when no
        // recording runs, into a no-op, so the UI is notified only once.
        if ((status == RecordStatus.FINISH || status == RecordStatus.CANCEL) && presenter.cameraModel.recording) {
            presenter.cameraModel.recording = false;
            presenter.cameraModel.capturing = false;
            presenter.cameraUi.notifyRecordingStopped();
        }
    }
}
