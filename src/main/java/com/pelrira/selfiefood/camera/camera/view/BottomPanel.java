package com.pelrira.selfiefood.camera.camera.view;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.CameraState;
import com.pelrira.selfiefood.camera.camera.model.GridRatio;
import com.pelrira.selfiefood.camera.camera.widget.CircleImageView;
import com.pelrira.selfiefood.camera.camera.widget.TakeButtonView;
import com.pelrira.selfiefood.camera.setting.SettingActivity;
import unnamed.AlphaAnimationUtils;

import unnamed.CameraPresenter;
import unnamed.EventLogger;

/**
 * The bottom bar: take button, gallery, photo/video mode, filter strip toggle, aspect ratio and
 * settings. Camera events reach it through CameraStateAdapter.
 */
public final class BottomPanel {
    private static final int NORMAL_COLOR = Color.WHITE;
    private static final int TOP_COLOR = Color.parseColor("#FF4B4B");
    private static final int DEFAULT_BACKGROUND = Color.BLACK;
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

    private final CameraStateAdapter stateAdapter = new CameraStateAdapter(this);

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

    public final void setController(CameraPresenter controller) {
        this.controller = controller;
        controller.getCameraUi().addListener(stateAdapter);
        takeButton.setOnClickListener(ControlClickListener.newClickListener(this));
        galleryButton.setOnClickListener(new GalleryClickListener(this));
        modeButton.setOnTouchListener(new SwipeModeListener(this));
        floatingView.setOnTouchListener(new LoggingModeSwipeListener(this));
        filterButton.setOnClickListener(v -> {
            EventLogger.logEvent("Camera", "bottom", "filterBtn");
            controller.getCameraUi().toggleSelfieMode();
        });
        ratioButton.setOnClickListener(v -> {
            EventLogger.logEvent("Camera", "bottom", "ratioBtn");
            GridRatio next = cameraModel.getGridRatio() == GridRatio.ONE_TO_ONE ? GridRatio.TREE_TO_FOUR : GridRatio.ONE_TO_ONE;
            controller.setAspectRatio(next);
            updateCameraRatio();
        });
        settingButton.setOnClickListener(v -> {
            SettingActivity.start(activity);
            activity.overridePendingTransition(R.anim.activity_enter_from_bottom, R.anim.fade_out);
        });
        cameraModel.captureMode.subscribe(mode -> setTakeButtonMode(mode));
        updateCamera();
        updateCameraRatio();
    }

    public final void onResume() {
        setControlsEnabled(controller != null && controller.isPreviewReady());
        if (cameraModel.thumbnail != null) {
            galleryButton.setImageBitmap(cameraModel.thumbnail);
        }
    }

    public final void onPause() {
        takeButton.setRecording(false);
    }

    /**
     * Photo mode takes a picture (with the timer, if set); video mode starts or stops recording.
     */
    final void onControlClicked() {
        if (cameraModel.captureMode.getValue() == CameraState.RecordMode.PHOTO) {
            EventLogger.logEvent("Camera", "take", "button");
            controller.getCameraUi().takePicture();
        } else if (cameraModel.recording) {
            controller.stopVideoRecord();
        } else if (controller.canStartVideoRecord()) {
            controller.startVideoRecord();
        }
    }

    final boolean isFullScreen() {
        return cameraModel.getGridRatio() == GridRatio.FULL;
    }

    final void refreshPreview() {
        controller.previewView.refreshTheme();
    }

    final void startCaptureAnimation(GridRatio ratio) {
        setControlsEnabled(false);
        takeButton.startShrink(ratio == GridRatio.ONE_TO_ONE ? 1.1F : 1.2F, 0.0F, 150L);
        takeButton.endShrink(150L);
    }

    final void startRecordingAnimation() {
        takeButton.setRecording(true);
        takeButton.setStatus(TakeButtonView.ButtonStatus.RECORDING);
    }

    final void setFilterButtonVisibility(boolean visible) {
        filterButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The filter strip follows the model's list flag.
     */
    final void updateCamera() {
        if (cameraModel.isHdrEnabled()) {
            showHdrIndicator(true);
        } else {
            hideHdrIndicator(true);
        }
    }

    final void updateCameraResDescription() {
        ratioButton.setContentDescription(cameraModel.getGridRatio().name());
    }

    final void updateCameraRatio() {
        ratioButton.setImageResource(cameraModel.getGridRatio() == GridRatio.ONE_TO_ONE ? R.drawable.more_grid_on : R.drawable.more_grid_off);
        updateCameraResDescription();
    }

    final void setControlsEnabled(boolean enabled) {
        takeButton.setEnabled(enabled);
        galleryButton.setEnabled(enabled);
        modeButton.setEnabled(enabled);
        filterButton.setEnabled(enabled);
        ratioButton.setEnabled(enabled);
        settingButton.setEnabled(enabled);
    }

    final void showHdrIndicator(boolean animate) {
        AlphaAnimationUtils.setVisibleWithFade(filterList, View.VISIBLE, animate);
    }

    final void hideHdrIndicator(boolean animate) {
        AlphaAnimationUtils.setVisibleWithFade(filterList, View.GONE, animate);
    }

    final void showEditorForHdr() {
        showHdrIndicator(true);
    }

    final void updateMirrorPreview() {
        previewTouchView.setClickable(true);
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
        takeButton.setMode(mode == CameraState.RecordMode.PHOTO ? TakeButtonView.ButtonMode.PHOTO : TakeButtonView.ButtonMode.VIDEO);
        modeButton.setImageResource(mode == CameraState.RecordMode.PHOTO ? R.drawable.end_btn_video : R.drawable.end_btn_video_pause);
    }

    /**
     * The favourite filters changed: the strip shows the new list.
     */
    static void onFavoritesUpdated(BottomPanel panel, boolean changed) {
        if (changed && panel.filterAdapter != null) {
            panel.filterAdapter.notifyDataSetChanged();
        }
    }
}
