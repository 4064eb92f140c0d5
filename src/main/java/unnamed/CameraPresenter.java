/*
 * Coordinates a camera screen: it opens and retries the camera, runs tap-to-focus, zoom and torch
 * changes, and drives photo capture and video recording, with an optional per-second countdown
 * before either. State is shared through the CameraState model, whose fields (focusState,
 * pendingCapture, capturing, recording, exposureIndex) are written both by user actions and by
 * camera callbacks. A photo goes from takePhotoNow to takePicture, comes back through
 * onPictureTaken into the preview surface's captureBitmap, and ends in saveTakenBitmap, which
 * hands both images to a background task. cameraController is only created in init, so init must
 * run before any method that uses it; onResume, onPause and onDestroy start and stop the sensors,
 * the tick subscription and the bus listener.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.location.Location;
import android.os.Handler;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.GridRatio;
import com.pelrira.selfiefood.camera.camera.model.CameraState;
import com.pelrira.selfiefood.camera.camera.model.CameraState.FocusMode;
import com.pelrira.selfiefood.camera.camera.model.CameraState.FocusStatus;
import com.pelrira.selfiefood.camera.camera.model.CameraState.RecordMode;
import com.pelrira.selfiefood.camera.camera.model.CameraState.ShootMode;
import com.pelrira.selfiefood.camera.camera.model.TimerMode;
import com.pelrira.selfiefood.camera.camera.model.FlashMode;
import com.pelrira.selfiefood.camera.camera.record.model.RecordStatus;
import com.pelrira.selfiefood.camera.camera.utils.ExifInfo;
import com.pelrira.selfiefood.camera.camera.utils.ExifLocation;
import com.pelrira.selfiefood.camera.camera.view.FocusOverlay;
import com.pelrira.selfiefood.camera.camera.view.PreviewView;
import com.pelrira.selfiefood.camera.utils.ActivityUtils;
import com.pelrira.selfiefood.camera.utils.CustomAlertDialog;
import com.pelrira.selfiefood.camera.utils.OrientationListener;

import java.util.concurrent.TimeUnit;

import junit.framework.Assert;
import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sits between the camera controller, the CameraController UI notifier and the model; previewView,
 * focusOverlay and permissionHelper are supplied from outside after construction and must be set
 * before the methods that read them run.
 */
public final class CameraPresenter {

    protected static final Logger LOG = LoggerFactory.DEFAULT;
    /**
     * Shared model that both UI calls and camera callbacks mutate; exposureValue drives zoom and
     * exposureIndex holds the remaining countdown count.
     */
    final CameraState cameraModel;
    private final LocationClient locationProvider;
    private final OrientationListener orientationListener;
    final AngleTracker angleTracker;
    final VideoRecorder videoRecorder;
    public final LocationPhotoLoader settingsController;

    CameraController cameraUi;
    public PreviewView previewView;
    FocusOverlay focusOverlay;
    CameraController2 cameraController;

    final Activity activity;

    public PermissionHelper permissionHelper;

    /**
     * Read and cleared only by cancelFocusTask; volatile so a write from another thread is visible
     * to that check.
     */
    private volatile BackgroundTask focusTask = null;
    private CameraListener cameraListener = new FocusCallback(this);
    private VideoRecordingListener recordingListener;

    /**
     * Counts failed opens for the current request: openCamera resets it to 0 and each failed
     * result in onCameraOpenResult increments it.
     */
    volatile int openRetryCount = 0;
    /**
     * With the post-increment test in onCameraOpenResult, a limit of 4 allows four retries:
     * failures seen at counts 0 to 3 retry, the failure seen at count 4 gives up.
     */
    static int maxOpenRetryCount = 4;

    /**
     * Posted by runAutoFocus with a 2000 ms delay and removed when an autofocus result arrives or
     * a new focus request reposts it.
     */
    Runnable focusResetRunnable = new FocusResetRunnable(this);

    Handler handler = new PresenterHandler(this);

    /**
     * Holds the one-second tick subscription created in each onResume so onPause can unsubscribe
     * it.
     */
    Subscription recordingSubscription;

    // Rotates the taken picture if needed and draws the watermark into it.
    static Bitmap rotateAndWatermark(CameraPresenter presenter, Bitmap bitmap, int rotation) throws Exception {
        // A non-zero rotation produces a rotated copy and sets the model's picture rotation to 0,
        // recording that no rotation is left to apply.
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            presenter.cameraModel.setPictureRotation(0);
            // Recycled only after the rotated copy exists; when rotation is non-zero the caller's
            // bitmap is unusable after this call and only the returned one is valid.
            bitmap.recycle();
            bitmap = rotated;
        }
        Canvas canvas = new Canvas(bitmap);
        Bitmap watermark = BitmapFactory.decodeResource(presenter.activity.getResources(), R.drawable.watermark_img_01);
        Rect source = new Rect(0, 0, watermark.getWidth(), watermark.getHeight());
        // The watermark width is one eighth of the photo width and its height keeps the
        // watermark's aspect ratio: a 4000-pixel-wide photo with a 200x100 watermark gives width
        // 500 and height 100*500/200 = 250.
        int width = (int) (bitmap.getWidth() / 8.0F);
        int height = (int) ((float) (watermark.getHeight() * width) / watermark.getWidth());
        Rect target = new Rect();
        // GLOBAL places the watermark in the bottom-right corner and CHINA in the bottom-left; in
        // the 4000-wide example GLOBAL gives left 3500 and right 4000, with the bottom edge on the
        // photo's last row.
        switch (RegionConfig.region) {
            case GLOBAL:
                target.left = bitmap.getWidth() - width;
                target.top = bitmap.getHeight() - height;
                target.right = target.left + width;
                target.bottom = target.top + height;
                break;
            case CHINA:
                target.left = 0;
                target.top = bitmap.getHeight() - height;
                target.right = target.left + width;
                target.bottom = target.top + height;
                break;
            default:
                break;
        }
        Paint paint = new Paint(7);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFlags(7);
        canvas.drawBitmap(watermark, source, target, paint);
        // The decoded watermark is recycled right after drawing; the result is either the input
        // bitmap or its rotated replacement, drawn in place.
        watermark.recycle();
        return bitmap;
    }

    /**
     * Returns the UI to idle and clears capturing and lastBitmap before starting the save; note
     * SaveBitmapTask receives filtered first and original second, the reverse of this method's
     * parameter order.
     */
    static void saveTakenBitmap(CameraPresenter presenter, Bitmap original, Bitmap filtered) {
        presenter.cameraUi.notifyIdle();
        presenter.cameraModel.capturing = false;
        presenter.cameraModel.lastBitmap = null;
        presenter.cameraModel.thread.log("takePicture:saveTakenBitmap start");
        new BackgroundTask(new SaveBitmapTask(presenter, filtered, original)).execute();
    }

    /**
     * Logs a capture event with the trailing MT:0 marker; stopVideoRecord uses MT:1 instead.
     */
    static void logPhotoCapture(CameraPresenter presenter, boolean flag) {
        presenter.logCaptureEvent(false);
    }

    /**
     * Fills the model's shared ExifInfo in place and returns that same object, so each call
     * overwrites the previous values; GPS comes from the model's location only while the location
     * setting is on and is cleared otherwise.
     */
    static ExifInfo buildExifInfo(CameraPresenter presenter) {
        ExifInfo exifInfo = presenter.cameraModel.exifInfo;
        if (AppSettings.getInstance().getLocationInfo()) {
            exifInfo.gpsLocation = new ExifLocation(presenter.cameraModel.location);
        } else {
            exifInfo.gpsLocation = null;
        }
        exifInfo.setOrientation(presenter.cameraModel.getExifOrientation());
        exifInfo.userComment = presenter.activity.getString(presenter.cameraModel.getCurrentItem().filter.nameResId);
        // make depends on the region and is left unchanged for any other region, while model is
        // set to the same fixed string in every case.
        switch (RegionConfig.region) {
            case GLOBAL:
                exifInfo.make = "Example Global Ltd";
                break;
            case CHINA:
                exifInfo.make = "Example Regional Ltd";
                break;
            default:
                break;
        }
        exifInfo.model = "Foodie";
        return exifInfo;
    }

    /**
     * Wires orientation, angle and location sources plus the video listeners, but not the camera
     * controller, which init creates; geo marks are requested with false here and with true on
     * each onResume.
     */
    public CameraPresenter(Activity activity, CameraState cm, VideoRecorder vr) {
        this.activity = activity;
        cameraModel = cm;
        videoRecorder = vr;
        cameraUi = new CameraController(this.activity, this, cameraModel);

        orientationListener = new OrientationListener(this.activity, new OrientationCallback(this));
        angleTracker = new AngleTracker(this.activity, new AngleCallback(this));
        locationProvider = new LocationClient(this.activity);

        settingsController = new LocationPhotoLoader(cm, this);
        settingsController.requestGeoMarks(false);

        recordingListener = new VideoRecordingListener(this, vr);
        // Stays subscribed to the shared bus until onDestroy removes it.
        VideoEventBus.getInstance().subscribe(recordingListener);

        videoRecorder.addListener(new VideoRecorderCallback(this));
    }

    public final void init() {
        cameraController = new CameraControllerImpl(activity, this);
        // Open results are observed on the main thread, so onCameraOpenResult can touch views
        // directly.
        cameraController.readySubject.observeOn(AndroidSchedulers.mainThread()).subscribe(opened -> onCameraOpenResult(this, opened));
        cameraController.setFocusCallbacks(moving -> onFocusMoving(this, moving), success -> onAutoFocusResult(this, success));
        cameraUi.addListener(cameraListener);
        // skip(1) drops the first emission, so only later zoom values reach onZoomChanged.
        cameraModel.exposureValue.asObservable().skip(1).subscribe(zoom -> onZoomChanged(this, zoom));
    }

    /**
     * On success a front camera disables the angle tracker and forces flash OFF, while a back
     * camera enables the tracker; then continuous focus starts, loading hides, cameraOpened is set
     * and zoom goes back to 0 through exposureValue.
     */
    static void onCameraOpenResult(CameraPresenter presenter, Boolean opened) {
        if (opened) {
            if (presenter.cameraController.isFrontFacing()) {
                presenter.angleTracker.disable();
                presenter.cameraModel.setFlashMode(FlashMode.OFF);
                presenter.cameraUi.notifySwitchCamera();
            } else {
                presenter.angleTracker.enable();
            }
            presenter.cameraController.startContinuousFocus();
            presenter.previewView.hideLoading();
            presenter.cameraUi.notifyCaptureStarted();
            presenter.cameraUi.notifyUpdate();
            presenter.cameraModel.cameraOpened = true;
            presenter.cameraModel.exposureValue.setValue(0);
        } else {
            CameraException exception = new CameraException();
            if (DebugConfig.isDebug()) {
                LOG.error(exception);
            }
            // Retries after 500 ms until the counter passes the limit: counts 0 to 3 retry, count
            // 4 releases the camera and shows a non-cancelable failure dialog. A finished or
            // destroyed activity still increments the counter but posts no retry.
            if (presenter.openRetryCount++ < maxOpenRetryCount) {
                if (ActivityUtils.isFinishedOrDestroyed(presenter.activity)) {
                    LOG.warn("onCameraOpenError: finished " + presenter.activity);
                } else {
                    LOG.warn("onCameraOpenError retryCount : " + presenter.openRetryCount);
                    new Handler().postDelayed(new OpenRetryRunnable(presenter), 500L);
                }
            } else {
                presenter.previewView.hideLoading();
                presenter.releaseCamera();
                LOG.error("onCameraOpenError releaseCamera");
                new CustomAlertDialog.Builder(presenter.activity)
                        .setMessageResId(com.pelrira.selfiefood.camera.R.string.camera_open_failed)
                        .setPositiveButton(com.pelrira.selfiefood.camera.R.string.common_ok, new PermissionDialogListener(true, presenter.activity))
                        .setCancelable2(false)
                        .create();
            }
        }
        // Runs on success and on every failure path, so no stale focus indicator remains after an
        // open attempt.
        presenter.focusOverlay.clear();
    }

    /**
     * Maps the controller's focus-moving callback onto focusState: movement stopping is treated as
     * FOCUS_SUCCESS.
     */
    static void onFocusMoving(CameraPresenter presenter, Boolean moving) {
        if (!moving) {
            presenter.cameraModel.focusState = FocusStatus.FOCUS_SUCCESS;
        } else {
            presenter.cameraModel.focusState = FocusStatus.MOVING;
        }
    }

    /**
     * Cancels the finished focus and removes the pending reset so the 2000 ms timeout cannot fire
     * after a real result; FocusCompleteTask is posted only when settings exist and report
     * autofocus support.
     */
    static void onAutoFocusResult(CameraPresenter presenter, Boolean success) {
        presenter.cameraController.cancelAutoFocus();
        presenter.handler.removeCallbacks(presenter.focusResetRunnable);
        if (presenter.cameraController.getCameraSettings() != null && presenter.cameraController.getCameraSettings().autoFocusSupported) {
            ThreadUtil.post(new FocusCompleteTask(presenter));
        }
        presenter.cameraModel.focusState = success.booleanValue() ? FocusStatus.FOCUS_SUCCESS : FocusStatus.FOCUS_FAILED;
        // A capture deferred until focus finished is fired here, after focusState already reflects
        // this result.
        if (presenter.cameraModel.pendingCapture) {
            presenter.cameraModel.pendingCapture = false;
            presenter.takePicture();
        }
    }

    /**
     * Only values from 0 through previewCount inclusive reach the controller; with previewCount
     * 10, a value of 11 or -1 is ignored here although exposureValue already holds it.
     */
    static void onZoomChanged(CameraPresenter presenter, Integer zoom) {
        if (zoom.intValue() >= 0 && zoom.intValue() <= presenter.cameraModel.previewCount.getValue().intValue()) {
            presenter.cameraController.setZoom(zoom);
        }
    }

    public final CameraController getCameraUi() {
        return cameraUi;
    }

    public final void setFocusOverlay(FocusOverlay focusOverlay) {
        this.focusOverlay = focusOverlay;
    }

    public final void setPreviewView(PreviewView previewView) {
        this.previewView = previewView;
    }

    public final CameraParametersManager getCameraInfo() {
        return cameraController.getCameraSettings();
    }

    public final CameraStateHolder getCameraHolder() {
        return cameraController.getStateHolder();
    }

    public final CameraState getCameraModel() {
        return cameraModel;
    }

    public final void setPreviewEnabled(boolean flag) {
        cameraController.setSurfaceReady(true);
    }

    public final void setPreviewTexture(SurfaceTexture surfacetexture) {
        cameraController.setPreviewTexture(surfacetexture);
    }

    /**
     * Moves to the next camera id and wraps to 0: with two cameras, id 1 becomes 2, which is not
     * below 2, so camera 0 opens; the choice is saved in FilterSettings before opening.
     */
    public final void switchCamera() {
        if (!CameraController2.hasMultipleCameras()) {
            LOG.error("CameraController.switchCamera : canSwitchCamera is false ");
            return;
        }
        int i = 1 + cameraController.getCameraId();
        if (i >= CameraStateHolder.getNumberOfCameras()) {
            i = 0;
        }
        FilterSettings.getInstance().setCameraId(i);
        openCamera(i);
    }

    /**
     * Setting the current ratio again does nothing; a new ratio is stored in the model and
     * FilterSettings, then announced to the UI.
     */
    public final void setAspectRatio(GridRatio ratio) {
        if (cameraModel.getGridRatio() == ratio) {
            return;
        } else {
            cameraModel.setGridRatio(ratio);
            FilterSettings.getInstance().setAspectRatio(ratio);
            cameraUi.notifyPreviewStarted();
            return;
        }
    }

    /**
     * A request made while the state holder reports OPENING is dropped; the default id maps to the
     * back camera, and the retry counter restarts at 0 for this new request.
     */
    public final void openCamera(int cameraId) {
        if (cameraController.getStateHolder().stateSubject.getValue() == CameraStateHolder.CameraState.OPENING) {
            LOG.error("CameraController.openCamera : openingTask is not null ");
            return;
        }
        int i = (cameraId == CameraIdHelper.defaultCameraId) ? CameraIdHelper.getBackCameraId() : cameraId;
        previewView.showLoading();
        openRetryCount = 0;
        openCameraInternal(i);
    }

    final void openCameraInternal(int cameraId) {
        // Opens without showing loading or resetting the retry counter, unlike openCamera.
        cameraController.open(cameraId);
    }

    public final boolean isPreviewReady() {
        return cameraController.isPreviewReady();
    }

    public final void stopPreview() {
        cameraController.stopPreview();
        previewView.onStart();
    }

    /**
     * previewView.onStop is called from the controller's callback once the preview has started;
     * the assertion requires blurAmount, read before the request, to lie between -1 and 1.
     */
    public final void startPreview() {
        float expo = this.cameraModel.blurAmount;
        cameraController.startPreview(result -> handlePreviewStarted(this));
        Assert.assertTrue((-1F <= expo) && (expo <= 1.0F));
    }

    static void handlePreviewStarted(CameraPresenter presenter) {
        presenter.previewView.onStop();
    }

    /**
     * Cancels focus work and clears the overlay before releasing the controller, then leaves
     * focusState at FOCUS_FAILED so capture paths do not treat focus as complete.
     */
    public final void releaseCamera() {
        LOG.info("=== releaseCamera reserved");
        cancelFocusTask();

        focusOverlay.clear();
        cameraUi.notifyCaptureFinished();
        cameraModel.cameraOpened = false;
        cameraController.release();
        cameraModel.focusState = FocusStatus.FOCUS_FAILED;
    }

    /**
     * An exception from cancel is logged and swallowed, and the field is cleared only when cancel
     * returns normally.
     */
    private void cancelFocusTask() {
        if (focusTask != null) {
            try {
                focusTask.cancel(true);
                focusTask = null;
            }
            catch (Exception e) {
                LOG.error(e);
            }
        }
    }

    /**
     * Drops the request when the controller is not ready to capture, when settings report no
     * autofocus (null settings pass this check), or while a focus is already running.
     * FocusRequestTask runs directly on the calling thread before the overlay's focus rectangle is
     * read.
     */
    public final void runAutoFocus(Point point, boolean flag) {
        LOG.info("=== runAutoFocus BEGIN ===");

        if (!cameraController.isReadyToCapture()) {
            LOG.warn("runAutoFocus : it's not ready");
            return;
        }
        if (cameraController.getCameraSettings() != null && !cameraController.getCameraSettings().autoFocusSupported) {
            LOG.warn("runAutoFocus : it's not support autoFocus");
            return;
        }
        if (cameraModel.focusState == FocusStatus.FOCUSING) {
            LOG.warn("runAutoFocus : focusStatus is FOCUSING");
            return;
        }
        new FocusRequestTask(this, point).run();

        try {
            cameraModel.focusMode = FocusMode.MANUAL;
            cameraModel.focusState = FocusStatus.FOCUSING;

            cameraController.autoFocus(focusOverlay.getFocusRect());
            // Removing before posting keeps at most one reset pending, restarting the 2000 ms
            // timeout from this request.
            handler.removeCallbacks(focusResetRunnable);
            handler.postDelayed(focusResetRunnable, 2000L);

            LOG.info("=== runAutoFocus call : autoFocus ===");
        }
        catch (Exception exception) {
            cameraController.cancelAutoFocus();
            focusOverlay.clear();
            LOG.error("cannot_connect_camera : runAutoFocus", exception);
        }
    }

    /**
     * Checks in order and stops at the first failure: photo-only mode, recorder support (dialog),
     * audio permission (no dialog), and less than 300 reported by getAvailableStorageMb (dialog);
     * only when all pass does it return true.
     */
    public final boolean canStartVideoRecord() {
        boolean flag = false;
        if (cameraModel.captureTarget == ShootMode.PHOTO_ONLY) {
            flag = false;
        } else if (!VideoRecorder.isSupported()) {
            flag = false;
            new CustomAlertDialog.Builder(activity)
                    .setMessageResId(com.pelrira.selfiefood.camera.R.string.camera_video_not_supported)
                    .setPositiveButton(com.pelrira.selfiefood.camera.R.string.common_ok, new DismissClickListener())
                    .setCancelable2(false)
                    .create();
        } else if (!permissionHelper.hasPermission("android.permission.RECORD_AUDIO")) {
            flag = false;
        } else if (DeviceInfo.getAvailableStorageMb() < 300F) {
            flag = false;
            new CustomAlertDialog.Builder(activity)
                    .setMessageResId(com.pelrira.selfiefood.camera.R.string.camera_not_enough_storage)
                    .setPositiveButton(com.pelrira.selfiefood.camera.R.string.common_ok, new DismissClickListener())
                    .setCancelable2(false)
                    .create();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Works as a toggle: while recording it stops instead. Otherwise it saves the current filter
     * and either starts at once or handles the countdown, where a press with exposureIndex above 0
     * cancels the running countdown; keep-screen-on is set in every non-stop case, cancel
     * included.
     */
    public final void startVideoRecord() {
        if (DebugConfig.isDebug()) {
            LOG.debug(  "startVideoRecord");
        }
        if (cameraModel.recording || videoRecorder.isRecording()) {
            stopVideoRecord();
        } else {
            FilterSettings.getInstance().setSelectedFilter(cameraModel.getCurrentItem());
            if (CameraState.getTimerMode() != TimerMode.OFF) {
                if (cameraModel.exposureIndex > 0) {
                    cancelCountdown();
                } else {
                    cameraModel.exposureIndex = CameraState.getTimerMode().second;
                    cameraUi.notifyStrengthChanged();
                    cameraUi.notifyZoomChanged(cameraModel.exposureIndex);
                    countdownTask.captureMode = RecordMode.VIDEO;
                    ThreadUtil.postDelayed(countdownTask, 1000L);
                }
            } else {
                startRecordingInternal();
            }

            DeviceInfo.setKeepScreenOn(activity, true);
        }
    }

    /**
     * Starts focus on the default rectangle, stores location only while the setting allows it,
     * snapshots angle and orientation, and passes the orientation to the recorder before
     * startRecording.
     */
    private void startRecordingInternal() {
        cameraController.autoFocus(focusOverlay.getDefaultFocusRect());

        cameraModel.capturing = true;
        cameraModel.discardRecording = false;
        if (AppSettings.getInstance().getLocationInfo()) {
            cameraModel.location = locationProvider.getLastLocation();
        } else {
            cameraModel.location = null;
        }
        cameraModel.angle = angleTracker.getRotation();
        cameraModel.recording = true;
        cameraUi.notifyRecordingStarted();
        CaptureStateManager.getInstance().setSensorLock(false);
        int i = orientationListener.getOrientation();
        cameraModel.setDeviceOrientation(i);
        videoRecorder.setOrientation(i);
        videoRecorder.startRecording();
    }

    /**
     * A recording whose total time is above 500 is marked for saving and logged with MT:1; a
     * shorter one is cancelled through cancelVideoRecord. Nothing happens while the recorder is
     * not recording.
     */
    public final void stopVideoRecord() {
        if (DebugConfig.isDebug()) {
            LOG.debug(  "stopVideoRecord");
        }
        if (CameraState.getTimerMode() != TimerMode.OFF) {
            cameraUi.notifyFlashChanged();
        }

        if (videoRecorder.isRecording()) {
            if (videoRecorder.getVideoModel().getTotalTime() > 500L) {
                cameraModel.discardRecording = false;
                videoRecorder.setStatus(RecordStatus.SAVE);
                if (DebugConfig.isDebug()) {
                    LOG.debug(  "call stop");
                }
                logCaptureEvent(true);
            } else {
                if (DebugConfig.isDebug()) {
                    LOG.debug(  "call cancelForce before");
                }
                cancelVideoRecord();
            }
        }
    }

    /**
     * Acts only while the model says recording: stops the recorder with true, marks the take as
     * discarded, and restores continuous focus before posting VideoCancelTask.
     */
    public final void cancelVideoRecord() {
        if (cameraModel.recording) {
            videoRecorder.stopRecording(true);
            cameraModel.discardRecording = true;
            cameraModel.recording = false;
            cameraController.startContinuousFocus();
            cameraUi.notifyStrengthVisibilityChanged(false);
            ThreadUtil.post(new VideoCancelTask(this));
        }
    }

    public final boolean isFrontCamera() {
        return cameraController.isFrontFacing();
    }

    /**
     * capturing is set before the timer check, so the model reads as busy during a countdown; a
     * second call during the countdown cancels it, which clears capturing again.
     */
    public final void startCapture() {
        cameraModel.capturing = true;

        if (CameraState.getTimerMode() != TimerMode.OFF) {
            if (cameraModel.exposureIndex > 0) {
                cancelCountdown();
            } else {
                cameraModel.exposureIndex = CameraState.getTimerMode().second;
                cameraUi.notifyStrengthChanged();
                cameraUi.notifyZoomChanged(cameraModel.exposureIndex);
                countdownTask.captureMode = RecordMode.PHOTO;
                ThreadUtil.postDelayed(countdownTask, 1000L);
            }
        } else {
            takePhotoNow();
        }
    }

    /**
     * Zeroes the counter, clears capturing and removes any pending tick; onPause and onResume both
     * call it, so no countdown survives a pause.
     */
    public final void cancelCountdown() {
        cameraModel.exposureIndex = 0;
        cameraModel.capturing = false;
        ThreadUtil.removeCallbacks(countdownTask);
        cameraUi.notifyFlashChanged();
    }

    /**
     * Snapshots angle, orientation and location into the model before capture so later steps can
     * read them. Every branch ends in takePicture; only a non-manual focus that has not succeeded,
     * with autofocus supported or settings unknown, first sets pendingCapture.
     */
    private void takePhotoNow() {
        CaptureStateManager.getInstance().onCapture();

        cameraModel.angle = angleTracker.getRotation();

        int i = orientationListener.getOrientation();
        cameraModel.setDeviceOrientation(i);

        if (AppSettings.getInstance().getLocationInfo()) {
            cameraModel.location = locationProvider.getLastLocation();
        } else {
            cameraModel.location = null;
        }
        if (cameraModel.focusMode == FocusMode.MANUAL) {
            takePicture();
        } else if (cameraModel.focusState != FocusStatus.FOCUS_SUCCESS ){

            if(cameraController.getCameraSettings() == null || cameraController.getCameraSettings().autoFocusSupported){
                cameraModel.pendingCapture = true;
                takePicture();
            }else{
                takePicture();
            }
        } else {
            takePicture();
        }
    }


    /**
     * Returns without capturing when the preview is not ready; otherwise it clears pendingCapture,
     * sets focusState to FOCUS_FAILED and shutterPressed before triggering the shot.
     */
    final void takePicture() {
        if (!cameraController.isPreviewReady()) {
            LOG.info("===takePictureWithException : isReadyToPreview is false. === ");
            return;
        }
        LOG.info("=== takePicture ===");
        cameraModel.thread.start();

        try {
            cameraUi.notifyShutterPressed();

            cameraModel.pendingCapture = false;
            cameraModel.focusState = FocusStatus.FOCUS_FAILED;
            focusOverlay.clear();
            cameraModel.shutterPressed = true;

            // The silent path is taken only when silent mode is on and canDisableShutterSound is
            // false: it resets picture rotation and starts a fresh ExifInfo before
            // takePictureSilently; all other cases use the regular takePicture.
            if (AppSettings.getInstance().getSilentMode()) {
                if (!CameraDisplayHelper.canDisableShutterSound) {
                    cameraModel.setPictureRotation(0);
                    cameraModel.exifInfo = new ExifInfo();
                    cameraController.takePictureSilently();
                } else {
                    cameraController.takePicture();
                }
            } else {
                cameraController.takePicture();
            }
        }
        catch (Exception exception) {
            LOG.error("cannot_connect_camera : takePictureInternal");
            LOG.error(exception);
            restartPreview();
        }
    }

    public final void onPictureTaken(Bitmap data, Matrix matrix) {
        cameraModel.thread.log("takePicture:onCompleteTakePicture");
        new TimeLogger(LOG);

        if (CameraState.getTimerMode() != TimerMode.OFF) {
            cameraUi.notifyFlashChanged();
        }
        // A thumbnail is rebuilt only for a non-zero device orientation, starting from the
        // existing thumbnail or, when none exists, from the captured frame.
        if (cameraModel.getDeviceOrientation() != 0) {
            Bitmap bitmap1 = cameraModel.thumbnail;
            if (bitmap1 == null) {
                bitmap1 = data;
            }
            // The thumbnail is scaled to 32 dp wide and 4/3 of that tall before rotating: if 32 dp
            // is 96 px, that is 96x128 px, which a 90-degree rotation turns into 128x96.
            int size = BitmapLayout.dpToPx(32.0F);
            Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap1, size, size * 4 / 3, false);
            Matrix rotation = new Matrix();
            rotation.postRotate(cameraModel.getDeviceOrientation());
            cameraModel.thumbnail = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), rotation, false);
        }
        cameraUi.notifyPreviewStopped();
        System.gc();
        cameraModel.thread.log("takePicture:applyFilter start");
        // The second argument is the inverse of the original-save setting, and FilterCallback
        // receives the unfiltered frame alongside the filtered result.
        previewView.getSurfaceView().captureBitmap(data, !AppSettings.getInstance().getOriginalSave(), matrix, new FilterCallback(this, data));
    }

    public final Location getLocation() {
        return locationProvider.getLastLocation();
    }
    /**
     * Builds a comma-separated key:value summary ending in MT:1 or MT:0; FS is 100 times
     * tintAmount on the front camera or alpha on the back, truncated, so an alpha of 0.755 gives
     * FS:75.
     */
    final void logCaptureEvent(boolean flag) {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append(String.format("FN:%s", activity.getString(cameraModel.getCurrentItem().filter.nameResId))).append(",");
        stringbuilder.append(String.format("TC:%s", cameraModel.getFlashMode() == FlashMode.TORCH ? "on" : "off")).append(",");
        stringbuilder.append(String.format("BL:%s", BlurMode.OFF.equals(cameraModel.getBlurParam().mode) ? "o" : "c")).append(",");
        stringbuilder.append(String.format("FM:%s", cameraModel.getGridRatio() == GridRatio.ONE_TO_ONE ? "1" : "3")).append(",");
        stringbuilder.append(String.format("AG:%d", cameraModel.angle)).append(",");
        if (cameraController.isFrontFacing()) {
            stringbuilder.append(String.format("FS:%d", (int)(100F * cameraModel.getCurrentItem().filter.tintAmount))).append(",");
        } else {
            stringbuilder.append(String.format("FS:%d", (int)(100F * cameraModel.getCurrentItem().filter.alpha))).append(",");
        }
        stringbuilder.append(String.format("CV:%s", cameraController.isFrontFacing() ? "f" : "b")).append(",");
        stringbuilder.append(String.format("OS:%s", AppSettings.getInstance().getOriginalSave() ? "on" : "off")).append(",");
        stringbuilder.append(String.format("GR:%s", AppSettings.getInstance().getCameraGrid() ? "on" : "off"));
        EventLogger.logEvent("Camera", "take", "save", stringbuilder.append(flag ? ",MT:1" : ",MT:0").toString());
    }

    /**
     * Clears the preview callback and pending autofocus and hides loading before the stop and
     * start pair.
     */
    public final void restartPreview() {
        cameraController.clearPreviewCallback();
        cameraController.cancelAutoFocus();
        previewView.hideLoading();

        stopPreview();
        startPreview();
    }

    /**
     * Stops sensors and location, cancels any recording and countdown, and ends the tick
     * subscription created in onResume.
     */
    public final void onPause() {
        orientationListener.disable();
        angleTracker.disable();
        locationProvider.disconnect();
        cancelVideoRecord();
        cancelCountdown();
        if (recordingSubscription != null) {
            recordingSubscription.unsubscribe();
        }
    }

    public final void onDestroy() {
        VideoEventBus.getInstance().unsubscribe(recordingListener);
    }

    public final void onResume() {
        orientationListener.enable();
        // Location updates start only when fine-location permission is already granted.
        if (permissionHelper.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
            locationProvider.connect();
        }
        cancelCountdown();
        // ticks once per second on the main thread
        TimeUnit timeunit = TimeUnit.SECONDS;
        Scheduler scheduler = Schedulers.io();

        // A new subscription replaces the field on each resume, matching the unsubscribe in
        // onPause.
        recordingSubscription = Observable.interval(1L, 1L, timeunit, scheduler)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriptionCallback(this));
        settingsController.requestGeoMarks(true);
    }

    public final void resetPreview() {
        cameraController.clearPreviewCallback();
    }

    public final void setZoom(int zoom) {
        cameraModel.exposureValue.setValue(zoom);
    }

    /**
     * Clamps at previewCount: with a value of 5 and previewCount 5, the result stays 5; zoomOut
     * likewise stops at 0.
     */
    public final void zoomIn() {
        int i = Math.min(cameraModel.exposureValue.getValue().intValue() + 1, cameraModel.previewCount.getValue().intValue());
        cameraModel.exposureValue.setValue(i);
    }

    public final void zoomOut() {
        int i = Math.max(cameraModel.exposureValue.getValue().intValue() - 1, 0);
        cameraModel.exposureValue.setValue(i);
    }

    /**
     * Switches between OFF and TORCH, and any non-OFF mode goes to OFF; an unsupported target
     * leaves controller, model and UI unchanged.
     */
    public final void toggleFlash() {
        FlashMode flash = FlashMode.OFF;
        if (cameraModel.getFlashMode() == FlashMode.OFF) {
            flash = FlashMode.TORCH;
        } else {
            flash = FlashMode.OFF;
        }

        if (!cameraController.isFlashModeSupported(flash)) {
            LOG.error("is not supported flashType:" + flash);
            return;
        }
        cameraController.setFlashMode(flash);
        cameraModel.setFlashMode(flash);

        cameraUi.notifyFlashChanged();
    }

    /**
     * A CameraException from the support check is swallowed and reported as false.
     */
    public final boolean isTorchSupported() {
        boolean flag = false;
        try {
            flag = cameraController.isFlashModeSupported(FlashMode.TORCH);
        }
        catch (CameraException exception) {
        }
        return flag;
    }

    /**
     * Allows a mode change only with recorder support, no recording and no countdown running, and
     * on the back camera only while touch is not locked.
     */
    private boolean isRecordingAllowed() {
        return VideoRecorder.isSupported() && !cameraModel.recording && cameraModel.exposureIndex <= 0 &&
                (cameraController.isFrontFacing() || !cameraModel.isTouchLocked());
    }

    /**
     * The mode switches to VIDEO before the audio permission result; a denial shows a dialog but
     * leaves the mode as VIDEO.
     */
    public final void prepareVideoRecord() {
        if (isRecordingAllowed()) {
            cameraModel.captureMode.setValue(RecordMode.VIDEO);
            permissionHelper.request("android.permission.RECORD_AUDIO").subscribe(granted -> onAudioPermissionResult(this, granted));
        }
    }

    static void onAudioPermissionResult(CameraPresenter presenter, Boolean granted) {
        if (!granted) {
            PermissionUtils.showPermissionDialog(presenter.activity, "android.permission.RECORD_AUDIO", false);
        }
    }

    public final void preparePhotoRecord() {
        if (isRecordingAllowed())
            cameraModel.captureMode.setValue(RecordMode.PHOTO);
    }

    /**
     * Cycles OFF to CIRCLE, CIRCLE to OFF and LINEAR to OFF, then saves the mode to the model and
     * FilterSettings before notifying the UI.
     */
    public final void toggleGridMode() {
        BlurParams gridSettings = cameraModel.getBlurParam();
        if (BlurMode.OFF.equals(gridSettings.mode)) {
            gridSettings.mode = BlurMode.CIRCLE;
        } else if (BlurMode.CIRCLE.equals(gridSettings.mode)) {
            gridSettings.mode = BlurMode.OFF;
        } else if (BlurMode.LINEAR.equals(gridSettings.mode)) {
            gridSettings.mode = BlurMode.OFF;
        }
        cameraModel.setBlurParam(gridSettings);
        FilterSettings.getInstance().setBlurType(gridSettings.mode);
        cameraUi.notifyFilterChanged();
    }

    /**
     * Runs once a second from the shared countdown: starting at 3, the runs at 1, 2 and 3 seconds
     * step to 2, 1 and 0, and the run at 4 seconds, finding 0, captures a photo or starts
     * recording according to captureMode.
     */
    final class CountdownRunnable implements Runnable {

        RecordMode captureMode;

        @Override
        public final void run() {
            if (cameraModel.exposureIndex == 0) {
                cameraUi.notifyZoomChanged(cameraModel.exposureIndex);
                if (captureMode == RecordMode.PHOTO) {
                    takePhotoNow();
                } else {
                    startRecordingInternal();
                }
            } else {
                cameraModel.exposureIndex -= 1;
                cameraUi.notifyZoomChanged(cameraModel.exposureIndex);
                ThreadUtil.postDelayed(countdownTask, 1000L);
            }
        }

        CountdownRunnable() {
        }
    }

    /**
     * One shared instance serves both photo and video countdowns; captureMode is set right before
     * each first post.
     */
    CountdownRunnable countdownTask = new CountdownRunnable();

}
