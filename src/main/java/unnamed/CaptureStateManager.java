package unnamed;

/**
 * The camera's capture state: whether the sensor is locked and how many photos were taken.
 */
final class CaptureStateManager {
    private static final CaptureStateManager instance = new CaptureStateManager();
    volatile boolean sensorLock;
    volatile int captureCount;

    static CaptureStateManager getInstance() {
        return instance;
    }

    void setSensorLock(boolean sensorLock) {
        this.sensorLock = sensorLock;
    }

    void onCapture() {
        captureCount++;
    }
}
