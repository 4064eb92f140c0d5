/*
 * Callback that ignores its argument and enables the controls of the owner adapter's BottomPanel.
 * onUpdate subscribes it so that it receives the first PREVIEW_READY state.
 */
package com.pelrira.selfiefood.camera.camera.view;

import unnamed.Callback;

final class ShowControlsCallback implements Callback {

    private final CameraStateAdapter owner;

    private ShowControlsCallback(final CameraStateAdapter owner) {
        this.owner = owner;
    }

    public static Callback newShowControlsCallback(final CameraStateAdapter owner) {
        return new ShowControlsCallback(owner);
    }

    @Override
    public final void call(final Object drawableChanged) {
        owner.controller.setControlsEnabled(true);
    }
}
