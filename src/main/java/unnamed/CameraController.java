/*
 * Coordinates the camera screen. It holds the activity, a CameraPresenter for the live preview and
 * the shared CameraState, and turns shutter presses, filter taps and swipes, HDR and grid toggles
 * into state changes followed by broadcasts. Every broadcast goes to the registered CameraListener
 * objects in the order they were added. The plain loop methods call listeners directly on the
 * caller's thread, while the others post a Notify*Task through runOnUiThread. Filter selection
 * flows from selectPreviousFilter or selectNextFilter into onFilterClicked, which either toggles
 * adjust mode or hands the item to applyFilter.
 */
package unnamed;

import android.app.Activity;

import com.pelrira.selfiefood.camera.camera.model.CameraState;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters;
import com.pelrira.selfiefood.camera.gallery.GalleryActivity;
import com.pelrira.selfiefood.camera.utils.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class CameraController {

    private static final Logger LOG = LoggerFactory.DEFAULT;
    private final Activity activity;
    private final CameraPresenter preview;
    private final CameraState model;
    /**
     * Package-private so the Notify*Task runnables can iterate it directly. Adding a listener from
     * inside a callback while a loop over this list is running makes that loop throw
     * ConcurrentModificationException on its next step.
     */
    List<CameraListener> listeners = new ArrayList<>();

    public CameraController(Activity activity, CameraPresenter preview, CameraState model) {
        this.activity = activity;
        this.preview = preview;
        this.model = model;
    }

    /**
     * There is no null or duplicate check, so a listener added twice receives every event twice.
     */
    public final void addListener(CameraListener listener) {
        listeners.add(listener);
    }

    /**
     * Returns false when the press is ignored (already capturing, an animation running, or the
     * preview not ready) and true when it is handled, either by the low-storage alert or by
     * starting capture. The checks run in that order. For example, with 9 MB free the method takes
     * the alert path and returns true without reaching startCapture.
     */
    public final boolean takePicture() {
        // Ignore the shutter while a picture is being taken.
        if (model.capturing)
            return false;

        // SKIP taking picture if the previous animation is not ready.
        if (AnimationState.isAnimating())
            return false;

        // Alert if there is not enough storage space left.
        if (DeviceInfo.getAvailableStorageMb() < 10) {
            // The alert is built non-cancelable, and its OK button uses a listener whose onClick
            // does nothing.
            new CustomAlertDialog.Builder(activity)
                    .setMessageResId(com.pelrira.selfiefood.camera.R.string.camera_not_enough_storage)
                    .setPositiveButton(com.pelrira.selfiefood.camera.R.string.common_ok, new EmptyDialogClickListener(this))
                    .setCancelable2(false)
                    .create();
            // True here means the press was consumed even though no capture began.
            return true;
        }

        // If preview is ready, we can start capture
        if (!preview.isPreviewReady()) {
            LOG.info(String.format("%s.onClickShutter(): camera preview is not ready", CameraController.class.getSimpleName()));
            return false;
        }
        // The model's current item is written to the global FilterSettings right before
        // startCapture. This holds even when HDR is on, where applyFilter skipped that write.
        FilterSettings.getInstance().setSelectedFilter(model.getCurrentItem());
        preview.startCapture();
        return true;
    }

    /**
     * Flips the HDR flag. When switching it off, adjust mode is cleared and onFilterStateChanged
     * is sent first; then the new flag is stored and onFilterSelected is sent, all on the caller's
     * thread. Switching HDR on skips the first step.
     */
    public final void toggleSelfieMode() {
        boolean enable = !model.isHdrEnabled();
        if (!enable) {
            model.setAdjustEnabled(false);
            notifyFilterStateChanged();
        }
        model.setHdrEnabled(enable);
        notifyFilterSelected();
    }

    /**
     * 切换过滤器
     */
    public final void selectFilterType(FoodFilters.FilterType filterType) {
        // Stores the type and posts onCameraReleased to the UI thread; no filter-state broadcast
        // is sent here.
        model.setFilterType(filterType);
        notifyCameraReleased();
    }

    /**
     * 选中过滤器item之后执行的操作
     */
    private void applyFilter(FilterItem2 item) {
        // Called only from onFilterClicked. onCameraReleased is posted through runOnUiThread while
        // onFilterStateChanged runs directly, so when called off the UI thread, listeners may see
        // the state change before the release event.
        model.setCurrentFilter(item);
        notifyCameraReleased();
        notifyFilterStateChanged();
        // With HDR on, only the model records the new item, and the global setting keeps its old
        // value until takePicture writes it.
        if (!model.isHdrEnabled()) {
            FilterSettings.getInstance().setSelectedFilter(item);
        }
    }

    /**
     * Like the other loop-based notify methods, this runs each listener synchronously on whatever
     * thread calls it.
     */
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
        // Tapping the item that is already current (same filter and same type) toggles adjust mode
        // instead of reapplying the item. The no-filter item is excluded and always goes through
        // applyFilter. Example: with filter F of type 1 current, tapping F/1 flips adjust mode,
        // while tapping F/2 applies the new item.
        if (item.filter != FoodFilters.FilterType._FILTER_no_filter && model.getCurrentItem().filter == item.filter && model.getCurrentItem().type == item.type) {
            model.setAdjustEnabled(!model.isAdjustEnabled());
            notifyFilterStateChanged();
            if (model.isAdjustEnabled()) {
                // The strength event is logged only when the toggle turns adjust mode on.
                EventLogger.logEvent("Camera", "filterlist", "strengthShow");
            }
        } else {
            // isSwipe picks the event label; the previous/next methods always pass true.
            EventLogger.logEvent("Camera", "filterlist", isSwipe ? "selectSwipe" : "selectClick");
            applyFilter(item);
        }
    }

    public final void selectPreviousFilter() {
        // Ignored while the model reports flashing or a touch lock, so neither the filter nor the
        // flags change.
        if (model.flashing || model.isTouchLocked()) return;
        FilterItem2 previousFil = model.getCurrentItem();
        FilterItem2 item = model.filterManager.previousItem(previousFil);
        // Sound is set true here but false in selectNextFilter; both methods set gridVisible to
        // true.
        model.sound = true;
        model.gridVisible = true;
        // If the filter manager returns the current item itself, onFilterClicked toggles adjust
        // mode rather than applying a new filter.
        onFilterClicked(item, true);
    }

    public final void selectNextFilter() {
        // Same guard and flow as selectPreviousFilter, but moving forward through the filter
        // manager.
        if (model.flashing || model.isTouchLocked()) return;
        FilterItem2 previousFil = model.getCurrentItem();
        FilterItem2 item = model.filterManager.nextItem(previousFil);
        model.sound = false;
        model.gridVisible = true;
        onFilterClicked(item, true);
    }

    public final void openGallery() {
        GalleryActivity.start(activity);
        // overridePendingTransition applies to the activity transition just requested, so it has
        // to follow the start call.
        activity.overridePendingTransition(com.pelrira.selfiefood.camera.R.anim.activity_enter_from_bottom,
                com.pelrira.selfiefood.camera.R.anim.fade_out);
    }

    public final void toggleGrid() {
        // The grid flag is held in model.awbLock. It is flipped, the new value is persisted
        // through AppSettings, and then onSettingsChanged is sent, not onGridToggled.
        model.awbLock.setValue(!model.awbLock.getValue());
        AppSettings.getInstance().setCameraGrid(model.awbLock.getValue());
        notifySettingsChanged();
    }

    public final void notifyShutterPressed() {
        // runOnUiThread runs the task at once when already on the UI thread; otherwise it runs
        // later, after this method has returned.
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

    /**
     * The zoom value is forwarded unchanged to each listener.
     */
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
        // Posted the same way as the other UI-thread notifiers, but the task is built with its
        // constructor instead of a create factory.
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
        for (CameraListener listener : listeners) {
        }
    }

    public final void notifyGridToggled() {
        for (CameraListener listener : listeners) {
            listener.onGridToggled();
        }
    }

    public final void notifyProgress(long duration) {
        for (CameraListener listener : listeners) {
        }
    }

    public final void notifyStrengthVisibilityChanged(boolean visible) {
        // The visible value is fixed in the task when it is posted, so listeners get the value
        // passed here even if the task runs later.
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
