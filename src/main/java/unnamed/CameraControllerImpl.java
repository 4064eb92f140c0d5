/*
 * Controller for the legacy Android Camera API. Most operations wrap their work in small Runnable
 * objects and hand them to runOnCameraThread, and those runnables read the open device straight
 * from the static field camera. Zoom and flash read the current Parameters on the caller's side,
 * change one value and queue only the write. Capability queries answer on the calling thread and
 * turn any exception into false. Focus results reach listeners through adapters built in
 * setFocusCallbacks, so that method must be called before focusing or reportFocusFailed.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.pelrira.selfiefood.camera.camera.model.FlashMode;

import java.util.Iterator;
import java.util.List;

public final class CameraControllerImpl extends CameraController2 {
    /**
     * Shared by every controller instance and read directly by the runnables; it is null while no
     * device is open. Because it is volatile, a write on one thread is seen by the others.
     */
    public static volatile Camera camera;
    Camera.AutoFocusMoveCallback autoFocusMoveCallback;
    Camera.AutoFocusCallback autoFocusCallback;
    /**
     * Frame buffer that StartPreviewRunnable sizes and allocates, then hands to the camera for
     * reuse.
     */
    byte[] previewBuffer;
    /**
     * -1 means no id is known, which is what isOpenHere tests for. The constructor overwrites it,
     * and so does a successful open.
     */
    int cameraId = -1;

    public CameraControllerImpl(Activity activity, CameraPresenter presenter) {
        super(activity, presenter);
        // Starting from the stored choice lets getCameraId and isFrontFacing answer before any
        // open.
        this.cameraId = FilterSettings.getInstance().getCameraId();
    }

    @Override
    public final int getDefaultCameraId() {
        return CameraIdHelper.getBackCameraId();
    }

    @Override
    public final int getCameraId() {
        return cameraId;
    }

    @Override
    public final boolean isFrontFacing() {
        boolean result;
        // Any exception from getCameraInfo yields false instead of propagating.
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    //打开摄像头
    @Override
    public final void open(int cameraId) {
        // The argument picks the device, not the field; OpenCameraRunnable writes the index it
        // actually opened back into cameraId.
        runOnCameraThread(OpenCameraRunnable.create(this, cameraId));
    }

    @Override
    public final void release() {
        runOnCameraThread(ReleaseRunnable.create(this));
    }

    @Override
    public final void startPreview(ResultListener<Void> callback) {
        runOnCameraThread(StartPreviewRunnable.create(this, callback));
    }

    //停止预览
    @Override
    public final void stopPreview() {
        runOnCameraThread(StopPreviewRunnable.create(this));
    }

    //拍照
    @Override
    public final void takePicture() {
        runOnCameraThread(TakePictureRunnable.create(this));
    }

    //通过预览帧静默拍照
    @Override
    public final void takePictureSilently() {
        runOnCameraThread(TakePictureSilentlyRunnable.create(this));
    }

    //设置预览显示
    @Override
    public final void setPreviewTexture(SurfaceTexture surfaceTexture) {
        runOnCameraThread(SetPreviewTextureRunnable.create(surfaceTexture));
    }

    @Override
    public final void clearPreviewCallback() {
        runOnCameraThread(ClearPreviewCallbackRunnable.getInstance());
    }

    @Override
    public final CameraParametersManager getCameraSettings() {
        // Settings are exposed only while a device is open; otherwise callers get null.
        return camera != null ? cameraSettings : null;
    }

    @Override
    public final void setZoom(final int zoomValue) {
        // The guard reads the model's opened flag, not the camera field.
        if (!cameraModel.cameraOpened) {
            LOG.debug("setZoom : camera is not open.  zoomValue:" + zoomValue);
        } else {
            try {
                Camera.Parameters parameters = cameraSettings.getParameters();
                if (!parameters.isZoomSupported()) {
                    LOG.debug("current camera is not support zoom");
                } else {
                    // The zoom value goes into the Parameters copy here, on the caller's thread;
                    // only applying it is queued.
                    parameters.setZoom(zoomValue);
                    runOnCameraThread(SetZoomRunnable.create(this,parameters));
                }
            } catch (Exception e) {
                // Any exception, including one from getParameters, is logged and the zoom request
                // dropped.
                LOG.warn("setZoom", e);
            }
        }
    }

    /**
     * The flash mode string comes from FlashMode.value; exceptions are logged, not rethrown.
     */
    @Override
    public final void setFlashMode(FlashMode flashType) {
        if (!cameraModel.cameraOpened) {
            LOG.debug("setFlashMode : camera is not open.  flashType:" + flashType);
        } else {
            try {
                Camera.Parameters parameters = cameraSettings.getParameters();
                // A null flashType throws here, and the catch below logs it.
                final String flashMode = flashType.value;
                parameters.setFlashMode(flashMode);
                runOnCameraThread(SetParametersRunnable.create(this,parameters));
            } catch (Exception e) {
                LOG.warn("setFlashMode", e);
            }
        }
    }

    @Override
    public final boolean isFlashModeSupported(final FlashMode flashType) {
        boolean result;
        // Missing parameters, a null supported list or any exception all count as unsupported.
        try {
            Camera.Parameters parameters = cameraSettings.getParameters();
            if (parameters == null) {
                result = false;
            } else {
                List<String> supportedFlashList = parameters.getSupportedFlashModes();
                if (supportedFlashList != null) {
                    // Walks the list until a case-insensitive match with flashType.value; running
                    // out of entries returns false from inside the loop. Example: the list [off,
                    // auto, torch] and a value of "TORCH" give true.
                    Iterator iter = supportedFlashList.iterator();
                    do {
                        if (!iter.hasNext()) {
                            return false;
                        }
                    } while (!((String) iter.next()).equalsIgnoreCase(flashType.value));
                    result = true;
                } else {
                    result = false;
                }
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    @Override
    public final void setFocusCallbacks(ResultListener<Boolean> moveCallback, ResultListener<Boolean> focusCallback) {
        // Both listeners are wrapped so the camera's callbacks arrive as Boolean results; the
        // focus runnables pass these fields to the camera.
        autoFocusMoveCallback = FocusMoveCallbackAdapter.create(moveCallback);
        autoFocusCallback = FocusCallbackAdapter.create(focusCallback);
    }

    //连续聚焦
    @Override
    public final void startContinuousFocus() {
        runOnCameraThread(ContinuousFocusRunnable.create(this));
    }

    @Override
    public final void cancelAutoFocus() {
        if (DebugConfig.isDebug()) {
            LOG.info("=== cancelAutoFocus");
        }
        // One shared stateless instance serves every cancel request.
        runOnCameraThread(CancelAutoFocusRunnable.getInstance());
    }

    //聚焦
    @Override
    public final void autoFocus(final Rect focusRect) {
        // A null rect is passed through, and SetFocusAreaRunnable then clears the focus areas.
        runOnCameraThread(SetFocusAreaRunnable.create(this, focusRect));
    }

    @Override
    public final void reportFocusFailed(boolean success) {
        // Goes through the adapter from setFocusCallbacks, so this throws a NullPointerException
        // if that method was never called.
        autoFocusCallback.onAutoFocus(false, camera);
    }

    /**
     * Releases only when a device is held and cameraId is known. The finally block clears the
     * static reference, the ready flag and the state even if release throws, so a later open
     * starts from NOT_OPENED.
     */
    final void releaseInternal() {
        if (camera == null) {
            LOG.warn("HardwareCameraController.releaseInternal skip : camera is  null ");
        } else if (!isOpenHere()) {
            LOG.warn("HardwareCameraController.releaseInternal skip : isOpenHere is not  ");
        } else {
            try {
                setState(CameraStateHolder.CameraState.CLOSING);
                setFlashMode(FlashMode.OFF);
                camera.release();
            } finally {
                camera = null;
                setPreviewReady(false);
                setState(CameraStateHolder.CameraState.NOT_OPENED);
            }
        }
    }

    /**
     * Only checks that an id has been recorded; it does not check that a device is open right now.
     */
    final boolean isOpenHere() {
        return cameraId != -1;
    }
}
