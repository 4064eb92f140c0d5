package com.pelrira.selfiefood.camera.camera.view;

import com.pelrira.selfiefood.camera.camera.model.FlashMode;

import unnamed.CameraListener;

/**
 * Camera events from the preview pipeline are forwarded to the owning control layout so its
 * buttons and popups track the camera state.
 */
final class CameraControlListener extends CameraListener {
    final CameraControlLayout owner;

    CameraControlListener(CameraControlLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void onShutterPressed() {
    }

    @Override
    public final void onPreviewStopped() {
        this.owner.updateControls();
    }

    @Override
    public final void onFilterChanged() {
        this.owner.updateFilterControls();
    }

    @Override
    public final void onRecordingStarted() {
        CameraControlLayout.access$1700(this.owner);
    }

    /**
     * Flash is forced off before the controls are redrawn, so the redraw shows the off state.
     */
    @Override
    public final void onCaptureStarted() {
        this.owner.viewModel.setFlashMode(FlashMode.OFF);
        this.owner.updateControls();
        CameraControlLayout.access$1900(this.owner);
    }

    /**
     * Changing strength or toggling the grid closes any open popup.
     */
    @Override
    public final void onStrengthChanged() {
        this.owner.viewModel.popupOpened.set(false);
    }

    @Override
    public final void onGridToggled() {
        this.owner.viewModel.popupOpened.set(false);
    }
}
