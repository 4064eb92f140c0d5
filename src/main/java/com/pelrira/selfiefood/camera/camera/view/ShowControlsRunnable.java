/*
 * Runnable that enables the owner adapter's BottomPanel controls; onCaptureStarted posts it with a
 * 500 ms delay.
 */
package com.pelrira.selfiefood.camera.camera.view;

final class ShowControlsRunnable implements Runnable {

    final CameraStateAdapter owner;

    ShowControlsRunnable(final CameraStateAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.controller.setControlsEnabled(true);
    }
}
