/*
 * Callback that unboxes its argument as a Boolean and passes it to
 * BottomPanel.setRecordingEnabled. A null argument throws NullPointerException, and any other type
 * throws ClassCastException.
 */
package com.pelrira.selfiefood.camera.camera.view;

import unnamed.Callback;

final class RecordCallback implements Callback {
    private final BottomPanel controller;

    private RecordCallback(final BottomPanel controller) {
        this.controller = controller;
    }

    public static Callback newRecordCallback(final BottomPanel controller) {
        return new RecordCallback(controller);
    }

    @Override
    public final void call(final Object isRecording) {
        controller.setRecordingEnabled((Boolean) isRecording);
    }
}
