/*
 * Switches capture mode from mode-selector gestures and logs each one. A right swipe or a tap
 * prepares photo capture, and a left swipe prepares video capture.
 */
package com.pelrira.selfiefood.camera.camera.view;

import com.pelrira.selfiefood.camera.infra.widget.GestureTouchListener;

import unnamed.EventLogger;

final class LoggingModeSwipeListener extends GestureTouchListener {
    final BottomPanel owner;

    LoggingModeSwipeListener(BottomPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onSwipeRight() {
        EventLogger.logEvent("Camera", "mode", "swipe");
        owner.controller.preparePhotoRecord();
    }

    @Override
    public final void onSwipeLeft() {
        EventLogger.logEvent("Camera", "mode", "swipe");
        owner.controller.prepareVideoRecord();
    }

    /**
     * A tap always selects photo mode and returns false.
     */
    @Override
    public final boolean onTap() {
        EventLogger.logEvent("Camera", "mode", "click");
        owner.controller.preparePhotoRecord();
        return false;
    }
}
