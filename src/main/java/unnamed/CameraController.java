package unnamed;

import akata.mobile.v7.appcompat.R;

import android.app.Activity;

import com.pelrira.selfiefood.camera.camera.model.CameraState;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters;
import com.pelrira.selfiefood.camera.gallery.GalleryActivity;
import com.pelrira.selfiefood.camera.utils.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Coordinates camera UI actions against the shared CameraState and fans events out to every
 * registered CameraListener, some directly and some posted to the UI thread.
 */
public class CameraController {

    private static final Logger LOG = LoggerFactory.DEFAULT;
    private final Activity activity;
    private final CameraPresenter preview;
    private final CameraState model;
    /**
     * Listeners are notified in registration order; adding the same listener twice makes it
     * receive every event twice.
     */
    List<CameraListener> listeners = new ArrayList<>();

    public CameraController(Activity activity, CameraPresenter preview, CameraState model) {
        this.activity = activity;
        this.preview = preview;
        this.model = model;
    }

    public final void addListener(CameraListener listener) {
        listeners.add(listener);
    }

    /**
     * Returns false when the shutter press is ignored, and true when capture started or the
     * low-storage alert was shown.
     */
    public final boolean takePicture() {
        // Ignore the shutter while a picture is being taken.
        if (model.takingPicture)
            return false;

        // SKIP taking picture if the previous animation is not ready.
        if (AnimationState.isAnimating())
            return false;

        // Alert if there is not enough storage space left.
        if (DeviceInfo.getAvailableStorageMb() < 10) {
            // The alert consumes the shutter press, so no capture starts while storage is below 10
            // MB.
            new CustomAlertDialog.Builder(activity)
                    .setMessageResId(R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Small)
                    .setPositiveButton(R.style.Base_Widget_AppCompat_ActionButton_CloseMode, new EmptyDialogClickListener(this))
                    .setCancelable2(false)
                    .create();
            return true;
        }

        // If preview is ready, we can start capture
        if (!preview.isPreviewReady()) {
            LOG.info(String.format("%s.onClickShutter(): camera preview is not ready", CameraController.class.getSimpleName()));
            return false;
        }
        // The selected filter is saved before capture begins, so the stored value matches the
        // frame being taken.
        FilterSettings.getInstance().saveCapturedFilter(model.getSelectedFilter());
        preview.startCapture();
        return true;
    }

    public final void toggleSelfieMode() {
        // Leaving selfie mode hides the strength control first, so listeners see that state change
        // before the mode flips.
        boolean enable = !model.isSelfieMode();
        if (!enable) {
            model.setStrengthVisible(false);
            notifyFilterStateChanged();
        }
        model.setSelfieMode(enable);
        notifyFilterSelected();
    }

    /**
     * 切换过滤器
     */
    public final void selectFilterType(FoodFilters.FilterType filterType) {
        model.setFilterType(filterType);
        // Listeners hear of this on the UI thread, so it can arrive after this method has
        // returned.
        notifyCameraReleased();
    }

    /**
     * 选中过滤器item之后执行的操作
     */
    private void applyFilter(FilterItem2 item) {
        model.setFilter(item);
        notifyCameraReleased();
        notifyFilterStateChanged();
        if (!model.isSelfieMode()) {
            // In selfie mode the pick is not saved, so the stored filter stays the one chosen
            // outside selfie mode.
            FilterSettings.getInstance().saveSelectedFilter(item);
        }
    }

    public final void notifyFocusChanged() {
        for (CameraListener listener : listeners) {
            listener.onFocusChanged();
        }
    }

    /**
     * 用户点击一个过滤器
     */
    public final void onFilterClicked(FilterItem2 item, boolean isSwipe) {
        LOG.debug("onClickFilter:" + item);
        // Tapping the filter that is already selected, other than the no-filter entry, toggles the
        // strength control instead of re-applying the filter.
        if (item.filter != FoodFilters.FilterType._FILTER_no_filter && model.getSelectedFilter().filter == item.filter && model.getSelectedFilter().type == item.type) {
            model.setStrengthVisible(!model.isStrengthVisible());
            notifyFilterStateChanged();
            if (model.isStrengthVisible()) {
                AnalyticsTracker.sendEvent("Camera", "filterlist", "strengthShow");
            }
        } else {
            AnalyticsTracker.sendEvent("Camera", "filterlist", isSwipe ? "selectSwipe" : "selectClick");
            applyFilter(item);
        }
    }

    public final void selectPreviousFilter() {
        // Either lock flag blocks a swipe, leaving the selected filter unchanged.
        if (model.filterSwipeLocked || model.filterSwipeDisabled) return;
        FilterItem2 previousFil = model.getSelectedFilter();
        FilterItem2 item = model.filterList.previous(previousFil);
        // These flags are set before onFilterClicked, so listeners notified from it can read the
        // swipe direction.
        model.swipedToPrevious = true;
        model.filterSwiped = true;
        onFilterClicked(item, true);
    }

    public final void selectNextFilter() {
        if (model.filterSwipeLocked || model.filterSwipeDisabled) return;
        FilterItem2 previousFil = model.getSelectedFilter();
        FilterItem2 item = model.filterList.next(previousFil);
        model.swipedToPrevious = false;
        model.filterSwiped = true;
        onFilterClicked(item, true);
    }

    public final void openGallery() {
        GalleryActivity.start(activity);
        activity.overridePendingTransition(com.pelrira.selfiefood.camera.R.anim.activity_enter_from_bottom,
                com.pelrira.selfiefood.camera.R.anim.fade_out);
    }

    public final void toggleGrid() {
        model.gridEnabled = !model.gridEnabled;
        FilterSettings.getInstance().setGridEnabled(model.gridEnabled);
        notifySettingsChanged();
    }

    public final void notifyShutterPressed() {
        // Runs on the UI thread, so callers on camera or worker threads can use it.
        activity.runOnUiThread(NotifyShutterPressedTask.create(this));
    }

    public final void notifyCaptureStarted() {
        for (CameraListener listener : listeners) {
            listener.onCaptureStarted();
        }
    }

    public final void notifyCaptureFinished() {
        for (CameraListener listener : listeners) {
            listener.onCaptureFinished();
        }
    }

    public final void notifyPreviewStarted() {
        activity.runOnUiThread(NotifyPreviewStartedTask.create(this));
    }

    public final void notifyFilterChanged() {
        activity.runOnUiThread(NotifyFilterChangedTask.create(this));
    }

    private void notifyCameraReleased() {
        activity.runOnUiThread(NotifyCameraReleasedTask.create(this));
    }

    public final void notifyFilterSelected() {
        for (CameraListener listener : listeners) {
            listener.onFilterSelected();
        }
    }

    public final void notifyFilterStateChanged() {
        for (CameraListener listener : listeners) {
            listener.onFilterStateChanged();
        }
    }

    public final void notifyStrengthChanged() {
        for (CameraListener listener : listeners) {
            listener.onStrengthChanged();
        }
    }

    public final void notifyZoomChanged(int zoom) {
        for (CameraListener listener : listeners) {
            listener.onZoomChanged(zoom);
        }
    }

    public final void notifyFlashChanged() {
        for (CameraListener listener : listeners) {
            listener.onFlashChanged();
        }
    }

    public final void notifyUpdate() {
        activity.runOnUiThread(new NotifyUpdateTask(this));
    }

    public final void notifySwitchCamera() {
        activity.runOnUiThread(NotifySwitchCameraTask.create(this));
    }

    public final void notifyPreviewStopped() {
        for (CameraListener listener : listeners) {
            listener.onPreviewStopped();
        }
    }

    public final void notifyRecordingStarted() {
        activity.runOnUiThread(NotifyRecordingStartedTask.create(this));
    }

    public final void notifyRecordingStopped() {
        for (CameraListener listener : listeners) {
            listener.onRecordingStopped();
        }
    }

    public final void notifyIdle() {
        // The loop body is empty, so no listener hears this event.
        for (CameraListener listener : listeners) {
        }
    }

    public final void notifyGridToggled() {
        for (CameraListener listener : listeners) {
            listener.onGridToggled();
        }
    }

    public final void notifyProgress(long duration) {
        // The loop body is empty, so no listener sees the duration.
        for (CameraListener listener : listeners) {
        }
    }

    public final void notifyStrengthVisibilityChanged(boolean visible) {
        activity.runOnUiThread(NotifyStrengthVisibilityTask.create(this, visible));
    }

    public final void notifyTimerChanged() {
        for (CameraListener listener : listeners) {
            listener.onTimerChanged();
        }
    }

    public final void notifySoundChanged() {
        for (CameraListener listener : listeners) {
            listener.onSoundChanged();
        }
    }

    public final void notifySettingsChanged() {
        for (CameraListener listener : listeners) {
            listener.onSettingsChanged();
        }
    }
}
