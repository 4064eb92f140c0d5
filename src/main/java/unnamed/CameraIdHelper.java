/*
 * Scans the cameras once to find the front and back ids and caches them in static fields.
 * isFrontCamera instead queries the camera on every call.
 */
package unnamed;

import android.hardware.Camera;

public final class CameraIdHelper {
    protected static final Logger LOG = LoggerFactory.CAMERA;

    public static int defaultCameraId = -1;
    private static int frontCameraId = -1;
    /**
     * Copied from defaultCameraId at class load, so it is -1 and stays -1 if no back camera is
     * found.
     */
    private static int backCameraId = defaultCameraId;

    private static boolean initialized = false;

    public static int getBackCameraId() {
        if (!initialized) {
            try {
                int numberOfCameras = Camera.getNumberOfCameras();
                // If several cameras face the same way, the highest index wins.
                for (int i = 0; i < numberOfCameras; i++) {
                    android.hardware.Camera.CameraInfo info =
                            new android.hardware.Camera.CameraInfo();
                    android.hardware.Camera.getCameraInfo(i, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        frontCameraId = i;
                    }
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        backCameraId = i;
                    }
                }
                // Set only after a full scan. On an exception both ids become 0 and the scan runs
                // again on the next call.
                initialized = true;
            } catch (Exception ex) {
                frontCameraId = backCameraId = 0;
                LOG.warn(ex);
            }
        }
        return backCameraId;
    }

    /**
     * Any facing other than front yields false; getCameraInfo failures are not caught.
     */
    public static boolean isFrontCamera(int cameraId) {
        android.hardware.Camera.CameraInfo cameraInfo =
                new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, cameraInfo);
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return true;
        }
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            return false;
        }
        return false;
    }
}
