/*
 * Posted by GestureTouchListener on each down event to report a long press once the timeout has
 * passed.
 */
package com.pelrira.selfiefood.camera.infra.widget;

final class LongPressRunnable implements Runnable {
    final GestureTouchListener detector;
    final int expectedPressCount;

    LongPressRunnable(GestureTouchListener layout, int expectedPressCount) {
        this.detector = layout;
        this.expectedPressCount = expectedPressCount;
    }

    @Override
    public final void run() {
        // Acts only if no result has ended the gesture and no newer down event has changed
        // pressCount; marking handled stops a later tap.
        if (!detector.handled && detector.pressCount == expectedPressCount) {
            detector.onLongPress();
            detector.handled = true;
        }
    }
}
