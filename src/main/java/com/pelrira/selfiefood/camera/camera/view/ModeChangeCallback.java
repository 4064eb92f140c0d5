/*
 * Callback that casts its argument to CameraState.RecordMode and passes it to setTakeButtonMode.
 * Any other argument type fails with ClassCastException, while null passes through the cast.
 */
package com.pelrira.selfiefood.camera.camera.view;

import com.pelrira.selfiefood.camera.camera.model.CameraState;

import unnamed.Callback;

final class ModeChangeCallback implements Callback {

    private final BottomPanel controller;

    private ModeChangeCallback(final BottomPanel controller) {
        this.controller = controller;
    }

    public static Callback newModeChangeCallback(
            final BottomPanel controller) {
        return new ModeChangeCallback(controller);
    }

    @Override
    public final void call(final Object mode) {
        controller.setTakeButtonMode((CameraState.RecordMode) mode);
    }
}
