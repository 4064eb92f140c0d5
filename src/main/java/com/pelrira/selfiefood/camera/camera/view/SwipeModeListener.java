/*
 * Turns swipe and tap gestures into capture mode changes through the bottom panel's controller. A
 * right swipe prepares photo recording, while a left swipe or a tap prepares video recording. Each
 * gesture is logged as a swipe or a click first.
 */
package com.pelrira.selfiefood.camera.camera.view;

import unnamed.EventLogger;

import com.pelrira.selfiefood.camera.infra.widget.GestureTouchListener;

final class SwipeModeListener
        extends GestureTouchListener {
    final BottomPanel panel;

    SwipeModeListener(BottomPanel bottompanel) {

        super();

        panel = bottompanel;

        return;
    }

    @Override
    public final void onSwipeRight() {

        EventLogger.logEvent("Camera", "mode", "swipe");

        panel.controller.preparePhotoRecord();

        return;
    }

    @Override
    public final void onSwipeLeft() {

        EventLogger.logEvent("Camera", "mode", "swipe");

        panel.controller.prepareVideoRecord();

        return;
    }

    @Override
    public final boolean onTap() {

        EventLogger.logEvent("Camera", "mode", "click");

        panel.controller.prepareVideoRecord();

        return false;
    }
}
