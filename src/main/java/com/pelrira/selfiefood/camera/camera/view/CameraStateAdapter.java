/*
 * Turns each CameraListener callback into changes on one BottomPanel's views and model flags. Some
 * overrides hide the side buttons instantly, while onFlashChanged and onStrengthVisibilityChanged
 * rebuild one of three layouts: full screen, touch-locked with mirror controls, or the default
 * panel. Re-enabling the controls is sometimes deferred, either by a 500 ms post on the take
 * button or by an Rx subscription that waits for the camera holder to report PREVIEW_READY.
 * ShowControlsRunnable and ShowControlsCallback carry out those deferred steps by reading this
 * adapter's controller field.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.os.SystemClock;
import android.view.View;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.CameraState;
import com.pelrira.selfiefood.camera.camera.widget.TakeButtonView;

import unnamed.AlphaAnimationUtils;
import unnamed.CameraListener;
import unnamed.FilterItem2;
import unnamed.FilterSettings;
import unnamed.Mapper;
import unnamed.CameraStateHolder;

import rx.android.schedulers.AndroidSchedulers;

final class CameraStateAdapter extends CameraListener {

    /**
     * Package-private so that ShowControlsCallback and ShowControlsRunnable can reach the panel
     * through their owner reference.
     */
    final BottomPanel controller;

    CameraStateAdapter(final BottomPanel controller) {
        this.controller = controller;
    }

    @Override
    public final void onShutterPressed() {
        // Starts the capture animation for the model's grid ratio and hides the filter button. If
        // FilterSettings still flags the filter button as new, its image is switched to the
        // new-mark drawable.
        controller.startCaptureAnimation(controller.cameraModel.getGridRatio());
        controller.setFilterButtonVisibility(false);
        if (FilterSettings.getInstance().isFilterButtonNewMark()) {
            controller.filterButton.setImageResource(R.drawable.take_btn_filter_new);
        }
    }

    @Override
    public final void onCameraReleased() {
        // The adapter may not exist yet, hence the null check. The list is then scrolled to the
        // index that filterManager reports for the current filter, so the selection stays in view
        // after the data refresh.
        if (controller.filterAdapter != null) controller.filterAdapter.notifyDataSetChanged();
        final FilterItem2 filter = controller.cameraModel.getCurrentItem();
        final int idx = controller.cameraModel.filterManager.indexOfFilter(filter);
        controller.filterList.smoothScrollToPosition(idx);
    }

    @Override
    public final void onFilterSelected() {
        // Shows the filter button again and pushes the new selection to the camera through
        // updateCamera.
        controller.setFilterButtonVisibility(true);
        controller.updateCamera();
    }

    @Override
    public final void onRecordingStarted() {
        controller.startRecordingAnimation();
    }

    @Override
    public final void onSwitchCamera() {
        controller.updateCameraResDescription();
    }

    @Override
    public final void onCaptureStarted() {
        // Re-enables the controls 500 ms later by posting ShowControlsRunnable through the take
        // button, so the call runs on the UI thread.
        controller.takeButton.postDelayed(new ShowControlsRunnable(this), 500L);
    }

    @Override
    public final void onUpdate() {
        // When the preview is already ready, the controls are enabled at once. Otherwise enabling
        // waits on the camera holder's state stream, which BottomPanel's own controller field
        // exposes.
        if (controller.controller.isPreviewReady()) {
            controller.setControlsEnabled(true);
        } else {
            // wait for the first PREVIEW_READY state before enabling the controls
            final rx.Observable<CameraStateHolder.CameraState> observable = controller.controller.getCameraHolder()
                    .stateSubject;
            final Mapper predicate = PreviewReadyPredicate.getInstance();
            // The predicate returns an Object, so it is cast back to Boolean for filter. take(1)
            // ends the subscription after the first matching state, so ShowControlsCallback fires
            // once. observeOn moves that call to the main thread because it touches views.
            observable.filter(state -> (Boolean) predicate.apply(state))
                    .take(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ShowControlsCallback.newShowControlsCallback(this));
        }
        // These two steps run right away on both branches, not after the preview becomes ready:
        // auto white balance is switched off in the model and the ratio layout is refreshed.
        controller.cameraModel.autoWhiteBalance = false;
        controller.updateCameraRatio();
    }

    @Override
    public final void onStrengthChanged() {
        // The HDR indicator is hidden whenever HDR is on, except in the non-full-screen
        // touch-locked layout, where it is left alone. onGridToggled uses the same test.
        if (controller.isFullScreen()) {
            if (controller.cameraModel.isHdrEnabled()) {
                controller.hideHdrIndicator(true);
            }
        } else if (!controller.cameraModel.isTouchLocked() && controller.cameraModel.isHdrEnabled()) {
            controller.hideHdrIndicator(true);
        }

        // Marks the take button as recording. Then the mirror controls and every side button fade
        // to INVISIBLE with animation off, so they vanish at once but keep their layout space.
        controller.takeButton.setRecording(true);
        AlphaAnimationUtils.setVisibleWithFade(controller.mirrorControls, View.INVISIBLE, false);

        AlphaAnimationUtils.setVisibleWithFade(controller.galleryButton, View.INVISIBLE, false);
        AlphaAnimationUtils.setVisibleWithFade(controller.modeButton, View.INVISIBLE, false);
        AlphaAnimationUtils.setVisibleWithFade(controller.filterButton, View.INVISIBLE, false);
        AlphaAnimationUtils.setVisibleWithFade(controller.ratioButton, View.INVISIBLE, false);
        AlphaAnimationUtils.setVisibleWithFade(controller.settingButton, View.INVISIBLE, false);
    }

    @Override
    public final void onFlashChanged() {
        controller.setControlsEnabled(true);

        // animate is false while cameraModel.flashing is set, so during a flash every fade below
        // becomes an instant visibility change.
        final boolean animate = !controller.cameraModel.flashing;
        controller.takeButton.setRecording(false);

        AlphaAnimationUtils.setVisibleWithFade(controller.takeButton, View.VISIBLE, animate);
        // Picks one of three layouts. Full screen shows every side button, plus the HDR indicator
        // when HDR is enabled. Touch-locked switches to the mirror background, shows the mirror
        // controls, removes the side buttons, refreshes the preview and shows the hint. Otherwise
        // the default background returns, the mirror controls go away and the preview touch view
        // stops taking clicks. The same block appears again in onStrengthVisibilityChanged, so a
        // change to any layout has to be made in both places.
        if (controller.isFullScreen()) {
            AlphaAnimationUtils.setVisibleWithFade(controller.galleryButton, View.VISIBLE, animate);
            AlphaAnimationUtils.setVisibleWithFade(controller.modeButton, View.VISIBLE, animate);
            AlphaAnimationUtils.setVisibleWithFade(controller.filterButton, View.VISIBLE, animate);
            AlphaAnimationUtils.setVisibleWithFade(controller.ratioButton, View.VISIBLE, animate);
            AlphaAnimationUtils.setVisibleWithFade(controller.settingButton, View.VISIBLE, animate);
            if (controller.cameraModel.isHdrEnabled()) {
                controller.showHdrIndicator(animate);
            }
        } else if (controller.cameraModel.isTouchLocked()) {
            final int mirror_bg_color = BottomPanel.getMirrorBackgroundColor();
            controller.bottomLayout.setBackgroundColor(mirror_bg_color);
            controller.mirrorControls.setVisibility(View.VISIBLE);
            controller.updateMirrorPreview();
            // GONE with animation off takes the buttons out of the layout at once, whatever
            // animate is.
            AlphaAnimationUtils.setVisibleWithFade(controller.galleryButton, View.GONE, false);
            AlphaAnimationUtils.setVisibleWithFade(controller.modeButton, View.GONE, false);
            AlphaAnimationUtils.setVisibleWithFade(controller.filterButton, View.GONE, false);
            AlphaAnimationUtils.setVisibleWithFade(controller.ratioButton, View.GONE, false);
            AlphaAnimationUtils.setVisibleWithFade(controller.settingButton, View.GONE, false);
            controller.refreshPreview();
            controller.showHint();
        } else {
            final int bg_color = BottomPanel.getDefaultBackgroundColor();
            controller.bottomLayout.setBackgroundColor(bg_color);
            controller.mirrorControls.setVisibility(View.GONE);
            // In the default layout both click and long click are turned off on the preview touch
            // view; the touch-locked branch leaves them as they were.
            controller.previewTouchView.setClickable(false);
            controller.previewTouchView.setLongClickable(false);
            AlphaAnimationUtils.setVisibleWithFade(controller.galleryButton, View.VISIBLE, animate);
            AlphaAnimationUtils.setVisibleWithFade(controller.modeButton, View.VISIBLE, animate);
            AlphaAnimationUtils.setVisibleWithFade(controller.filterButton, View.VISIBLE, animate);
            AlphaAnimationUtils.setVisibleWithFade(controller.ratioButton, View.VISIBLE, animate);
            AlphaAnimationUtils.setVisibleWithFade(controller.settingButton, View.VISIBLE, animate);
            controller.refreshPreview();
            if (controller.cameraModel.isHdrEnabled()) {
                controller.showHdrIndicator(animate);
            }
        }
    }

    @Override
    public final void onGridToggled() {
        if (controller.isFullScreen()) {
            if (controller.cameraModel.isHdrEnabled()) {
                controller.hideHdrIndicator(true);
            }
        } else if (!controller.cameraModel.isTouchLocked() && controller.cameraModel.isHdrEnabled()) {
            controller.hideHdrIndicator(true);
        }
        // Puts the take button into its video-recording look: the recording flag is cleared, the
        // mode is VIDEO and the status is RECORDING. A timer then starts from
        // SystemClock.elapsedRealtime, which keeps counting across wall-clock changes.
        controller.takeButton.setRecording(false);
        controller.takeButton.setMode(TakeButtonView.ButtonMode.VIDEO);
        controller.takeButton.setStatus(TakeButtonView.ButtonStatus.RECORDING);
        controller.takeButton.setTimer(SystemClock.elapsedRealtime(), 60000L, 0L);
        // The 300 ms duration here pairs with the 300 ms endShrink call in
        // onStrengthVisibilityChanged.
        controller.takeButton.startShrink(1.3F, 0.0F, 300L);
        // As in onStrengthChanged, the mirror controls and side buttons disappear instantly but
        // keep their layout space.
        AlphaAnimationUtils.setVisibleWithFade(controller.mirrorControls, View.INVISIBLE, false);
        AlphaAnimationUtils.setVisibleWithFade(controller.galleryButton, View.INVISIBLE, false);
        AlphaAnimationUtils.setVisibleWithFade(controller.modeButton, View.INVISIBLE, false);
        AlphaAnimationUtils.setVisibleWithFade(controller.filterButton, View.INVISIBLE, false);
        AlphaAnimationUtils.setVisibleWithFade(controller.ratioButton, View.INVISIBLE, false);
        AlphaAnimationUtils.setVisibleWithFade(controller.settingButton, View.INVISIBLE, false);
    }

    @Override
    public final void onStrengthVisibilityChanged(final boolean invisible) {
        // Unlike onFlashChanged, this method enables the controls only when invisible is false,
        // and it resets the take button before running the shared layout block.
        final boolean animate = !controller.cameraModel.flashing;

        controller.setControlsEnabled(!invisible);
        // Any capture mode other than PHOTO maps to the VIDEO button mode, and so does a null
        // value from getValue.
        if (controller.cameraModel.captureMode.getValue() == CameraState.RecordMode.PHOTO) {
            controller.takeButton.setMode(TakeButtonView.ButtonMode.PHOTO);
        } else {
            controller.takeButton.setMode(TakeButtonView.ButtonMode.VIDEO);
        }
        // The NORMAL status and endShrink undo the RECORDING status and startShrink that
        // onGridToggled sets on the take button.
        controller.takeButton.setStatus(TakeButtonView.ButtonStatus.NORMAL);
        controller.takeButton.endShrink(300L);
        AlphaAnimationUtils.setVisibleWithFade(controller.takeButton, View.VISIBLE, animate);
        if (controller.isFullScreen()) {
            AlphaAnimationUtils.setVisibleWithFade(controller.galleryButton, View.VISIBLE, animate);
            AlphaAnimationUtils.setVisibleWithFade(controller.modeButton, View.VISIBLE, animate);
            AlphaAnimationUtils.setVisibleWithFade(controller.filterButton, View.VISIBLE, animate);
            AlphaAnimationUtils.setVisibleWithFade(controller.ratioButton, View.VISIBLE, animate);
            AlphaAnimationUtils.setVisibleWithFade(controller.settingButton, View.VISIBLE, animate);
            if (controller.cameraModel.isHdrEnabled()) {
                controller.showHdrIndicator(animate);
            }
        } else if (controller.cameraModel.isTouchLocked()) {
            final int mirror_bg_color = BottomPanel.getMirrorBackgroundColor();
            controller.bottomLayout.setBackgroundColor(mirror_bg_color);
            controller.mirrorControls.setVisibility(View.VISIBLE);
            controller.updateMirrorPreview();
            AlphaAnimationUtils.setVisibleWithFade(controller.galleryButton, View.GONE, false);
            AlphaAnimationUtils.setVisibleWithFade(controller.modeButton, View.GONE, false);
            AlphaAnimationUtils.setVisibleWithFade(controller.filterButton, View.GONE, false);
            AlphaAnimationUtils.setVisibleWithFade(controller.ratioButton, View.GONE, false);
            AlphaAnimationUtils.setVisibleWithFade(controller.settingButton, View.GONE, false);
            controller.refreshPreview();
            controller.showHint();
        } else {
            final int bg_color = BottomPanel.getDefaultBackgroundColor();
            controller.bottomLayout.setBackgroundColor(bg_color);
            controller.mirrorControls.setVisibility(View.GONE);
            controller.previewTouchView.setClickable(false);
            controller.previewTouchView.setLongClickable(false);
            AlphaAnimationUtils.setVisibleWithFade(controller.galleryButton, View.VISIBLE, animate);
            AlphaAnimationUtils.setVisibleWithFade(controller.modeButton, View.VISIBLE, animate);
            AlphaAnimationUtils.setVisibleWithFade(controller.filterButton, View.VISIBLE, animate);
            AlphaAnimationUtils.setVisibleWithFade(controller.ratioButton, View.VISIBLE, animate);
            AlphaAnimationUtils.setVisibleWithFade(controller.settingButton, View.VISIBLE, animate);
            controller.refreshPreview();
            if (controller.cameraModel.isHdrEnabled()) {
                controller.showHdrIndicator(animate);
            }

        }

        // The resolution description is refreshed only when the model is not in mirror preview.
        if (!controller.cameraModel.isMirrorPreview()) {
            controller.updateCameraResDescription();
        }
    }


    @Override
    public final void onTimerChanged() {
        // Enables the controls unconditionally and refreshes the ratio layout.
        controller.setControlsEnabled(true);
        controller.updateCameraRatio();
    }
}
