/*
 * Drives the camera's more panel, with its flash, blur, timer, grid and settings buttons under
 * root. The constructor loads blur type, timer mode and the grid flag from stored settings into
 * the shared CameraState, subscribes PanelVisibilityListener to aeLock so that flag shows or hides
 * the panel, and wires each button to its click listener. setController must follow before any
 * click or camera event, since listeners and update methods read the presenter. Each show method
 * redraws one button from the model, bright white when on and half-transparent white when off.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.CameraState;
import com.pelrira.selfiefood.camera.camera.model.FlashMode;
import com.pelrira.selfiefood.camera.camera.model.TimerMode;

import unnamed.AlphaAnimationUtils;
import unnamed.AppSettings;
import unnamed.BlurMode;
import unnamed.BlurParams;
import unnamed.CameraListener;
import unnamed.CameraPresenter;
import unnamed.FilterSettings;

public final class MorePanelController {
	final Activity activity;
	final CameraState model;
	final View root;
	CameraPresenter controller;

    /**
     * Given this panel at construction; it is registered with the camera UI only in setController.
     */
    private CameraListener stateListener = new CameraControlListener(this);

    /**
     * Touch lock wins: the panel is faded out whenever touch is locked, shown only when aeLock is
     * set, and left as it is otherwise.
     */
    final void updatePanelVisibility() {
        if (model.isTouchLocked()) {
            AlphaAnimationUtils.setVisibleWithFade(root, View.GONE, false);
        } else if (model.aeLock.getValue().booleanValue()) {
            AlphaAnimationUtils.setVisibleWithFade(root, View.VISIBLE, false);
        }
    }

    /**
     * The flash button and its spacer are shown or hidden together from the presenter's torch
     * support, so controller must already be set.
     */
    final void updateFlashVisibility() {
        View flashButton = root.findViewById(R.id.take_more_flash);
        View flashSpace = root.findViewById(R.id.take_more_flash_space);
        if (controller.isTorchSupported()) {
            flashButton.setVisibility(View.VISIBLE);
            flashSpace.setVisibility(View.VISIBLE);
        } else {
            flashButton.setVisibility(View.GONE);
            flashSpace.setVisibility(View.GONE);
        }
    }

    public MorePanelController(Activity activity, View root, CameraState model) {
		this.activity = activity;
		this.model = model;
		this.root = root;

        // The stored blur type is put into the model's current blur parameters, which are then set
        // back on the model.
        BlurParams blurParams = this.model.getBlurParam();
        blurParams.mode = FilterSettings.getInstance().getBlurType();
        this.model.setBlurParam(blurParams);

        TimerMode timerMode = FilterSettings.getInstance().getTimerType();
        this.model.setTimerMode(timerMode);

        //网格线
        boolean gridOn = AppSettings.getInstance().getCameraGrid();
        // In this class awbLock carries the grid on/off flag; it starts from the saved setting so
        // showGridState draws the right icon.
        this.model.awbLock.setValue(gridOn);
        // From here on every aeLock change fades the panel in or out and, when shown, redraws all
        // four button states.
        this.model.aeLock.asObservable().subscribe(PanelVisibilityListener.create(this));

        root.findViewById(R.id.take_more_flash).setOnClickListener(FlashClickListener.create(this));
        root.findViewById(R.id.take_more_blur).setOnClickListener(BlurClickListener.create(this));
        root.findViewById(R.id.take_more_timer).setOnClickListener(TimerClickListener.create(this));
        root.findViewById(R.id.take_more_grid).setOnClickListener(GridClickListener.create(this, model));
        root.findViewById(R.id.take_more_settings).setOnClickListener(SettingsClickListener.create(this));
    }

    /**
     * Must run before the panel's buttons or update methods are used, since they read controller.
     */
    public final void setController(CameraPresenter controller) {
        this.controller = controller;
        controller.getCameraUi().addListener(stateListener);
    }

    /**
     * Only TORCH counts as on; every other flash mode draws the off icon with the dimmed label.
     */
    final void showFlashState() {
        FlashMode flashMode = model.getFlashMode();
        ImageView flashIcon = (ImageView) root.findViewById(R.id.take_more_flash_image);
        TextView flashLabel = (TextView) root.findViewById(R.id.take_more_flash_text);
        if (flashMode == FlashMode.TORCH) {
            flashIcon.setImageResource(R.drawable.more_flash_on);
            flashLabel.setTextColor(0xFFFFFFFF);
        } else {
            flashIcon.setImageResource(R.drawable.more_flash_off);
            flashLabel.setTextColor(0x7FFFFFFF);
        }
    }

    final void showBlurState() {
        BlurParams blurParams = model.getBlurParam();
        ImageView blurIcon = (ImageView) root.findViewById(R.id.take_more_blur_image);
        TextView blurLabel = (TextView) root.findViewById(R.id.take_more_blur_text);
        // Any blur mode other than OFF counts as on.
        if (BlurMode.OFF.equals(blurParams.mode)) {
            blurIcon.setImageResource(R.drawable.more_blur_off);
            blurLabel.setTextColor(0x7FFFFFFF);
        } else {
            blurIcon.setImageResource(R.drawable.more_blur_on);
            blurLabel.setTextColor(0xFFFFFFFF);
        }
    }

    /**
     * The mode comes from the static CameraState.getTimerMode, and the icon and label colour come
     * straight from that mode's resourceId and textColor.
     */
    final void showTimerState() {
        TimerMode timerMode = CameraState.getTimerMode();
        ImageView timerIcon = (ImageView) root.findViewById(R.id.take_more_timer_image);
        TextView timerLabel = (TextView) root.findViewById(R.id.take_more_timer_text);
        timerIcon.setImageResource(timerMode.resourceId);
        timerLabel.setTextColor(timerMode.textColor);
    }

    final void showGridState() {
        boolean gridOn = model.awbLock.getValue();
        ImageView gridIcon = (ImageView) root.findViewById(R.id.take_more_grid_image);
        TextView gridLabel = (TextView) root.findViewById(R.id.take_more_grid_text);
        if (gridOn) {
            gridIcon.setImageResource(R.drawable.more_grid_on);
            gridLabel.setTextColor(0xFFFFFFFF);
        } else {
            gridIcon.setImageResource(R.drawable.more_grid_off);
            gridLabel.setTextColor(0x7FFFFFFF);
        }
    }
	
    /**
     * Resets aeLock so the panel starts closed, and hides root directly as well.
     */
    public final void onPause() {
        model.aeLock.setValue(false);
        AlphaAnimationUtils.setVisibleWithFade(root, View.GONE, false);
    }
}
