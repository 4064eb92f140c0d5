/*
 * Computes the degrees by which a camera preview must be rotated, from the camera's mounting
 * orientation and the display's current rotation, and as a side effect stores whether the camera
 * lets the shutter sound be disabled.
 */
package unnamed;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;

public final class CameraDisplayHelper {
    protected static final Logger LOG = LoggerFactory.CAMERA;

    public static boolean canDisableShutterSound = false;

    /**
     * Degrees by which the camera preview must be rotated for the display's current rotation.
     */
    public static int getCameraDisplayOrientation(Activity activity, int cameraId) {

        // Returned unchanged below Gingerbread.
        int orientation = 90;

        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
                android.hardware.Camera.CameraInfo cameraInfo =
                        new android.hardware.Camera.CameraInfo();
                android.hardware.Camera.getCameraInfo(cameraId, cameraInfo);
                int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                int degrees = 0;
                // Maps the Surface rotation constant to degrees; an unknown value leaves 0.
                switch (rotation) {
                    case Surface.ROTATION_0: degrees = 0; break;
                    case Surface.ROTATION_90: degrees = 90; break;
                    case Surface.ROTATION_180: degrees = 180; break;
                    case Surface.ROTATION_270: degrees = 270; break;
                    default:
                        break;
                }
                // A front camera is mirrored, so the sum is negated: mounting 270 on display 90
                // gives 0. A back camera with mounting 90 on display 270 gives (90-270+360)%360 =
                // 180.
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    orientation = (cameraInfo.orientation + degrees) % 360;
                    orientation = (360 - orientation) % 360;
                } else {
                    orientation = (cameraInfo.orientation - degrees + 360) % 360;
                }

                // The static flag changes only here, so it stays false until this method runs on
                // API 17 or later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    canDisableShutterSound = cameraInfo.canDisableShutterSound;
                }
            }
        } finally {
            // The finally block logs the value even when getCameraInfo throws; the exception still
            // propagates.
            if (BuildTypeState.isTestBuild()) {
                LOG.info("=== getCameraDisplayOrientation : " + orientation);
            }
        }
        return orientation;
    }
}
