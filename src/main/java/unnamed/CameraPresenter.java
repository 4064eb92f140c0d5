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
import com.pelrira.selfiefood.camera.camera.model.AspectRatio;
import com.pelrira.selfiefood.camera.camera.model.CameraState;
import com.pelrira.selfiefood.camera.camera.model.CameraState.FocusMode;
import com.pelrira.selfiefood.camera.camera.model.CameraState.FocusStatus;
import com.pelrira.selfiefood.camera.camera.model.CameraState.RecordMode;
import com.pelrira.selfiefood.camera.camera.model.CameraState.ShootMode;
import com.pelrira.selfiefood.camera.camera.model.CountdownMode;
import com.pelrira.selfiefood.camera.camera.model.FlashType;
import com.pelrira.selfiefood.camera.camera.record.model.RecordAction;
import com.pelrira.selfiefood.camera.camera.utils.ExifInfo;
import com.pelrira.selfiefood.camera.camera.utils.ExifLocation;
import com.pelrira.selfiefood.camera.camera.view.FocusOverlay;
import com.pelrira.selfiefood.camera.camera.view.PreviewView;
import com.pelrira.selfiefood.camera.utils.ActivityUtils;
import com.pelrira.selfiefood.camera.utils.CustomDialog;
import com.pelrira.selfiefood.camera.utils.OrientationListener;

import java.util.concurrent.TimeUnit;

import junit.framework.Assert;

public final class CameraPresenter {

    protected static final Logger LOG = LoggerFactory.DEFAULT;
    final CameraState cameraModel;
    private final LocationProvider locationProvider;
    private final OrientationListener orientationListener;
    final AngleTracker angleTracker;
    final VideoRecorder videoRecorder;
    public final SettingsController settingsController;

    CameraUi cameraUi;
    PreviewView previewView;
    FocusOverlay focusOverlay;
    CameraController cameraController;

    final Activity activity;

    public CamShotPermissionHelper permissionHelper;

    private volatile FocusTask focusTask = null;
    private CameraListener cameraListener = new FocusCallback(this);

    volatile int openRetryCount = 0;
    static int maxOpenRetryCount = 4;

    Runnable focusResetRunnable = new FocusResetRunnable(this);

    Handler handler = new PresenterHandler(this);

    SubscriptionHolder recordingSubscription;

    // Rotates the taken picture if needed and draws the watermark into it.
    static Bitmap rotateAndWatermark(CameraPresenter presenter, Bitmap bitmap, int rotation) throws Exception {
        // Rotating allocates a new bitmap and recycles the input. The caller must not use the
        // passed bitmap afterwards, and must use the returned one instead. Picture rotation is set
        // to 0 because the pixels now carry the rotation.
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            presenter.cameraModel.setPictureRotation(0);
            bitmap.recycle();
            bitmap = rotated;
        }
        Canvas canvas = new Canvas(bitmap);
        Bitmap watermark = BitmapFactory.decodeResource(presenter.activity.getResources(), R.drawable.watermark_img_01);
        Rect source = new Rect(0, 0, watermark.getWidth(), watermark.getHeight());
        // The watermark is one eighth of the photo width, with its height scaled to keep the
        // aspect ratio. For example, a 4000 px wide photo and a 400x100 watermark give width 500
        // and height (100*500)/400 = 125.
        int width = (int) (bitmap.getWidth() / 8.0F);
        int height = (int) ((float) (watermark.getHeight() * width) / watermark.getWidth());
        Rect target = new Rect();
        // GLOBAL places the watermark at the bottom-right corner and CHINA at the bottom-left. For
        // any other region the target stays an empty Rect, so nothing visible is drawn.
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
        // Flag 7 combines ANTI_ALIAS (1), FILTER_BITMAP (2) and DITHER (4), so scaling the
        // watermark down is filtered.
        Paint paint = new Paint(7);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFlags(7);
        canvas.drawBitmap(watermark, source, target, paint);
        // The decoded watermark is recycled right after drawing. It is decoded fresh on every
        // call.
        watermark.recycle();
        return bitmap;
    }

    static void saveTakenBitmap(CameraPresenter presenter, Bitmap original, Bitmap filtered) {
        presenter.cameraUi.notifySaveStarted();
        // Clear capturing before the asynchronous save so a new capture can start while the save
        // runs. takenBitmap is dropped so the model holds no reference to the full-size image.
        presenter.cameraModel.capturing = false;
        presenter.cameraModel.takenBitmap = null;
        presenter.cameraModel.tracer.mark("takePicture:saveTakenBitmap start");
        new AsyncWorker(new SaveBitmapTask(presenter, filtered, original)).execute();
    }

    static void logPhotoCapture(CameraPresenter presenter, boolean flag) {
        presenter.logCaptureEvent(false);
    }

    static ExifInfo buildExifInfo(CameraPresenter presenter) {
        ExifInfo exifInfo = presenter.cameraModel.exifInfo;
        // Location goes into EXIF only while the user setting allows it. Otherwise any location
        // from a previous shot is cleared.
        if (AppSettings.getInstance().isSaveLocation()) {
            exifInfo.location = new ExifLocation(presenter.cameraModel.location);
        } else {
            exifInfo.location = null;
        }
        // The EXIF orientation comes from the model. When the bitmap was already rotated, the
        // picture rotation was set to 0 before this call.
        exifInfo.setOrientation(presenter.cameraModel.getExifOrientation());
        exifInfo.description = presenter.activity.getString(presenter.cameraModel.getCurrentCamera().config.nameResId);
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

    public CameraPresenter(Activity activity, CameraState cm, VideoRecorder vr) {
        this.activity = activity;
        cameraModel = cm;
        videoRecorder = vr;
        cameraUi = new CameraUi(this.activity, this, cameraModel);

        orientationListener = new OrientationListener(this.activity, new OrientationCallback(this));
        angleTracker = new AngleTracker(this.activity, new AngleCallback(this));
        locationProvider = new LocationProvider(this.activity);

        settingsController = new SettingsController(cm, this);
        settingsController.setActive(false);

        VideoEventBus.getInstance().subscribe(new VideoRecordingListener(this, vr));

        videoRecorder.addListener(new VideoRecorderCallback(this));
    }

    public final void init() {
        cameraController = new HardwareCameraController(activity, this);
        cameraController.openStateSubject.observeOn(UiSchedulers.mainThread()).subscribe(opened -> onCameraOpenResult(this, opened));
        cameraController.setFocusListeners(moving -> onFocusMoving(this, moving), success -> onAutoFocusResult(this, success));
        cameraUi.addListener(cameraListener);
        cameraModel.zoomValue.changes().subscribe(zoom -> onZoomChanged(this, zoom));
    }

    static void onCameraOpenResult(CameraPresenter presenter, Boolean opened) {
        if (opened) {
            // The front camera gets no angle tracking and no flash. The back camera re-enables
            // tracking that an earlier front-camera open may have turned off.
            if (presenter.cameraController.isFrontFacing()) {
                presenter.angleTracker.disable();
                presenter.cameraModel.setFlashAvailable(false);
                presenter.cameraUi.notifyFrontCamera();
            } else {
                presenter.angleTracker.enable();
            }
            presenter.cameraController.resetFocus();
            presenter.previewView.hidePreviewCover();
            presenter.cameraUi.notifyCameraOpened();
            presenter.cameraUi.refreshControls();
            presenter.cameraModel.cameraOpened = true;
            // Reset zoom to 0 on every successful open. This goes through the zoomValue
            // subscription, which forwards it to the controller.
            presenter.cameraModel.zoomValue.setValue(0);
        } else {
            CameraException exception = new CameraException();
            if (DebugConfig.isDebug()) {
                LOG.error(exception);
            }
            // The post-increment compares the old count. With maxOpenRetryCount at 4, failures 1
            // to 4 each schedule a retry 500 ms later, and the fifth failure releases the camera
            // and shows the error dialog.
            if (presenter.openRetryCount++ < maxOpenRetryCount) {
                // Don't retry once the activity is finishing, so no open call is issued against a
                // dying activity.
                if (ActivityUtils.isFinishing(presenter.activity)) {
                    LOG.warn("onCameraOpenError: finished " + presenter.activity);
                } else {
                    LOG.warn("onCameraOpenError retryCount : " + presenter.openRetryCount);
                    // The retry goes through openCameraInternal rather than openCamera, so
                    // openRetryCount is not reset to zero. Each retry counts toward the limit.
                    new Handler().postDelayed(new OpenRetryRunnable(presenter), 500L);
                }
            } else {
                presenter.previewView.hidePreviewCover();
                presenter.releaseCamera();
                LOG.error("onCameraOpenError releaseCamera");
                new CustomDialog.Builder(presenter.activity)
                        .setMessageResId(akata.mobile.v7.appcompat.R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Title)
                        .setPositiveButton(akata.mobile.v7.appcompat.R.style.Base_Widget_AppCompat_ActionButton_CloseMode, new OpenErrorDialogListener(presenter))
                        .setCancelable(false)
                        .create();
            }
        }
        // Runs for both success and failure, so stale focus rectangles never stay on screen after
        // an open attempt.
        presenter.focusOverlay.clear();
    }

    static void onFocusMoving(CameraPresenter presenter, Boolean moving) {
        if (!moving) {
            presenter.cameraModel.focusStatus = FocusStatus.FOCUS_SUCCESS;
        } else {
            presenter.cameraModel.focusStatus = FocusStatus.MOVING;
        }
    }

    /**
     * Re-enable autofocus and drop the pending 2 s focus reset first, so the reset cannot override
     * this result.
     */
    static void onAutoFocusResult(CameraPresenter presenter, Boolean success) {
        presenter.cameraController.setAutoFocusEnabled(true);
        presenter.handler.removeCallbacks(presenter.focusResetRunnable);
        if (presenter.cameraController.getCameraInfo() != null && presenter.cameraController.getCameraInfo().supportsAutoFocus) {
            UiThreadPoster.post(new FocusCompleteTask(presenter));
        }
        presenter.cameraModel.focusStatus = success.booleanValue() ? FocusStatus.FOCUS_SUCCESS : FocusStatus.FOCUS_FAILED;
        // A capture that was waiting on focus is fired here. The flag is cleared before
        // takePicture so it cannot fire twice.
        if (presenter.cameraModel.pendingCapture) {
            presenter.cameraModel.pendingCapture = false;
            presenter.takePicture();
        }
    }

    static void onZoomChanged(CameraPresenter presenter, Integer zoom) {
        // Out-of-range values are ignored and not clamped. zoomIn and zoomOut already clamp to the
        // range 0 through maxZoomValue.
        if (zoom.intValue() >= 0 && zoom.intValue() <= presenter.cameraModel.maxZoomValue.getValue().intValue()) {
            presenter.cameraController.setZoom(zoom);
        }
    }

    public final CameraUi getCameraUi() {
        return cameraUi;
    }

    public final void setFocusOverlay(FocusOverlay focusOverlay) {
        this.focusOverlay = focusOverlay;
    }

    public final void setPreviewView(PreviewView previewView) {
        this.previewView = previewView;
    }

    public final CameraInfo getCameraInfo() {
        return cameraController.getCameraInfo();
    }

    public final CameraStateHolder getCameraHolder() {
        return cameraController.getCameraHolder();
    }

    public final CameraState getCameraModel() {
        return cameraModel;
    }

    public final void setPreviewEnabled(boolean flag) {
        cameraController.setPreviewEnabled(true);
    }

    public final void setPreviewTexture(SurfaceTexture surfacetexture) {
        cameraController.setPreviewTexture(surfacetexture);
    }

    public final void switchCamera() {
        if (!CameraController.canSwitchCamera()) {
            LOG.error("CameraController.switchCamera : canSwitchCamera is false ");
            return;
        }
        // Cycles through camera ids and wraps to 0 after the last one. For example, with 2
        // cameras, id 1 goes to 0.
        int i = 1 + cameraController.getCurrentCameraId();
        if (i >= CameraStateHolder.getNumberOfCameras()) {
            i = 0;
        }
        FilterSettings.getInstance().setCameraId(i);
        openCamera(i);
    }

    public final void setAspectRatio(AspectRatio ratio) {
        if (cameraModel.getAspectRatio() == ratio) {
            return;
        } else {
            cameraModel.setAspectRatio(ratio);
            FilterSettings.getInstance().setAspectRatio(ratio);
            cameraUi.notifyPreviewStarted();
            return;
        }
    }

    public final void openCamera(int cameraId) {
        // A second open while one is in progress is rejected, which keeps two opens from racing on
        // the hardware.
        if (cameraController.getCameraHolder().openState.getValue() == CameraStateHolder.OpenState.OPENING) {
            LOG.error("CameraController.openCamera : openingTask is not null ");
            return;
        }
        // CameraIdResolver.AUTO is replaced by the default id. The retry counter is reset only for
        // opens the user starts.
        int i = (cameraId == CameraIdResolver.AUTO) ? CameraIdResolver.getDefaultCameraId() : cameraId;
        previewView.showPreviewCover();
        openRetryCount = 0;
        openCameraInternal(i);
    }

    final void openCameraInternal(int cameraId) {
        cameraController.open(cameraId);
    }

    public final boolean isPreviewReady() {
        return cameraController.isReadyToPreview();
    }

    public final void stopPreview() {
        cameraController.stopPreview();
        previewView.onPreviewStopped();
    }

    public final void startPreview() {
        float expo = this.cameraModel.exposureOffset;
        cameraController.startPreview(() -> handlePreviewStarted(this));
        // The exposure offset must lie in [-1, 1]. The check runs after the preview start request
        // has already been issued.
        Assert.assertTrue((-1F <= expo) && (expo <= 1.0F));
    }

    static void handlePreviewStarted(CameraPresenter presenter) {
        presenter.previewView.onPreviewStarted();
    }

    public final void releaseCamera() {
        LOG.info("=== releaseCamera reserved");
        // The focus task is cancelled before the controller is released, so no focus work runs
        // against a released camera.
        cancelFocusTask();

        focusOverlay.clear();
        cameraUi.notifyCaptureFinished();
        cameraModel.cameraOpened = false;
        cameraController.release();
        cameraModel.focusStatus = FocusStatus.FOCUS_FAILED;
    }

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

    public final void runAutoFocus(Point point, boolean flag) {
        LOG.info("=== runAutoFocus BEGIN ===");

        if (!cameraController.isReady()) {
            LOG.warn("runAutoFocus : it's not ready");
            return;
        }
        if (cameraController.getCameraInfo() != null && !cameraController.getCameraInfo().supportsAutoFocus) {
            LOG.warn("runAutoFocus : it's not support autoFocus");
            return;
        }
        // Only one focus run at a time. A tap while FOCUSING is ignored.
        if (cameraModel.focusStatus == FocusStatus.FOCUSING) {
            LOG.warn("runAutoFocus : focusStatus is FOCUSING");
            return;
        }
        UiThreadPoster.post(new FocusRequestTask(this, point));

        try {
            cameraModel.focusMode = FocusMode.MANUAL;
            cameraModel.focusStatus = FocusStatus.FOCUSING;

            cameraController.focusAt(focusOverlay.getFocusAreas());
            handler.removeCallbacks(focusResetRunnable);
            // If no autofocus result arrives within 2 s, focusResetRunnable runs. Any earlier
            // pending reset is removed first, so only the latest tap's timeout is active.
            handler.postDelayed(focusResetRunnable, 2000L);

            LOG.info("=== runAutoFocus call : autoFocus ===");
        }
        catch (Exception exception) {
            cameraController.setAutoFocusEnabled(true);
            focusOverlay.clear();
            LOG.error("cannot_connect_camera : runAutoFocus", exception);
        }
    }

    public final boolean canStartVideoRecord() {
        boolean flag = false;
        if (cameraModel.shootMode == ShootMode.PHOTO_ONLY) {
            flag = false;
        } else if (!VideoRecorder.isSupported()) {
            flag = false;
            new CustomDialog.Builder(activity)
                    .setMessageResId(akata.mobile.v7.appcompat.R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle)
                    .setPositiveButton(akata.mobile.v7.appcompat.R.style.Base_Widget_AppCompat_ActionButton_CloseMode, new CameraMissingListener(this))
                    .setCancelable(false)
                    .create();
        } else if (!permissionHelper.isGranted("android.permission.RECORD_AUDIO")) {
            flag = false;
        } else if (DeviceInfo.getAvailableStorage() < 300F) {
            flag = false;
            new CustomDialog.Builder(activity)
                    .setMessageResId(akata.mobile.v7.appcompat.R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Small)
                    .setPositiveButton(akata.mobile.v7.appcompat.R.style.Base_Widget_AppCompat_ActionButton_CloseMode, new LowStorageListener(this))
                    .setCancelable(false)
                    .create();
        } else {
            flag = true;
        }
        return flag;
    }

    public final void startVideoRecord() {
        if (DebugConfig.isDebug()) {
            LOG.debug(  "startVideoRecord");
        }
        // This acts as a toggle. A call while recording stops the recording instead of starting a
        // new one.
        if (cameraModel.recording || videoRecorder.isRecording()) {
            stopVideoRecord();
        } else {
            FilterSettings.getInstance().saveCurrentCamera(cameraModel.getCurrentCamera());
            if (CameraState.getCountdownMode() != CountdownMode.OFF) {
                // A second press during a running countdown cancels it.
                if (cameraModel.countdownSeconds > 0) {
                    cancelCountdown();
                } else {
                    cameraModel.countdownSeconds = CameraState.getCountdownMode().second;
                    cameraUi.notifyStrengthChanged();
                    cameraUi.notifyZoomChanged(cameraModel.countdownSeconds);
                    countdownTask.captureMode = RecordMode.VIDEO;
                    UiThreadPoster.post(countdownTask, 1000L);
                }
            } else {
                startRecordingInternal();
            }

            DeviceInfo.setKeepScreenOn(activity, true);
        }
    }

    private void startRecordingInternal() {
        // Video always focuses at the center, whatever point was tapped before.
        cameraController.focusAt(focusOverlay.getCenterFocusAreas());

        cameraModel.capturing = true;
        cameraModel.discardRecording = false;
        if (AppSettings.getInstance().isSaveLocation()) {
            cameraModel.location = locationProvider.getLastLocation();
        } else {
            cameraModel.location = null;
        }
        cameraModel.angle = angleTracker.getAngle();
        cameraModel.recording = true;
        cameraUi.notifyRecordingStarted();
        CaptureStateManager.getInstance().setSensorLock(false);
        int i = orientationListener.getOrientation();
        cameraModel.setDeviceOrientation(i);
        videoRecorder.setOrientation(i);
    }

    public final void stopVideoRecord() {
        if (DebugConfig.isDebug()) {
            LOG.debug(  "stopVideoRecord");
        }
        if (CameraState.getCountdownMode() != CountdownMode.OFF) {
            cameraUi.notifyCountdownStopped();
        }

        if (videoRecorder.isRecording()) {
            // Recordings of 500 ms or less are cancelled and discarded, not saved. Longer ones are
            // marked SAVE and logged.
            if (videoRecorder.getRecordingInfo().getElapsedMs() > 500L) {
                cameraModel.discardRecording = false;
                videoRecorder.setRecordAction(RecordAction.SAVE);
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

    public final void cancelVideoRecord() {
        // Does nothing unless the model says it is recording, so onPause can call it
        // unconditionally.
        if (cameraModel.recording) {
            videoRecorder.stopRecording(true);
            cameraModel.discardRecording = true;
            cameraModel.recording = false;
            cameraController.resetFocus();
            cameraUi.setRecordingState(false);
            UiThreadPoster.post(new VideoCancelTask(this));
        }
    }

    public final boolean isFrontCamera() {
        return cameraController.isFrontFacing();
    }

    public final void startCapture() {
        cameraModel.capturing = true;

        if (CameraState.getCountdownMode() != CountdownMode.OFF) {
            if (cameraModel.countdownSeconds > 0) {
                cancelCountdown();
            } else {
                cameraModel.countdownSeconds = CameraState.getCountdownMode().second;
                cameraUi.notifyStrengthChanged();
                cameraUi.notifyZoomChanged(cameraModel.countdownSeconds);
                countdownTask.captureMode = RecordMode.PHOTO;
                UiThreadPoster.post(countdownTask, 1000L);
            }
        } else {
            takePhotoNow();
        }
    }

    public final void cancelCountdown() {
        cameraModel.countdownSeconds = 0;
        cameraModel.capturing = false;
        UiThreadPoster.removeCallbacks(countdownTask);
        cameraUi.notifyCountdownStopped();
    }

    private void takePhotoNow() {
        CaptureStateManager.getInstance().onCapture();

        cameraModel.angle = angleTracker.getAngle();

        int i = orientationListener.getOrientation();
        cameraModel.setDeviceOrientation(i);

        if (AppSettings.getInstance().isSaveLocation()) {
            cameraModel.location = locationProvider.getLastLocation();
        } else {
            cameraModel.location = null;
        }
        // In manual focus or when focus already succeeded, the shot is taken immediately.
        // Otherwise, on hardware with autofocus (or unknown capabilities), pendingCapture is set
        // so onAutoFocusResult fires takePicture again when focus completes.
        if (cameraModel.focusMode == FocusMode.MANUAL) {
            takePicture();
        } else if (cameraModel.focusStatus != FocusStatus.FOCUS_SUCCESS ){

            if(cameraController.getCameraInfo() == null || cameraController.getCameraInfo().supportsAutoFocus){
                cameraModel.pendingCapture = true;
                takePicture();
            }else{
                takePicture();
            }
        } else {
            takePicture();
        }
    }


    final void takePicture() {
        // Silently skips the shot if the preview isn't ready. Countdown and capturing state are
        // left as they are.
        if (!cameraController.isReadyToPreview()) {
            LOG.info("===takePictureWithException : isReadyToPreview is false. === ");
            return;
        }
        LOG.info("=== takePicture ===");
        cameraModel.tracer.start();

        try {
            TakePictureHelper.prepare(activity, cameraModel, this);

            cameraModel.pendingCapture = false;
            // Focus status is reset after every shot, so the next shot in continuous mode
            // re-evaluates focus.
            cameraModel.focusStatus = FocusStatus.FOCUS_FAILED;
            focusOverlay.clear();
            cameraModel.shutterPressed = true;

            if (AppSettings.getInstance().isSilentShutter()) {
                // The silent path is used only when the shutter sound cannot be disabled. It
                // resets rotation and EXIF because it produces its own frame.
                if (!DeviceCapabilities.canDisableShutterSound) {
                    cameraModel.setPictureRotation(0);
                    cameraModel.exifInfo = new ExifInfo();
                    cameraController.takePhotoSilent();
                } else {
                    cameraController.takePhoto();
                }
            } else {
                cameraController.takePhoto();
            }
        }
        catch (Exception exception) {
            LOG.error("cannot_connect_camera : takePictureInternal");
            LOG.error(exception);
            // On failure the preview is restarted so the viewfinder does not stay frozen.
            restartPreview();
        }
    }

    public final void onPictureTaken(Bitmap data, Matrix matrix) {
        cameraModel.tracer.mark("takePicture:onCompleteTakePicture");
        new TakePictureLogger(LOG);

        if (CameraState.getCountdownMode() != CountdownMode.OFF) {
            cameraUi.notifyCountdownStopped();
        }
        // The thumbnail is rebuilt only for non-zero device orientation. It is scaled to 32 dp
        // wide with a 3:4 ratio, for example 96x128 px at density 3, then rotated.
        if (cameraModel.getDeviceOrientation() != 0) {
            Bitmap bitmap1 = cameraModel.thumbnail;
            if (bitmap1 == null) {
                bitmap1 = data;
            }
            int size = BitmapLayout.dpToPx(32.0F);
            Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap1, size, size * 4 / 3, false);
            Matrix rotation = new Matrix();
            rotation.postRotate(cameraModel.getDeviceOrientation());
            cameraModel.thumbnail = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), rotation, false);
        }
        cameraUi.notifyPreviewStopped();
        System.gc();
        cameraModel.tracer.mark("takePicture:applyFilter start");
        // The filter is applied to the original only when "save original" is off. FilterCallback
        // keeps the raw data for the save step.
        previewView.getFilterRenderer().applyFilter(data, !AppSettings.getInstance().isSaveOriginal(), matrix, new FilterCallback(this, data));
    }

    public final Location getLocation() {
        return locationProvider.getLastLocation();
    }
    final void logCaptureEvent(boolean flag) {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append(String.format("FN:%s", new Object[] {
            activity.getString(cameraModel.getCurrentCamera().config.nameResId)
        })).append(",");
        stringbuilder.append(String.format("TC:%s", new Object[] {
            cameraModel.getFlashType() == FlashType.TORCH ? "on" : "off"
        })).append(",");
        Object aobj[] = new Object[1];
        GridSettings gridsettings = cameraModel.getGridSettings();
        aobj[0] = GridMode.OFF.equals(gridsettings.gridMode) ? "o" : "c";
        stringbuilder.append(String.format("BL:%s", aobj)).append(",");
        stringbuilder.append(String.format("FM:%s", new Object[] {
            cameraModel.getAspectRatio() == AspectRatio.ONE_TO_ONE ? "1" : "3"
        })).append(",");
        stringbuilder.append(String.format("AG:%d", new Object[] {
            Integer.valueOf(cameraModel.angle)
        })).append(",");
        if (cameraController.isFrontFacing()) {
            stringbuilder.append(String.format("FS:%d", new Object[] {
                Integer.valueOf((int)(100F * cameraModel.getCurrentCamera().config.frontStrength))
            })).append(",");
        } else {
            stringbuilder.append(String.format("FS:%d", new Object[] {
                Integer.valueOf((int)(100F * cameraModel.getCurrentCamera().config.backStrength))
            })).append(",");
        }
        stringbuilder.append(String.format("CV:%s", new Object[] {
            cameraController.isFrontFacing() ? "f" : "b"
        })).append(",");
        stringbuilder.append(String.format("OS:%s", new Object[] {
            AppSettings.getInstance().isSaveOriginal() ? "on" : "off"
        })).append(",");
        stringbuilder.append(String.format("GR:%s", new Object[] {
            AppSettings.getInstance().isGridLineOn() ? "on" : "off"
        }));
        // This builds a comma-separated analytics label such as "FN:x,TC:off,...,GR:on,MT:1". MT
        // is 1 for video and 0 for photo.
        Tracker.sendEvent("Camera", "take", "save", stringbuilder.append(flag ? ",MT:1" : ",MT:0").toString());
    }

    public final void restartPreview() {
        cameraController.clearPreview();
        cameraController.setAutoFocusEnabled(true);
        previewView.hidePreviewCover();

        stopPreview();
        startPreview();
    }

    public final void onPause() {
        orientationListener.disable();
        angleTracker.disable();
        locationProvider.disconnect();
        // Recording and countdown are cancelled on pause so neither continues in the background.
        // The ticking subscription is disposed here and recreated in onResume.
        cancelVideoRecord();
        cancelCountdown();
        if (recordingSubscription != null) {
            recordingSubscription.dispose();
        }
    }

    public final void onResume() {
        orientationListener.enable();
        if (permissionHelper.isGranted("android.permission.ACCESS_FINE_LOCATION")) {
            locationProvider.connect();
        }
        cancelCountdown();
        // ticks once per second on the main thread
        TimeUnit timeunit = TimeUnit.SECONDS;
        Scheduler scheduler = IoScheduler.get();

        // A fresh 1-second interval is subscribed on every resume, with delivery on the main
        // thread.
        recordingSubscription = Observables.wrap(new IntervalObservable(1L, 1L, timeunit, scheduler))
                .subscribeOn(SubscribeOnHelper.scheduler())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SubscriptionCallback(this));
        settingsController.setActive(true);
    }

    public final void resetPreview() {
        cameraController.clearPreview();
    }

    public final void setZoom(int zoom) {
        cameraModel.zoomValue.setValue(zoom);
    }

    public final void zoomIn() {
        int i = Math.min(cameraModel.zoomValue.getValue().intValue() + 1, cameraModel.maxZoomValue.getValue().intValue());
        cameraModel.zoomValue.setValue(i);
    }

    public final void zoomOut() {
        int i = Math.max(cameraModel.zoomValue.getValue().intValue() - 1, 0);
        cameraModel.zoomValue.setValue(i);
    }

    public final void toggleFlash() {
        FlashType flash = FlashType.OFF;
        if (cameraModel.getFlashType() == FlashType.OFF) {
            flash = FlashType.TORCH;
        } else {
            flash = FlashType.OFF;
        }

        // The flash toggles only between OFF and TORCH. An unsupported target leaves both
        // controller and model unchanged.
        if (!cameraController.isFlashSupported(flash)) {
            LOG.error("is not supported flashType:" + flash);
            return;
        }
        cameraController.setFlashType(flash);
        cameraModel.setFlashType(flash);

        cameraUi.notifyFlashChanged();
    }

    public final boolean isTorchSupported() {
        boolean flag = false;
        try {
            flag = cameraController.isFlashSupported(FlashType.TORCH);
        }
        catch (CameraException exception) {
        }
        return flag;
    }

    private boolean isRecordingAllowed() {
        return VideoRecorder.isSupported() && !cameraModel.recording && cameraModel.countdownSeconds <= 0 &&
                (cameraController.isFrontFacing() || !cameraModel.isVideoCapable());
    }

    public final void prepareVideoRecord() {
        if (isRecordingAllowed()) {
            cameraModel.recordModeSubject.setValue(RecordMode.VIDEO);
            permissionHelper.request("android.permission.RECORD_AUDIO").subscribe(granted -> onAudioPermissionResult(this, granted));
        }
    }

    static void onAudioPermissionResult(CameraPresenter presenter, Boolean granted) {
        if (!granted) {
            PermissionUtils.showPermissionDenied(presenter.activity, "android.permission.RECORD_AUDIO", false);
        }
    }

    public final void preparePhotoRecord() {
        if (isRecordingAllowed())
            cameraModel.recordModeSubject.setValue(RecordMode.PHOTO);
    }

    public final void toggleGridMode() {
        GridSettings gridSettings = cameraModel.getGridSettings();
        // The toggle cycles OFF to CIRCLE and back to OFF. LINEAR also returns to OFF.
        if (GridMode.OFF.equals(gridSettings.gridMode)) {
            gridSettings.gridMode = GridMode.CIRCLE;
        } else if (GridMode.CIRCLE.equals(gridSettings.gridMode)) {
            gridSettings.gridMode = GridMode.OFF;
        } else if (GridMode.LINEAR.equals(gridSettings.gridMode)) {
            gridSettings.gridMode = GridMode.OFF;
        }
        cameraModel.setGridSettings(gridSettings);
        FilterSettings.getInstance().setGridMode(gridSettings.gridMode);
        cameraUi.notifyGridToggled();
    }

    final class CountdownRunnable implements Runnable {

        RecordMode captureMode;

        @Override
        public final void run() {
            // Runs once per second. The countdown starts at the mode's seconds, drops by one per
            // tick, and fires on the tick after it reaches zero. For example, a 3-second mode
            // fires on the fourth tick, about four seconds after the start. The same task handles
            // photo and video, chosen by captureMode.
            if (cameraModel.countdownSeconds == 0) {
                cameraUi.notifyZoomChanged(cameraModel.countdownSeconds);
                if (captureMode == RecordMode.PHOTO) {
                    takePhotoNow();
                } else {
                    startRecordingInternal();
                }
            } else {
                // Decrement before notifying, so the UI shows the remaining seconds. The task then
                // reposts itself; cancelCountdown removes the pending post.
                cameraModel.countdownSeconds -= 1;
                cameraUi.notifyZoomChanged(cameraModel.countdownSeconds);
                UiThreadPoster.post(countdownTask, 1000L);
            }
        }

        CountdownRunnable() {
        }
    }

    CountdownRunnable countdownTask = new CountdownRunnable();

}
