/*
 * Turns camera events into MorePanelController updates. Flash and preview changes refresh the
 * flash indicator, a filter change refreshes blur, recording start updates panel visibility, and
 * strength or grid changes clear aeLock. Shutter presses are ignored.
 */
package com.pelrira.selfiefood.camera.camera.view;

import com.pelrira.selfiefood.camera.camera.model.FlashMode;

import unnamed.CameraListener;

final class CameraControlListener extends CameraListener {
    final MorePanelController owner;

    CameraControlListener(MorePanelController owner) {
        this.owner = owner;
    }

    @Override
    public final void onShutterPressed() {
    }

    @Override
    public final void onPreviewStopped() {
        this.owner.showFlashState();
    }

    @Override
    public final void onFlashChanged() {
        this.owner.showFlashState();
    }

    @Override
    public final void onFilterChanged() {
        this.owner.showBlurState();
    }

    @Override
    public final void onRecordingStarted() {
        this.owner.updatePanelVisibility();
    }

    @Override
    public final void onCaptureStarted() {
        // Capture start forces flash OFF before showFlashState, so the indicator shows the new
        // mode; flash visibility is then updated.
        this.owner.model.setFlashMode(FlashMode.OFF);
        this.owner.showFlashState();
        this.owner.updateFlashVisibility();
    }

    @Override
    public final void onStrengthChanged() {
        this.owner.model.aeLock.setValue(false);
    }

    @Override
    public final void onGridToggled() {
        this.owner.model.aeLock.setValue(false);
    }
}
