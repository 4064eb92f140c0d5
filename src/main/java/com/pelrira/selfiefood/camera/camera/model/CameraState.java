/*
 * Holds the mutable state of the camera screen: capture mode and flags, focus and exposure values,
 * orientation, the last captured result, the selected filter and two lists of GeoMark.
 * resetFilterState reloads flash, grid ratio, blur and filter selection from FilterSettings. Both
 * resetFilterState and setBlurParam push the blur parameters into the static BlurSettings, which
 * updateShader also writes. setCameraState must be called before isReady, because isReady
 * dereferences the stored parameters manager. The timer mode is static, so every instance shares
 * it.
 */
package com.pelrira.selfiefood.camera.camera.model;

import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;

import com.pelrira.selfiefood.camera.camera.utils.ExifInfo;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.BlurMode;
import unnamed.BlurParams;
import unnamed.BlurSettings;
import unnamed.CameraParametersManager;
import unnamed.FilterItem2;
import unnamed.FilterMenu;
import unnamed.FilterSettings;
import unnamed.Logger;
import unnamed.LoggerFactory;
import unnamed.ObservableValue;
import unnamed.ScreenUtils;
import unnamed.SelectionState;
import unnamed.TimeLogger;

public final class CameraState implements SelectionState {
    private static final Logger LOG = new Logger("CameraModel");

    public LaunchSource launchSource = LaunchSource.NORMAL;

    public ShootMode captureTarget = ShootMode.BOTH;

    public enum RecordMode {
        PHOTO,
        VIDEO
    };

    public enum LaunchSource {
        NORMAL,
        OTHER_APP_FOR_CAPTURE,
        OTHER_APP_FOR_CAMERA
    }
    public enum ShootMode {
        PHOTO_ONLY,
        VIDEO_ONLY,
        BOTH
    }

    public ObservableValue<RecordMode> captureMode = ObservableValue.create(RecordMode.PHOTO);

    public int burstCount;

    private BlurParams blurParam = new BlurParams();

    public boolean focusLocked = false;

    public long timestamp;
    public int timerSeconds;

    public boolean flashing;

    public enum FocusMode {
        NONE,
        MANUAL,
        CONTINUOUS
    }
    public enum FocusStatus {
        INIT,
        FOCUSING,
        FOCUS_SUCCESS,
        FOCUS_FAILED,
        MOVING
    }

    public boolean sound;
    public boolean saving;
    public boolean recording;

    public boolean uploading;
    public boolean processing;

    public boolean previewEnabled = true;

    /**
     * Marked volatile, as are focusState, cameraOpened and capturing, so a write made on one
     * thread is visible to reads on another.
     */
    public volatile FocusMode focusMode = FocusMode.NONE;

    public float zoom = 0f;
    public float blurAmount = 0f;

    public ObservableValue<Integer> exposureValue = ObservableValue.create(0);

    public int exposureIndex;

    public ObservableValue<Integer> previewCount = ObservableValue.create(0);

    private FilterItem2 currentFilter = new FilterItem2();
    private GridRatio gridRatio = GridRatio.TREE_TO_FOUR;
    private FlashMode flashMode = FlashMode.OFF;
    /**
     * Static, so a value set through any instance is what the static getter returns for all of
     * them.
     */
    private static TimerMode timerMode = TimerMode.OFF;
    private boolean hdrEnabled;
    private boolean adjustEnabled;

    public boolean gridVisible = false;
    private boolean mirrorPreview = false;

    public boolean autoExposure;
    public ObservableValue<Boolean> aeLock = ObservableValue.create(false);

    public boolean autoWhiteBalance;
    public ObservableValue<Boolean> awbLock = ObservableValue.create(false);

    public volatile FocusStatus focusState = FocusStatus.FOCUS_FAILED;

    /**
     * Holds the caller's list itself, which setFilters shuffles in place; it stays null until
     * setFilters is called.
     */
    private ArrayList<GeoMark> shuffledFilters;

    public Bitmap lastBitmap = null;
    public String lastPath = null;
    public Uri lastUri = null;
    public ExifInfo exifInfo = null;
    public FilterMenu filterManager;

    private int deviceOrientation;
    private int displayOrientation;

    public Location location;

    public volatile boolean cameraOpened;
    public volatile boolean capturing;
    public boolean pendingCapture;
    public boolean shutterPressed;
    public boolean discardRecording;
    public int angle;
    public Bitmap thumbnail;
    private int pictureRotation;

    /**
     * Rotation still to be applied to the taken picture; 0 once its pixels carry the rotation.
     */
    public void setPictureRotation(int rotation) {
        this.pictureRotation = rotation;
    }

    /**
     * Returns whatever setPictureRotation last stored, or 0 before the first call.
     */
    public int getExifOrientation() {
        return pictureRotation;
    }

    public TimeLogger thread;

    public CameraState() {
        super();
        filterManager = new FilterMenu(true);
        filterManager.rebuild();

        // Created here and never reassigned, so replaceFilters always locks on the same object.
        filterList = new ArrayList<GeoMark>();
        thread = new TimeLogger(LoggerFactory.TIMING);
    }

    private ArrayList<GeoMark> filterList;

    /**
     * Changes the list in place under its own lock instead of swapping references, so anyone
     * holding getFilterList's result sees the current contents; a null argument just empties it.
     */
    public final void replaceFilters(ArrayList<GeoMark> filters) {
        synchronized (filterList) {
            filterList.clear();
            if(filters != null) {
                filterList.addAll(filters);
            }
        }
    }

    public ArrayList<GeoMark> getFilterList() {
        // Returns the live list, not a copy; reads through it take no lock.
        return filterList;
    }

    public void setFilters(ArrayList<GeoMark> filters) {

        shuffledFilters = filters;
        // filters must not be null, since size() is called on it. An empty list is stored but not
        // shuffled, and hasFilters then returns false.
        if (filters.size() == 0) {
            return;
        }
        // shuffle
        Collections.shuffle(shuffledFilters);
    }

    public boolean hasFilters() {
        return shuffledFilters != null && shuffledFilters.size() != 0;
    }
    public GeoMark firstFilter() {
        // Returns null when setFilters was never called or was given an empty list.
        return shuffledFilters != null && shuffledFilters.size() != 0 ? shuffledFilters.get(0) : null;
    }

    public boolean filterAvailable = true;

    public void resetFilterState() {

        flashMode = FlashMode.OFF;
        gridRatio = FilterSettings.getInstance().getAspectRatio();

        // Replaces the object rather than editing it, so a BlurParams obtained earlier from
        // getBlurParam is no longer the one in use; the mode starts OFF.
        blurParam = new BlurParams();
        blurParam.blurRadius = BlurParams.defaultInnerRadius;
        blurParam.blurSize = 0.3f;
        blurParam.blurScale = 1f;
        blurParam.mode = BlurMode.OFF;
        BlurSettings.setBlurParam(blurParam);

        FoodFilters.FilterType filterType = FilterSettings.getInstance().getSelectedFilter();
        FilterItem2.CellType cellType = FilterSettings.getInstance().getSelectedFilterModelType();
        currentFilter = filterManager.findItem(cellType, filterType);


        // power loading..
        for (FilterItem2 item : filterManager.getItemsOfType(FilterItem2.CellType.Filter)) {
            // Runs for every Filter-type cell in filterManager, so each filter's power value is
            // read from FilterSettings.
            FilterSettings.getInstance().loadFilterPower(item.filter);
        }
        // filterAvailable mirrors the isGeoMarkOn setting.
        filterAvailable = FilterSettings.getInstance().isGeoMarkOn();
    }

    public void updateShader(boolean isTint) {
        // blurAmount becomes BlurSettings.offsetY and rotationScale is reset to 1; the tint flag
        // then picks which field of the current filter becomes contrast.
        BlurSettings.offsetY = blurAmount;
        BlurSettings.rotationScale = 1f;
        if(isTint) {
            BlurSettings.contrast = currentFilter.filter.tintAmount;
        }
        else {
            BlurSettings.contrast = currentFilter.filter.alpha;
        }
    }

    public void setDeviceOrientation(int preferRotation) {
        this.deviceOrientation = preferRotation;
    }

    public int getDeviceOrientation() {

        return deviceOrientation;
    }

    public int getDisplayOrientation() {
        return displayOrientation;
    }

    public void setDisplayOrientation(int displayRotation) {
        this.displayOrientation = displayRotation;

    }

    public BlurParams getBlurParam() {
        return blurParam;
    }

    public void setBlurParam(BlurParams blurParam) {
        this.blurParam = blurParam;
        // Also hands the same object to the static BlurSettings, so both hold one shared instance.
        BlurSettings.setBlurParam(blurParam);
    }

    private CameraParametersManager cameraState;

    public void setCameraState(CameraParametersManager cameraState) {

        this.cameraState = cameraState;
        // maxZoom is published to previewCount observers, and focusLocked is true only when
        // maxZoom is above 0; a maxZoom of 0 leaves it false.
        this.previewCount.setValue(this.cameraState.maxZoom);
        // The pinch zoom (CameraTouchListener) starts only on a camera that zooms.
        this.focusLocked = this.cameraState.maxZoom > 0;
    }

    public boolean isReady() {
        // Throws NullPointerException if setCameraState has not run, because cameraState starts
        // null.
        return this.cameraState.isFocusAreaSupported();
    }

    public GridRatio getGridRatio() {
        return gridRatio;
    }

    public void setGridRatio(GridRatio ratio) {
        this.gridRatio = ratio;
    }

    public void setFilterType(FoodFilters.FilterType filterType) {
        // Always builds a new Filter cell instead of looking one up in filterManager.
        currentFilter = new FilterItem2(FilterItem2.CellType.Filter, filterType);

    }

    @Override
    public FilterItem2 getCurrentItem() {
        return currentFilter;
    }

    public void setCurrentFilter(FilterItem2 selectedFilter) {
        // A null selection is ignored, and the previous filter is kept.
        if(selectedFilter != null) {
            this.currentFilter = selectedFilter;
        }
    }


    public FlashMode getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(FlashMode flashMode) {
        this.flashMode = flashMode;
    }

    public static TimerMode getTimerMode() {
        return timerMode;
    }

    public void setTimerMode(TimerMode timerMode) {
        // Writes the shared static and also passes the choice to FilterSettings.setTimerType.
        CameraState.timerMode = timerMode;
        FilterSettings.getInstance().setTimerType(timerMode);
    }

    public boolean isHdrEnabled() {
        return hdrEnabled;
    }

    public void setHdrEnabled(boolean hdrEnabled) {
        this.hdrEnabled = hdrEnabled;
    }

    public boolean isAdjustEnabled() {
        // Returns false for an Info cell or the no-filter type whatever the stored flag says; the
        // flag itself is left untouched, so it applies again once a real filter is selected.
        if(currentFilter.type == FilterItem2.CellType.Info ||
                currentFilter.filter == FoodFilters.FilterType._FILTER_no_filter) return false;

        return adjustEnabled;
    }

    public void setAdjustEnabled(boolean enabled) {
        this.adjustEnabled = enabled;
    }

    public void setMirrorPreview(boolean mirrorPreview) {
        this.mirrorPreview  = mirrorPreview;

    }

    public boolean isMirrorPreview() {
        return mirrorPreview;
    }

    public static int getPreviewMargin() {
        int width = ScreenUtils.getWidthPixels();

        // Uses integer math on the screen width only: 1080 wide gives a 1440 preview height and a
        // margin of (1440 - 1080) / 2 = 180.
        int previewHeight = width * 4 / 3;

        return (previewHeight - width) / 2;
    }


    private boolean touchLocked;

    public void setTouchLocked(boolean touchLocked) {
        this.touchLocked = touchLocked;

    }

    public boolean isTouchLocked() {
        return touchLocked;
    }
}
