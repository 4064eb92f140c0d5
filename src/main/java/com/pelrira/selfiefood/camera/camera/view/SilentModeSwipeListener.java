/*
 * Handles the same swipes as LoggingModeSwipeListener without logging: right prepares photo, left
 * prepares video, and taps are not handled here.
 */
package com.pelrira.selfiefood.camera.camera.view;

import com.pelrira.selfiefood.camera.infra.widget.GestureTouchListener;

final class SilentModeSwipeListener extends GestureTouchListener {
    final BottomPanel owner;

    SilentModeSwipeListener(BottomPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onSwipeRight() {
        owner.controller.preparePhotoRecord();
    }

    @Override
    public final void onSwipeLeft() {
        owner.controller.prepareVideoRecord();
    }
}
