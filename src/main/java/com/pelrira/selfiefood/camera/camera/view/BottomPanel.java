/*
 * Wires the bottom bar's views to a CameraPresenter and keeps them in step with CameraState. The
 * constructor only looks up views. setController must come next: it installs every listener,
 * registers stateAdapter with the camera UI and favoritesListener with the favourites database,
 * builds the filter strip, and applies the model's current state to the views. Taps, long presses
 * and swipes go out to the presenter through listener objects that each receive this panel.
 * holdRecording is the one flag that the long-press, touch and release paths share, and
 * onDestroyView undoes the favourites registration.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.CameraState;
import com.pelrira.selfiefood.camera.camera.model.GridRatio;
import com.pelrira.selfiefood.camera.camera.widget.CircleImageView;
import com.pelrira.selfiefood.camera.camera.widget.TakeButtonView;
import com.pelrira.selfiefood.camera.infra.widget.CenterLayoutManager;
import com.pelrira.selfiefood.camera.setting.SettingActivity;
import unnamed.AlphaAnimationUtils;

import unnamed.CameraPresenter;
import unnamed.EventLogger;
import unnamed.FavoriteDatabase;
import unnamed.FilterLists;
import unnamed.FilterPanel;
import unnamed.FilterPreferences;
import unnamed.OnActionListener;
import unnamed.TooltipSettings;

/**
 * The bottom bar: take button, gallery, photo/video mode, filter strip toggle, aspect ratio and
 * settings. Camera events reach it through CameraStateAdapter.
 */
public final class BottomPanel {
    private static final int NORMAL_COLOR = Color.WHITE;
    /**
     * parseColor with six hex digits gives a fully opaque colour, parsed once when the class
     * loads.
     */
    private static final int TOP_COLOR = Color.parseColor("#FF4B4B");
    private static final int DEFAULT_BACKGROUND = Color.BLACK;
    /**
     * This is an ARGB value: the CC alpha makes this black about 80% opaque (204 of 255), unlike
     * the fully opaque DEFAULT_BACKGROUND.
     */
    private static final int MIRROR_BACKGROUND = Color.parseColor("#CC000000");

    final Activity activity;
    final CameraState cameraModel;
    final FilterPanelHolder debugPanel;
    CameraPresenter controller;

    final View bottomLayout;
    final View previewContainer;
    final View floatingView;
    final TakeButtonView takeButton;
    final CircleImageView galleryButton;
    final ImageView modeButton;
    final ImageView filterButton;
    final ImageView ratioButton;
    final ImageView settingButton;
    final View mirrorControls;
    final View hintText;
    final View previewTouchView;
    final RecyclerView filterList;
    RecyclerView.Adapter filterAdapter;
    View touchBlockingView;
    /** True while a long press on the take button records; releasing the button ends it. */
    boolean holdRecording;
    /**
     * Runs from the take button's touch listener on ACTION_UP, but only while holdRecording is
     * set.
     */
    private final OnActionListener releaseAction = ActionCallback.create(this);
    /**
     * Counterpart of releaseAction for ACTION_CANCEL, under the same holdRecording condition.
     */
    private final OnActionListener touchCancelAction = ActionCallbackSecondary.create(this);

    /**
     * Added to the camera UI's listeners in setController; there is one instance per panel.
     */
    private final CameraStateAdapter stateAdapter = new CameraStateAdapter(this);
    /**
     * Registered with the favourites database in setController and removed in onDestroyView; both
     * calls use this same instance.
     */
    private final FavoriteDatabase.UpdateListener favoritesListener = new RecordAudioPermissionListener(this);

    /**
     * Only finds the child views of root. No listener is set and controller stays null until
     * setController, so an onResume before then leaves the controls disabled.
     */
    public BottomPanel(Activity activity, View root, CameraState model, FilterPanelHolder debugPanel) {
        this.activity = activity;
        this.cameraModel = model;
        this.debugPanel = debugPanel;
        bottomLayout = root;
        previewContainer = root.findViewById(R.id.take_bottom_preview_container);
        floatingView = root.findViewById(R.id.take_bottom_floating_view);
        takeButton = (TakeButtonView) root.findViewById(R.id.take_bottom_take_btn);
        galleryButton = (CircleImageView) root.findViewById(R.id.take_bottom_gallery_btn);
        modeButton = (ImageView) root.findViewById(R.id.take_bottom_mode_btn);
        filterButton = (ImageView) root.findViewById(R.id.take_bottom_filter_btn);
        ratioButton = (ImageView) root.findViewById(R.id.take_bottom_ratio_btn);
        settingButton = (ImageView) root.findViewById(R.id.take_bottom_setting_btn);
        mirrorControls = root.findViewById(R.id.take_bottom_mirror_controls);
        hintText = root.findViewById(R.id.take_bottom_hint_text);
        previewTouchView = root.findViewById(R.id.take_bottom_preview_touch_view);
        filterList = (RecyclerView) root.findViewById(R.id.take_bottom_filter_list);
    }

    public static int getNormalColor() {
        return NORMAL_COLOR;
    }

    public static int getTopColor() {
        return TOP_COLOR;
    }

    public static int getDefaultBackgroundColor() {
        return DEFAULT_BACKGROUND;
    }

    public static int getMirrorBackgroundColor() {
        return MIRROR_BACKGROUND;
    }

    /**
     * Must run before any handler fires, since each one uses controller without a null check. The
     * last two calls apply the model's current HDR flag and ratio so the views match even if no
     * change event follows.
     */
    public final void setController(CameraPresenter controller) {
        this.controller = controller;
        controller.getCameraUi().addListener(stateAdapter);
        takeButton.setOnClickListener(ControlClickListener.newClickListener(this));
        takeButton.setOnLongClickListener(LongClickListener.create(this));
        // Returns false so the touch is not consumed and the click and long-click listeners still
        // receive it; this listener only watches for the end of a hold-recording.
        takeButton.setOnTouchListener((v, event) -> {
            if (holdRecording && event.getActionMasked() == MotionEvent.ACTION_UP) {
                releaseAction.onAction();
            } else if (holdRecording && event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                touchCancelAction.onAction();
            }
            return false;
        });
        previewTouchView.setOnClickListener(ClickListenerSecondary.create(this));
        previewTouchView.setOnLongClickListener(LongClickListenerSecondary.create(this));
        // The preview overlay gets its listeners now but stays inert until updateMirrorPreview
        // makes it clickable.
        previewTouchView.setClickable(false);
        previewTouchView.setLongClickable(false);
        galleryButton.setOnClickListener(new GalleryClickListener(this));
        modeButton.setOnTouchListener(new SwipeModeListener(this));
        floatingView.setOnTouchListener(new LoggingModeSwipeListener(this));
        filterButton.setOnClickListener(ClickListener.create(this));
        // The list is built from the model's filterManager; onFavoritesUpdated rebuilds it the
        // same way when the favourites change.
        filterAdapter = new FilterPanel(activity, FilterLists.buildList(cameraModel.filterManager), cameraModel, new FilterItemListener(this));
        filterList.setAdapter(filterAdapter);
        filterList.setLayoutManager(new CenterLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Posted rather than run now, so the scroll to the current filter happens after the
        // adapter and layout manager set above are in place.
        filterList.post(new ScrollToCurrentRunnable(this, false));
        FilterPreferences.INSTRANCE.getDatabase().addUpdateListener(favoritesListener);
        ratioButton.setOnClickListener(v -> {
            EventLogger.logEvent("Camera", "bottom", "ratioBtn");
            // Only two ratios are offered: ONE_TO_ONE becomes TREE_TO_FOUR, and any other value,
            // FULL included, becomes ONE_TO_ONE.
            GridRatio next = cameraModel.getGridRatio() == GridRatio.ONE_TO_ONE ? GridRatio.TREE_TO_FOUR : GridRatio.ONE_TO_ONE;
            controller.setAspectRatio(next);
            // updateCameraRatio reads the ratio back from cameraModel, not from next.
            updateCameraRatio();
        });
        settingButton.setOnClickListener(v -> {
            SettingActivity.start(activity);
            // Called right after start so the transition applies to that launch.
            activity.overridePendingTransition(R.anim.activity_enter_from_bottom, R.anim.fade_out);
        });
        cameraModel.captureMode.subscribe(ModeChangeCallback.newModeChangeCallback(this));
        updateCamera();
        updateCameraRatio();
    }

    public final void onResume() {
        // Controls are on only when a presenter exists and reports the preview as ready; with a
        // null controller they stay disabled.
        setControlsEnabled(controller != null && controller.isPreviewReady());
        // A null thumbnail keeps whatever image the gallery button already shows.
        if (cameraModel.thumbnail != null) {
            galleryButton.setImageBitmap(cameraModel.thumbnail);
        }
    }

    public final void onPause() {
        takeButton.setRecording(false);
    }

    public final void onDestroyView() {
        FilterPreferences.INSTRANCE.getDatabase().removeUpdateListener(favoritesListener);
    }

    /**
     * Photo mode takes a picture (with the timer, if set); video mode starts or stops recording.
     */
    final void onControlClicked() {
        // In video mode a click stops a running recording, or otherwise starts one when
        // canStartVideoRecord allows it; if it does not, the click does nothing.
        if (cameraModel.captureMode.getValue() == CameraState.RecordMode.PHOTO) {
            EventLogger.logEvent("Camera", "take", "button");
            controller.getCameraUi().takePicture();
        } else if (cameraModel.recording) {
            controller.stopVideoRecord();
        } else if (controller.canStartVideoRecord()) {
            controller.startVideoRecord();
        }
    }

    final void onFilterButtonClicked() {
        EventLogger.logEvent("Camera", "bottom", "filterBtn");
        controller.getCameraUi().toggleSelfieMode();
    }

    /**
     * A long press in photo mode records a video for as long as the button is held.
     */
    final boolean onTakeLongClicked() {
        // Returns false in video mode, during a recording, or when a recording cannot start, so
        // hold-recording only begins from photo mode while idle.
        if (cameraModel.captureMode.getValue() != CameraState.RecordMode.PHOTO || cameraModel.recording
                || !controller.canStartVideoRecord()) {
            return false;
        }
        TooltipSettings.getInstance().countUsage();
        // Set before startVideoRecord so the touch listener already treats the coming ACTION_UP or
        // ACTION_CANCEL as the end of this recording.
        holdRecording = true;
        controller.startVideoRecord();
        return true;
    }

    /** The held button was released: the recording is saved. */
    final void confirmAction() {
        // Cleared first so a later ACTION_UP or ACTION_CANCEL from the same gesture does not end
        // the recording a second time.
        holdRecording = false;
        controller.stopVideoRecord();
    }

    /** The touch was taken away from the held button: the recording is dropped. */
    final void cancelAction() {
        // Clears holdRecording the same way confirmAction does; only the presenter call differs.
        holdRecording = false;
        controller.cancelVideoRecord();
    }

    final boolean isFullScreen() {
        return cameraModel.getGridRatio() == GridRatio.FULL;
    }

    final void refreshPreview() {
        controller.previewView.refreshTheme();
    }

    final void startCaptureAnimation(GridRatio ratio) {
        // Disables every control for the shot, and nothing in this method turns them back on. The
        // shrink scale is 1.1 for ONE_TO_ONE and 1.2 for every other ratio, over 150 ms, followed
        // by a 150 ms return.
        setControlsEnabled(false);
        takeButton.startShrink(ratio == GridRatio.ONE_TO_ONE ? 1.1F : 1.2F, 0.0F, 150L);
        takeButton.endShrink(150L);
    }

    final void startRecordingAnimation() {
        takeButton.setRecording(true);
        takeButton.setStatus(TakeButtonView.ButtonStatus.RECORDING);
    }

    final void setFilterButtonVisibility(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space, so the rest of the bar does not
        // shift.
        filterButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The filter strip follows the model's list flag.
     */
    final void updateCamera() {
        // isHdrEnabled chooses between fading filterList in and removing it; both calls animate.
        if (cameraModel.isHdrEnabled()) {
            showHdrIndicator(true);
        } else {
            hideHdrIndicator(true);
        }
    }

    final void updateCameraResDescription() {
        // The enum constant's name becomes the accessibility text, e.g. ONE_TO_ONE.
        ratioButton.setContentDescription(cameraModel.getGridRatio().name());
    }

    final void updateCameraRatio() {
        // Only ONE_TO_ONE gets the 1:1 icon; TREE_TO_FOUR and FULL both show the 3:4 icon.
        ratioButton.setImageResource(cameraModel.getGridRatio() == GridRatio.ONE_TO_ONE ? R.drawable.take_btn_ratio_1_1 : R.drawable.take_btn_ratio_3_4);
        updateCameraResDescription();
    }

    final void setControlsEnabled(boolean enabled) {
        // Includes modeButton, which setToggledEnabled can also change on its own.
        takeButton.setEnabled(enabled);
        galleryButton.setEnabled(enabled);
        modeButton.setEnabled(enabled);
        filterButton.setEnabled(enabled);
        ratioButton.setEnabled(enabled);
        settingButton.setEnabled(enabled);
    }

    final void showHdrIndicator(boolean animate) {
        // Both indicator methods act on filterList: VISIBLE here and GONE in hideHdrIndicator,
        // faded only when animate is true.
        AlphaAnimationUtils.setVisibleWithFade(filterList, View.VISIBLE, animate);
    }

    final void hideHdrIndicator(boolean animate) {
        AlphaAnimationUtils.setVisibleWithFade(filterList, View.GONE, animate);
    }

    final void showEditorForHdr() {
        showHdrIndicator(true);
    }

    final void updateMirrorPreview() {
        // Lets the preview overlay respond to the click and long-click listeners set in
        // setController; nothing shown here turns it back off.
        previewTouchView.setClickable(true);
        previewTouchView.setLongClickable(true);
    }

    final void showHint() {
        hintText.setVisibility(View.VISIBLE);
    }

    final void setToggledEnabled(boolean enabled) {
        modeButton.setEnabled(enabled);
    }

    final void setRecordingEnabled(boolean recording) {
        takeButton.setRecording(recording);
    }

    final void setTakeButtonMode(CameraState.RecordMode mode) {
        // Any mode other than PHOTO gives the video look on both buttons.
        takeButton.setMode(mode == CameraState.RecordMode.PHOTO ? TakeButtonView.ButtonMode.PHOTO : TakeButtonView.ButtonMode.VIDEO);
        modeButton.setImageResource(mode == CameraState.RecordMode.PHOTO ? R.drawable.take_btn_mode_photo : R.drawable.take_btn_mode_video);
    }

    /**
     * The favourite filters changed: the strip shows the new list.
     */
    static void onFavoritesUpdated(BottomPanel panel, boolean changed) {
        // Does nothing when changed is false, or before setController has created the adapter. The
        // filter manager is rebuilt first so that buildList sees the new favourites.
        if (changed && panel.filterAdapter != null) {
            panel.cameraModel.filterManager.rebuild();
            ((FilterPanel) panel.filterAdapter).setItems(FilterLists.buildList(panel.cameraModel.filterManager));
        }
    }
}
