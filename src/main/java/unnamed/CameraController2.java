/*
 * Base class for camera controllers. It holds the activity, presenter, camera model, parameters
 * manager and state holder, and leaves opening, preview, focus, flash, zoom and capture to
 * subclasses. All instances share one static handler thread, and runOnCameraThread runs work on
 * it, inline when already on that thread. A surface handshake lets work block in waitForSurface
 * until setSurfaceReady(true) is called from elsewhere. Capture readiness combines the active flag
 * from setPreviewReady with the state holder reporting PREVIEW_READY.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.pelrira.selfiefood.camera.camera.model.CameraState;

import rx.subjects.BehaviorSubject;
import com.pelrira.selfiefood.camera.camera.model.FlashMode;

public abstract class CameraController2 {

    protected static final Logger LOG = LoggerFactory.DEFAULT;
    /**
     * Started in the static initializer and never quit in this class, so one thread serves every
     * controller.
     */
    private static HandlerThread cameraThread = new HandlerThread("CameraThread");
    private static Handler cameraHandler;
    protected final Activity activity;
    protected final CameraPresenter context;
    protected final CameraState cameraModel;
    protected final CameraParametersManager cameraSettings;
    protected final CameraStateHolder stateHolder;
    protected int displayOrientation;
    public BehaviorSubject<Boolean> readySubject = BehaviorSubject.create();
    protected volatile boolean active = false;
    private volatile boolean surfaceReady = false;
    /**
     * Guards the wait and notify on surfaceReady; setSurfaceReady and waitForSurface must both
     * lock this same object.
     */
    private final Object surfaceLock = new Object();

    static {
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
    }

    public CameraController2(Activity activity, CameraPresenter context) {
        this.activity = activity;
        this.context = context;
        this.cameraModel = context.getCameraModel();
        this.cameraSettings = new CameraParametersManager();
        this.stateHolder = new CameraStateHolder();
    }

    public final void setSurfaceReady(boolean ready) {
        // Only a change of value has any effect. false is stored without the lock, since nothing
        // waits for it. true is stored under the lock and wakes a thread blocked in
        // waitForSurface.
        if (this.surfaceReady != ready) {
            if (!ready) {
                this.surfaceReady = false;
            } else {
                synchronized (this.surfaceLock) {
                    this.surfaceReady = true;
                    this.surfaceLock.notify();
                }
            }
        }
    }

    public final boolean isPreviewReady() {
        return this.stateHolder.stateSubject.getValue() == CameraStateHolder.CameraState.PREVIEW_READY;
    }

    public abstract void open(int cameraId);

    /**
     * Runs on the camera thread once the camera is open and configured; the model keeps the
     * display orientation the preview was set to.
     */
    protected final void onOpened() {
        cameraModel.setDisplayOrientation(displayOrientation);
    }

    public abstract boolean isFrontFacing();

    public static boolean hasMultipleCameras() {
        // The version check runs first, so the camera count is only requested on API 9 and later.
        return Build.VERSION.SDK_INT >= 9 && CameraStateHolder.getNumberOfCameras() > 1;
    }

    public final void setState(CameraStateHolder.CameraState state) {
        this.stateHolder.stateSubject.onNext(state);
    }

    public final CameraStateHolder getStateHolder() {
        return stateHolder;
    }


    public final boolean isReadyToCapture() {
        // Both conditions must hold: active is set through setPreviewReady, and the state must be
        // PREVIEW_READY.
        return active && isPreviewReady();
    }

    public abstract void takePicture();

    public abstract void setFocusCallbacks(ResultListener<Boolean> moveCallback, ResultListener<Boolean> focusCallback);

    public final void setPreviewReady(boolean active) {
        this.active = active;
    }

    /**
     * Blocks the calling thread until setSurfaceReady(true) has run, and returns at once if the
     * surface is already ready. An interrupt during the wait becomes a SimpleRuntimeException.
     */
    protected final void waitForSurface() {
        try {
            synchronized (this.surfaceLock) {
                if (!this.surfaceReady) {
                    LOG.warn("=== begin to wait until surface ready");
                    this.surfaceLock.wait();
                }
            }
        } catch (InterruptedException e) {
            LOG.warn("=== waitableIfSurfaceNotReady interrupted");
            throw new SimpleRuntimeException();
        }
    }

    protected static void runOnCameraThread(Runnable runnable) {
        // Comparing against the looper's thread avoids posting to the camera thread from itself,
        // which would defer the work until the current message finishes.
        if (Thread.currentThread() == cameraHandler.getLooper().getThread()) {
            runnable.run();
        } else {
            cameraHandler.post(runnable);
        }

    }

    public abstract CameraParametersManager getCameraSettings();

    public abstract void startPreview(ResultListener<Void> callback);

    public abstract void autoFocus(Rect focusRect);

    public abstract int getCameraId();

    public abstract int getDefaultCameraId();

    public abstract void takePictureSilently();

    public abstract void setFlashMode(FlashMode flashMode);

    public abstract void startContinuousFocus();

    public abstract void cancelAutoFocus();

    public abstract void clearPreviewCallback();

    public abstract void setZoom(int zoom);

    public abstract boolean isFlashModeSupported(FlashMode flashMode);

    public abstract void setPreviewTexture(SurfaceTexture texture);

    public abstract void stopPreview();

    public abstract void reportFocusFailed(boolean success);

    public abstract void release();
}
