/*
 * Camera event listener for the top bar, registered by TopBarController.setController. On shutter
 * press and preview start it picks the black switch icon for a square preview unless the preview
 * type is TYPE_C, and the white one otherwise; on recording or capture start it fades the bar out
 * while touch is locked and in otherwise. Strength and grid events hide all three buttons, while
 * flash and strength-visibility events show them again. Wherever the switch button is shown it
 * stays INVISIBLE when hasMultipleCameras is false.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.CameraMode;
import com.pelrira.selfiefood.camera.camera.model.GridRatio;

import unnamed.AlphaAnimationUtils;
import unnamed.CameraController2;
import unnamed.CameraListener;

final class TopBarStateListener extends CameraListener {

	final TopBarController topBar;

    TopBarStateListener(TopBarController topBar) {
        this.topBar = topBar;
    }

    @Override
    public final void onShutterPressed() {
        // Same rule as onPreviewStarted: the black icon is used only when both the square ratio
        // and a non-TYPE_C preview hold.
        GridRatio gridRatio = topBar.model.getGridRatio();
        if (gridRatio == GridRatio.ONE_TO_ONE
                && CameraMode.detectPreviewType() != CameraMode.TYPE_C) {
            //使用黑色switch
            topBar.switchBtn.setImageResource(R.drawable.take_btn_switch_black);
        } else {
            //使用白色switch
            topBar.switchBtn.setImageResource(R.drawable.take_btn_switch);
        }
    }

    @Override
    public final void onPreviewStarted() {
        if (topBar.model.getGridRatio() == GridRatio.ONE_TO_ONE
                && CameraMode.detectPreviewType() != CameraMode.TYPE_C) {
            //使用黑色switch
            topBar.switchBtn.setImageResource(R.drawable.take_btn_switch_black);
        } else {
            //使用白色switch
            topBar.switchBtn.setImageResource(R.drawable.take_btn_switch);
        }
    }

    @Override
    public final void onRecordingStarted() {
        if (topBar.model.isTouchLocked()) {
            AlphaAnimationUtils.setVisibleWithFade(topBar.root, View.GONE, false);
        } else {
            AlphaAnimationUtils.setVisibleWithFade(topBar.root, View.VISIBLE, false);
        }
    }

    @Override
    public final void onCaptureStarted() {
        boolean hasMultipleCameras = CameraController2.hasMultipleCameras();
        if (hasMultipleCameras) {
            topBar.switchBtn.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, so the button keeps its space in the layout.
            topBar.switchBtn.setVisibility(View.INVISIBLE);
        }

        if (topBar.model.isTouchLocked()) {
            AlphaAnimationUtils.setVisibleWithFade(topBar.root, View.GONE, false);
        } else {
            AlphaAnimationUtils.setVisibleWithFade(topBar.root, View.VISIBLE, false);
        }
    }

    @Override
    public final void onStrengthChanged() {
        // Hides every top bar button; onFlashChanged or onStrengthVisibilityChanged brings them
        // back.
        topBar.aspectRatioBtn.setVisibility(View.GONE);
        topBar.switchBtn.setVisibility(View.GONE);
        topBar.moreBtn.setVisibility(View.GONE);
    }

    @Override
    public final void onFlashChanged() {
        // All three buttons are shown first, then the switch button's visibility is corrected from
        // the camera count.
        topBar.aspectRatioBtn.setVisibility(View.VISIBLE);
        topBar.switchBtn.setVisibility(View.VISIBLE);
        topBar.moreBtn.setVisibility(View.VISIBLE);
        boolean hasMultipleCameras = CameraController2.hasMultipleCameras();
        if (hasMultipleCameras) {
            topBar.switchBtn.setVisibility(View.VISIBLE);
        } else {
            topBar.switchBtn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onGridToggled() {
        topBar.aspectRatioBtn.setVisibility(View.GONE);
        topBar.switchBtn.setVisibility(View.GONE);
        topBar.moreBtn.setVisibility(View.GONE);
    }

    /**
     * Same steps as onFlashChanged: all buttons return, with the switch button made invisible when
     * there is only one camera.
     */
    @Override
    public final void onStrengthVisibilityChanged(boolean visible) {
        topBar.aspectRatioBtn.setVisibility(View.VISIBLE);
        topBar.switchBtn.setVisibility(View.VISIBLE);
        topBar.moreBtn.setVisibility(View.VISIBLE);
        boolean hasMultipleCameras = CameraController2.hasMultipleCameras();
        if (hasMultipleCameras) {
            topBar.switchBtn.setVisibility(View.VISIBLE);
        } else {
            topBar.switchBtn.setVisibility(View.INVISIBLE);
        }
    }
}
