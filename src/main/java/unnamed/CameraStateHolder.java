/*
 * Keeps the camera lifecycle state in an RxJava BehaviorSubject that starts at NOT_OPENED, so each
 * new subscriber gets the latest state, and caches the device's camera count.
 */
package unnamed;

import android.hardware.Camera;

import rx.subjects.BehaviorSubject;

public final class CameraStateHolder {
    public static int cameraCount;
    public BehaviorSubject<CameraState> stateSubject = BehaviorSubject.create(CameraState.NOT_OPENED);

    public static int getNumberOfCameras() {
        // The platform is queried only while the cache is zero or below; OpenCameraRunnable fills
        // the same cache.
        if (cameraCount <= 0) {
            cameraCount = Camera.getNumberOfCameras();
        }
        return cameraCount;
    }

    public enum CameraState {
        NOT_OPENED,
        OPENING,
        OPENED_BUT_PREVIEW_NOT_READY,
        OPENED_BUT_PREVIEW_NEED_TO_RESTART,
        PREPARING_PREVIEW,
        PREVIEW_READY,
        STOPING_PREVIEW,
        CLOSING
    }
}
