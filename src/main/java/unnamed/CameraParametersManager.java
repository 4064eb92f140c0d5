/*
 * Builds and caches the Camera.Parameters for the open camera and records what the hardware
 * supports. configure starts from the camera's current parameters, sets JPEG capture, and picks
 * preview and picture sizes through SizeSelector for the grid ratio. It also enables
 * continuous-picture focus where possible, resets exposure compensation, and keeps focus, zoom and
 * face-detection support in public fields. setParameters pushes a set of parameters to the camera
 * and re-caches what the camera reports back. getParameters returns the cache, or throws if
 * nothing has been stored yet.
 */
package unnamed;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;

import com.pelrira.selfiefood.camera.camera.model.GridRatio;
import com.pelrira.selfiefood.camera.infra.model.Size;

import java.util.List;
import java.util.Locale;

public final class CameraParametersManager {

    private static final Logger LOG = new Logger("CameraParameters");

    private CameraSize previewSize = new CameraSize(0, 0);
    private CameraSize pictureSize = new CameraSize(0, 0);
    /**
     * configure and setParameters replace this reference wholesale; volatile makes each new
     * reference visible to other threads.
     */
    private volatile Camera.Parameters parameters;

    public boolean autoFocusSupported = false;
    public boolean continuousPictureSupported = false;
    public boolean faceDetectionSupported = false;
    private boolean focusAreaSupported = false;
    private boolean initialized = false;

    public int maxZoom;

    public CameraParametersManager() {
        maxZoom = 0;
    }

    /**
     * Reads from CameraControllerImpl.camera, so a camera must already be open. The result is
     * only cached here; it reaches the camera through setParameters.
     */
    public final Camera.Parameters configure(Activity activity, GridRatio gridRatio, boolean front) {
        Camera.Parameters parameters = CameraControllerImpl.camera.getParameters();
        parameters.setPictureFormat(PixelFormat.JPEG);

        final Size screenSize = ScreenUtils.getScreenSize(activity);
        // Stored as a static on CameraSize, so the most recent configure call wins.
        CameraSize.screenSize = screenSize;

        // Preview Size
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        previewSize = SizeSelector.selectPreviewSize(supportedPreviewSizes, gridRatio);
        parameters.setPreviewSize(previewSize.width, previewSize.height);

        // Picture Size
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
        pictureSize = SizeSelector.selectPictureSize(supportedPictureSizes, gridRatio, front);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);

        // Focus
        {
            // Reset first so that a camera without these modes does not keep flags from an earlier
            // configure call.
            autoFocusSupported = false;
            continuousPictureSupported = false;
            List<String> focusModeList = parameters.getSupportedFocusModes();
            if (BuildTypeState.isTestBuild()) {
                LOG.debug("focusModeList " + focusModeList);
            }
            try {
                // A null focus-mode list makes this loop throw; the exception is logged and both
                // flags stay false.
                for (String focusMode : focusModeList) {
                    if (Camera.Parameters.FOCUS_MODE_AUTO.equals(focusMode) || Camera.Parameters.FOCUS_MODE_MACRO.equals(focusMode)) {
                        autoFocusSupported = true;
                    }
                    if (Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(focusMode)) {
                        continuousPictureSupported = true;
                    }
                }
            } catch (Exception e) {
                LOG.warn(e.getMessage(), e);
            }

            int maxNumFocusAreas = parameters.getMaxNumFocusAreas();
            // Focus areas only count when auto or macro focus is also available. For example, a
            // fixed-focus camera that reports one area still gives false.
            focusAreaSupported = maxNumFocusAreas > 0 && autoFocusSupported;
            LOG.info(String.format(Locale.getDefault(), "focusAreaSupported = %s, getMaxNumFocusAreas = %d", focusAreaSupported, parameters.getMaxNumFocusAreas()));

            // Needs API 16, a non-null mode list and continuous-picture support; otherwise the
            // camera's current focus mode is left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && focusModeList != null && continuousPictureSupported) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                LOG.debug("setup focusMode mode to continuous-picture");
            }
        }

        {
            int max = parameters.getMaxExposureCompensation();
            float step = parameters.getExposureCompensationStep();
            float exposureValue = 0;
            // The target is 0 EV, so compensation is 0. Even a step of 0 gives 0, because 0f/0f is
            // NaN and NaN cast to int is 0. Math.min then caps the value at the maximum.
            int compensation = (int) (exposureValue / step);
            compensation = Math.min(compensation, max);
            parameters.setExposureCompensation(compensation);

            if (BuildTypeState.isTestBuild()) {
                LOG.debug(String.format("exposure compensated (max %d, step : %.2f, compensation %d)", max, step, compensation));
            }
        }

        // 白平衡
        {
            List<String> list = parameters.getSupportedWhiteBalance();
            if (BuildTypeState.isTestBuild()) {
                LOG.debug("supported white-balance: " + list);
                LOG.debug("current white-balance:" + parameters.getWhiteBalance());
            }
        }

        // Scene Mode
        {
            List<String> list = parameters.getSupportedSceneModes();
            if (BuildTypeState.isTestBuild()) {
                LOG.debug("supported ScenMode: " + list);
                LOG.debug("current ScenMode:" + parameters.getSceneMode());
            }
        }

        // maxZoom is the highest zoom index the camera accepts.
        maxZoom = parameters.getMaxZoom();

        // face detect
        faceDetectionSupported = parameters.getMaxNumDetectedFaces() > 0;

        // Cached but not applied: the camera only receives these values through setParameters.
        this.parameters = parameters;
        return parameters;
    }


    public final CameraSize getPreviewSize() {
        return previewSize;
    }

    public final boolean isFocusAreaSupported() {
        return focusAreaSupported;
    }

    /**
     * Throws until configure or setParameters has stored a set of parameters.
     */
    public final Camera.Parameters getParameters() throws AppRuntimeException {
        if (parameters != null) {
            return parameters;
        }

        throw new AppRuntimeException("not initialized");
    }

    /**
     * Synchronized so that two pushes cannot interleave. On success, the cache is replaced by the
     * camera's own read-back of its parameters. If the camera rejects the set, or no camera is
     * open, the cache keeps the object that was passed in.
     */
    public final synchronized void setParameters(Camera.Parameters parameters) {
        this.parameters = parameters;
        if (CameraControllerImpl.camera != null) {
            try {
                CameraControllerImpl.camera.setParameters(parameters);
                this.parameters = CameraControllerImpl.camera.getParameters();
            } catch (Exception e) {
                LOG.error(e);
            }
        } else {
            LOG.warn("HardwareCameraParameters.setParameters camera is null!!");
        }

    }

}
